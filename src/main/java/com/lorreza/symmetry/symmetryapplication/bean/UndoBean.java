package com.lorreza.symmetry.symmetryapplication.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorreza.symmetry.symmetryapplication.ui.DrawActivity;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Undo snapshot that a background thread writes as a PNG to a numbered file under
 * DrawActivity.undoPath. The thread then recycles the bitmap; getBitmap waits for it and decodes
 * the file back from disk.
 */
public class UndoBean {
	/**
	 * Shared across instances so each snapshot gets its own file name. It restarts at 0 with the
	 * process, so names from an earlier run are overwritten.
	 */
	private static int unique=0;
	private Bitmap bBitmap;
	private String bPath;
	private String fileCacheName;
	// Writes the bitmap to the undo cache off the calling thread
	Thread mThread=new Thread(){
		public void run() {

			saveBitmapData();
		};
	};
	
	public UndoBean(Bitmap mBitmap) {
		bBitmap=mBitmap;
		// The thread recycles mBitmap after writing, so the caller must not use the bitmap once it
		// is passed in.
		mThread.start();
	}

	private static synchronized String uniqueFilename() {
		unique++;
		return ""+unique;
	}
	
	public Bitmap getBitmap() {

		// fileCacheName is assigned on the background thread, so the save is waited for first.
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(!PGUtil.isStringNull(fileCacheName)){

			BitmapFactory.Options op = new BitmapFactory.Options();  
	          
	        op.inJustDecodeBounds = false;  
	        op.inPurgeable = true;  
	        op.inInputShareable = true;
			
			Bitmap bitmap = null;
			FileInputStream fs = null;
			try {
				
				fs = new FileInputStream(fileCacheName);
				if (fs != null)
					bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, op);
			} catch (OutOfMemoryError e) {
				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(fs!=null){
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}else{
			return null;
		}
	}

	public void free(){
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(!PGUtil.isStringNull(fileCacheName)) {
			File tempFile = new File(fileCacheName);
			tempFile.delete();
		}
	}
	
	private void saveBitmapData() {
		File tempFolder = new File(DrawActivity.undoPath);
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        
        // The name is the folder string plus the counter, so undoPath must end with a separator.
        fileCacheName = DrawActivity.undoPath+uniqueFilename();
        BufferedOutputStream bos = null;
		try {
			File file = new File(fileCacheName);
            if (!file.exists()) {
                file.createNewFile();
            }
            
			bos = new BufferedOutputStream(new FileOutputStream(
					fileCacheName));
			
			if(PGUtil.isBmpNotNull(bBitmap)){
				// PNG is lossless, so the quality value 100 has no effect.
				bBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bBitmap.recycle();
			}
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}finally{
			if(bos!=null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
