/*
 * Saves an image to the device gallery off the calling thread and reports the outcome through a
 * Handler: message 9 for a stored image and 10 for a failure. A file path and a bitmap are handled
 * independently, so passing both stores two entries and sends two messages. Without a caller's
 * Handler, a default one shows a toast on 9 and ignores 10.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.lorreza.symmetry.symmetryapplication.R;

import java.io.FileNotFoundException;

public class SaveImageThread extends Thread {
	private Bitmap mBitmap;
	private String mPath;
	private Context mContext;
	private Handler mHandler;

	/**
	 * The default Handler binds to the Looper of the thread running this constructor. Create the
	 * object on a thread that has one, such as the main thread, or the toast cannot appear.
	 */
	public SaveImageThread(Context c, String path, Bitmap bmp, Handler handler) {
		mContext = c;
		mPath = path;
		mBitmap = bmp;
		if (handler == null)
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 9:
						getLooper();
						try {
							PGUtil.showToast(mContext, R.string.save_to_album);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}
				}
			};
		else
			mHandler = handler;
	}

	@Override
	public void run() {
		super.run();
		// insertImage with a path throws FileNotFoundException when the file cannot be opened,
		// which is reported as 10 like any other failure.
		if (!PGUtil.isStringNull(mPath)) {
			try {
				// Title is the current time in milliseconds followed by .jpg.
				String title = System.currentTimeMillis() + ".jpg";
				ContentResolver cr = mContext.getContentResolver();
				// insertImage answers null when nothing was stored.
				String uri = MediaStore.Images.Media.insertImage(cr, mPath, title, mContext.getString(R.string.image_from_power));
				mHandler.sendEmptyMessage(uri != null ? 9 : 10);
			} catch (FileNotFoundException e) {
				mHandler.sendEmptyMessage(10);
				e.printStackTrace();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(10);
				e.printStackTrace();
			}
		}
		// Runs after the path branch regardless of that branch's result.
		if (PGUtil.isBmpNotNull(mBitmap)) {
			try {
				String title = System.currentTimeMillis() + ".jpg";
				ContentResolver cr = mContext.getContentResolver();
				String uri = MediaStore.Images.Media.insertImage(cr, mBitmap, title, mContext.getString(R.string.image_from_power));
				mHandler.sendEmptyMessage(uri != null ? 9 : 10);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(10);
				e.printStackTrace();
			}
		}

	}
}
