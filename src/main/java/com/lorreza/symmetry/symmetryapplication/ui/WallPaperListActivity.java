/*
 * Shows a grid of wallpapers and applies the one the user taps. initData builds one shared list: a
 * transparent camera entry at index 0, then the entries parsed from the gif version file on
 * external storage, then any files in the user's cusgif folder. initView then wraps that same list
 * in the adapter, so every later addition must be followed by notifyDataSetChanged. A tap does one
 * of three things: it opens the system live-wallpaper chooser for the camera or GIF service, sets
 * a still image directly through WallpaperManager, or downloads the file through FileDownloadUtil,
 * whose callbacks refresh the grid. Request codes route results from started activities back into
 * onActivityResult.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.BaseFragment;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.adapter.WallpaperAdapter;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperBean;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperMessage;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.service.CameraLiveWallpaper;
import com.lorreza.symmetry.symmetryapplication.service.GifWallPaperService;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.FileDownloadUtil;
import com.lorreza.symmetry.symmetryapplication.util.FileUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SelectPicFromKitKat;
import com.lorreza.symmetry.symmetryapplication.view.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WallPaperListActivity extends BaseFragment implements AdapterView.OnItemClickListener, FileDownloadUtil.CardDownCallback{

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * whether to show the camera-wallpaper dialog, a success toast, or to import a picked picture.
     */
    public static final int PHOTO_SELECT_GIF = 1000;
    public static final int SET_WALL_TRAN = 1001;
    public static final int SET_WALL_GIF = 1002;
    private GridView wallpaper_grid;
    /**
     * Its bean list is the adapter's backing data, and index 0 always holds the transparent entry
     * that onItemClick handles separately.
     */
    private LiveWallpaperMessage liveWallpaper;
    private WallpaperAdapter wallAdapter;
    String rootPath;        //当前app根目录（外部存储设备）
    /**
     * Built as rootPath + "/symmetry/gif/"; it holds the version file and is handed to the
     * adapter.
     */
    String gifFolder;
    RelativeLayout adroot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.wallpaper_list_layout,container,false);
        initData();
        initView(mView);
        return mView;
    }


    private void initData() {

        Log.i("xcf", "-----------WallPaperListActivity,initData------------");

        // External-storage root for this app; the gif and cusgif folders are both resolved under
        // it.
        rootPath = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext);

        gifFolder = rootPath +"/symmetry/gif/";

        File versionFile = new File(gifFolder,"gifversion");            //看看本地有没有gif数据库
        if(!versionFile.exists()){
            FileUtil.copyDataToSD(context, "gifversion.json", gifFolder+"gifversion");    //如果是首次启动程序，直接将数据库文件转移到SD卡
        }
        FileDownloadUtil mFDU = new FileDownloadUtil(null);
        // The version file is parsed into the wallpaper message even when it was just copied from
        // the bundled asset, so a first run still shows the shipped list.
        liveWallpaper = mFDU.getPaperVersion(versionFile);
        // Inserting at index 0 shifts every parsed entry by one, which is why onItemClick treats
        // position 0 as the transparent wallpaper.
        liveWallpaper.getBean().add(0, pacTran());

        String cusgif = rootPath + "/symmetry/cusgif/";
        File folder = new File(cusgif);
        // folder.list() returns null when the folder does not exist, which the guard below covers;
        // user files are appended after the downloaded entries, in whatever order the listing
        // gives.
        String[] gifs = folder.list();
        if(gifs !=null && gifs.length > 0) {
            for (int i = 0; i < gifs.length; i++) {
                // Each user file's path and image URL are both its full path, so the item counts
                // as already present on disk and is never downloaded.
                LiveWallpaperBean item = new LiveWallpaperBean();
                item.setPath(cusgif + gifs[i]);
                item.setImgurl(cusgif + gifs[i]);
                item.setShowName(gifs[i]);
                liveWallpaper.getBean().add(item);
            }
        }
    }

    /**
     * Placeholder entry with an empty image URL and empty URL and no path; its path is never read
     * because position 0 never reaches the file branch.
     */
    private LiveWallpaperBean pacTran() {
        LiveWallpaperBean empty = new LiveWallpaperBean();
        empty.setImgurl("");
        empty.setName("透明壁纸");
        empty.setUrl("");
        return empty;
    }

    private void initView(View mView) {
        adroot = (RelativeLayout) mView.findViewById(R.id.adroot);
        ImageView add = (ImageView) mView.findViewById(R.id.wallpaper_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android M and later, the picker opens only if storage write permission is
                // already granted; otherwise nothing else calls selectPicture, so the user has to
                // tap again after granting.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean permission = UiUtil.checkAndRequestPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    if (permission) {
                        selectPicture();
                    }
                }else{
                    selectPicture();
                }
            }
        });

        ImageView delete = (ImageView) mView.findViewById(R.id.wallpaper_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the delete button flips the adapter between normal and delete mode and
                // redraws the grid.
                if(wallAdapter !=null) {
                    wallAdapter.setDeleteMode(!wallAdapter.isDeleteMode());
                    wallAdapter.notifyDataSetChanged();
                }
            }
        });
        wallpaper_grid = (GridView) mView.findViewById(R.id.wallpaper_grid);
        wallAdapter = new WallpaperAdapter(context, gifFolder, liveWallpaper.getBean());
        wallpaper_grid.setAdapter(wallAdapter);
        wallpaper_grid.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end calls are paired through onResume and onPause under the
        // same page name.
        MobclickAgent.onPageStart("WallPaperListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WallPaperListActivity");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes hidden, delete mode is switched off, so returning to it shows
        // the normal grid.
        if(!getUserVisibleHint()){
            if(wallAdapter !=null){
                wallAdapter.setDeleteMode(false);
                wallAdapter.notifyDataSetChanged();
            }
        }
        Log.i("xcf", "---------Wallpaper,setUserVisibleHint---------");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

        // 选择从本地图册选择图片
        private void selectPicture() {
            // Opens a GET_CONTENT picker for images; its data is a FileProvider Uri for
            // files/images/default.jpg, and it asks for crop and return-data, with the answer
            // coming back as PHOTO_SELECT_GIF.
            Intent i = new Intent();
            File outputImage = new File(context.getFilesDir(),"images/default.jpg");
            // FileProvider.getUriForFile throws IllegalArgumentException unless this authority and
            // the images path are declared for a provider in the app.
            Uri fileUri = FileProvider.getUriForFile(context, "com.lorreza.symmetry.symmetryapplication.fileprovider", outputImage);
            i.setDataAndType(fileUri,"image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.putExtra("crop", true);
            i.putExtra("return-data", true);
            startActivityForResult(i, PHOTO_SELECT_GIF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled chooser or picker, fall through
        // without any action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After the transparent camera wallpaper is applied, a dialog offers to jump to
                // the home screen to see it.
                case SET_WALL_TRAN: {
                    showToastDialog();
                }
                break;
                case SET_WALL_GIF: {
                    PGUtil.showToast(context, R.string.wallpaper_setsuccess);
                }
                break;
                case PHOTO_SELECT_GIF: {
                    Uri mUri = data.getData();
                    String oldPath = SelectPicFromKitKat.getPath(context, mUri);
                    // A picture that the picking app names by no file path cannot be copied.
                    if (PGUtil.isStringNull(oldPath)) {
                        break;
                    }
                    // The copy is named by the current millis, keeping the original extension only
                    // if it is under 6 chars with the dot; for example "a.jpeg" gives ".jpeg" (5),
                    // so the copy is "<millis>.jpeg", while "a.backup" gives ".backup" (7), which
                    // is dropped.
                    String newFileName = ""+System.currentTimeMillis();
                    if(oldPath.lastIndexOf(".") !=-1){
                        String tempsub = oldPath.substring(oldPath.lastIndexOf("."));
                        if(tempsub.length() < 6) {
                            newFileName = newFileName + tempsub;
                        }
                    }
                    String newPath = rootPath + "/symmetry/cusgif/"+newFileName;
                    FileUtil.copyFile(oldPath, newPath); //将图片的原文件复制到新的SD文件夹
                    LiveWallpaperBean item = new LiveWallpaperBean();
                    item.setImgurl(newPath);
                    item.setPath(newPath);
                    item.setShowName(newFileName);
                    // The new item goes into the adapter's shared list, so the notify call right
                    // after it makes the grid show the new cell.
                    liveWallpaper.getBean().add(item);
                    wallAdapter.notifyDataSetChanged();
                    PGUtil.showToast(context, R.string.add_success);
                }
                break;
            }
        }
    }

    private void showToastDialog(){
        final CommonDialog mConfirmClearDialog = new CommonDialog(context);
        View centerView = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        final Button confirm_button = (Button) centerView.findViewById(R.id.confirm_button);
        final Button cancel_button = (Button) centerView.findViewById(R.id.cancel_button);
        cancel_button.setText(R.string.iknow);
        confirm_button.setText(R.string.goto_see);
        TextView titleText = (TextView) centerView.findViewById(R.id.main_text);
        titleText.setText(R.string.tran_wallpaper_toast);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmClearDialog.dismiss();
            }
        });
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConfirmClearDialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
            }
        });
        mConfirmClearDialog.setContentView(centerView);
        mConfirmClearDialog.setCanceledOnTouchOutside(true);
        mConfirmClearDialog.setCancelable(true);
        mConfirmClearDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0){      //如果点击了透明壁纸
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Camera permission must be granted first on M and later; if it is missing, PGUtil
                // is asked to request it and no chooser opens on this tap.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Opens the system live-wallpaper preview for CameraLiveWallpaper; confirming
                    // there returns SET_WALL_TRAN.
                    Intent mIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    mIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(context, CameraLiveWallpaper.class));
                    startActivityForResult(mIntent, SET_WALL_TRAN);
                }else{
                    PGUtil.initPermission(context, Manifest.permission.CAMERA);
                }
            }else {
                Intent mIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                mIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(context, CameraLiveWallpaper.class));
                startActivityForResult(mIntent, SET_WALL_TRAN);
            }
        }else {
            String path = liveWallpaper.getBean().get(position).getPath();           //得到GIF存储路径
            File mGif = new File(path);
            if (mGif.exists()) {         //如果文件已经存在了，直接设置为壁纸
                // GIF files go to the live GIF service, while any other existing file is set as a
                // still wallpaper at once by streaming it to WallpaperManager.
                if (PGUtil.isGifFile(mGif)) {
                    startSetWall(liveWallpaper.getBean().get(position));
                } else {
                    WallpaperManager wallpaperService = WallpaperManager.getInstance(context);
                    try {
                        FileInputStream in = new FileInputStream(mGif);
                        wallpaperService.setStream(in);
                        in.close();
                        PGUtil.showToast(context, R.string.wallpaper_setsuccess);
                    } catch (IOException e) {
                        e.printStackTrace();
                        PGUtil.showToast(context, R.string.wallpaper_setfailed);
                    }
                }
            } else {
                // The progress dialog stays up until downloadFinish or downloadFailed dismisses
                // it; a finished download is not applied automatically, so the next tap finds the
                // file and sets it.
                PGUtil.showProgressDialog(context, null, R.string.download_wallpaper);
                FileDownloadUtil mGDU = new FileDownloadUtil(this);
                mGDU.downloadGif(liveWallpaper.getBean().get(position));
            }
        }
        // Logs an analytics event with the tapped position as a string, whichever branch ran.
        MobclickAgent.onEvent(context, "wallpaper_type", ""+position);
    }

    /**
     * The path and full-screen flag are stored with synchronous commits before the chooser starts,
     * so both values are already saved when the live GIF service is chosen.
     */
    private void startSetWall(LiveWallpaperBean bean){
        FileUtil.savePathToSDCard(bean.getPath());   //保存图片的地址到文本
        //存储壁纸路径
        PreferenceManager.getDefaultSharedPreferences(SymmetryApp.mContext).edit().putString("wallpath",bean.getPath()).commit();
        //存储是否是全屏
        PreferenceManager.getDefaultSharedPreferences(SymmetryApp.mContext).edit().putInt("fullscreen",bean.getFullScreen()).commit();

        // Picks the first usable context: the fragment's context field, then the host activity,
        // then the application context; if all are null, nothing is launched.
        Context mc = null;
        if (context != null) {
            mc = context;
        } else if (this.getActivity() != null) {
            mc = this.getActivity();
        } else if (SymmetryApp.mContext != null) {
            mc = SymmetryApp.mContext;
        }
        if (mc != null) {
            try {
                // Opens the system live-wallpaper preview for GifWallPaperService, and confirming
                // returns SET_WALL_GIF; any exception in starting it shows a toast saying the
                // phone cannot set live wallpapers.
                Intent mIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                mIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(mc, GifWallPaperService.class));
                startActivityForResult(mIntent, SET_WALL_GIF);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mc, "您的手机无法设置动态壁纸", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private int getBgColor(String path){
        int mColor = 0xff000000;
        Bitmap mBit = BitmapFactory.decodeFile(path);
        int offset = 5;
        int[] pixels = new int[4];
        int lt = mBit.getPixel(offset, offset);
        int lb = mBit.getPixel(offset, mBit.getHeight()-offset);
        int rt = mBit.getPixel(mBit.getWidth()-offset, offset);
        int rb = mBit.getPixel(mBit.getWidth()-offset, mBit.getHeight() - offset);
        pixels[0] = lt; pixels[1] = lb; pixels[2] = rt; pixels[3] = rb;
        int[] times = new int[]{0,0,0,0};
        for(int i=0; i<pixels.length - 1; i++){
            for(int j=i+1; j<pixels.length; j++){
                if(pixels[i] == pixels[j]){
                    times[i]++;
                }
            }
        }
        if(times[0] > times[1]){
            mColor = pixels[0];
        }else if(times[1] > times[2]){
            mColor = pixels[1];
        }else if(times[2] > 0){
            mColor = pixels[2];
        }
        if(mColor == 0xffffffff){
            mColor = 0xff000000;
        }
        return mColor;
    }

    @Override
    public void updateProgress(int progress) {

    }

    @Override
    public void downloadFinish() {
        // Posting through the grid runs this block on the UI thread, where the dialog, toast and
        // adapter refresh must happen, whichever thread reported completion.
        wallpaper_grid.post(new Runnable() {
            @Override
            public void run() {
                PGUtil.dismissProgressDialog();
                PGUtil.showToast(context, R.string.download_success);
                wallAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void downloadFailed() {
        // On failure only the dialog is closed and a no-network toast is shown; the list and the
        // files on disk stay as they were.
        wallpaper_grid.post(new Runnable() {
            @Override
            public void run() {
                PGUtil.dismissProgressDialog();
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
