/*
 * Runs the launch screen: it sizes and animates the logo and slogan, then asks for agreement to
 * the user protocol unless a stored preference says it was already given. Agreement, stored or
 * just given, starts a countdown on mHandler, creates the app's storage folders, requests the gif
 * data download and may load a splash ad. The countdown opens HomeActivity when it reaches zero,
 * or sooner when the count text is tapped. onStop, onRestart and onDestroy remove and resend its
 * messages so the countdown pauses while the screen is stopped. Declining the protocol closes the
 * screen.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ad.DYSplashAd;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.FileDownloadUtil;
import com.lorreza.symmetry.symmetryapplication.util.FileUtil;
import com.lorreza.symmetry.symmetryapplication.util.MyAnimationListener;
import com.lorreza.symmetry.symmetryapplication.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.view.CommonDialog;

import java.io.File;

public class FirstActivity extends BaseActivity {
    private TextView symmetry_count;
    private ImageView symmetry_icon;
    private ImageView symmetry_slogan;
    RelativeLayout ad_root;
    private int sloganHeight;
    private Animation operatingAnim;
    /**
     * Message code for a countdown tick; it is the only what value handleMessage acts on.
     */
    public static final int COUNT_KEY = 0;
    /**
     * Starts at 6 and is decremented before it is shown, so the first tick displays 5.
     */
    private int count = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        initView();
        showProtocoDialog();

        // When this activity is not the root of its task, it closes at once instead of running
        // another splash.
        if (!isTaskRoot()) {
            finish();
        }
    }

    private void showProtocoDialog() {
        // The agreement flag lives under agree_protoco_key, the same key onRestart checks before
        // resuming the countdown.
        boolean isAgreeProtoco = SymmetryApp.mSettings.getBoolean("agree_protoco_key", false);
        if (isAgreeProtoco) {
            createFolderAndDownload();
            initAd();
        } else {
            final CommonDialog mConfirmClearDialog = new CommonDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.protoco_layout, null);
            TextView protoco_content = (TextView) contentView.findViewById(R.id.protoco_content);
            UiUtil.setTextClick(this, protoco_content);
            Button confirm = (Button) contentView.findViewById(R.id.confirm_button);
            Button cancel = (Button) contentView.findViewById(R.id.cancel_button);
            confirm.setText(R.string.agree);
            cancel.setText(R.string.not_agree);
            // Agreement is stored with commit, which writes the preference synchronously, before
            // the same steps that a stored agreement runs.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SymmetryApp.initRes(SymmetryApp.mContext);
                    SymmetryApp.mSettings.edit().putBoolean("agree_protoco_key", true).commit();
                    mConfirmClearDialog.dismiss();
                    createFolderAndDownload();
                    initAd();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the splash without storing anything, so the dialog appears
                    // again on the next launch.
                    mConfirmClearDialog.dismiss();
                    finish();
                }
            });
            mConfirmClearDialog.setContentView(contentView);
            mConfirmClearDialog.setTitle(0);
            // Neither an outside touch nor the back key dismisses the dialog, so the user must
            // press one of its two buttons.
            mConfirmClearDialog.setCanceledOnTouchOutside(false);
            mConfirmClearDialog.setCancelable(false);
            mConfirmClearDialog.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks the countdown up again where onStop left it, unless a shown splash ad took over
        // from it.
        if (SymmetryApp.mSettings.getBoolean("agree_protoco_key", false)
                && symmetry_count.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessageDelayed(COUNT_KEY, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending ticks so a stopped splash never opens HomeActivity in the background.
        // onRestart starts them again.
        mHandler.removeMessages(COUNT_KEY);
    }

    private void initView() {
        ad_root = (RelativeLayout) findViewById(R.id.ad_root);
        View m_360 = findViewById(R.id.m_360);
        m_360.setVisibility(View.INVISIBLE);
        symmetry_count = (TextView) findViewById(R.id.symmetry_count);
        symmetry_count.setVisibility(View.VISIBLE);
        symmetry_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending ticks are removed first so the countdown cannot call startCheckActivity
                // a second time.
                mHandler.removeMessages(COUNT_KEY);
                startCheckActivity();
            }
        });

        symmetry_icon = (ImageView) findViewById(R.id.symmetry_icon);

        // The icon is a square of nine tenths of the width and the slogan two thirds by one third
        // of it: with getmSWidth() returning 1080, that is 972 by 972 and 720 by 360.
        symmetry_icon.getLayoutParams().width = SymmetryApp.getmSWidth() * 9 / 10;
        symmetry_icon.getLayoutParams().height = SymmetryApp.getmSWidth() * 9 / 10;
        symmetry_slogan = (ImageView) findViewById(R.id.symmetry_slogan);
        symmetry_slogan.getLayoutParams().width = SymmetryApp.getmSWidth() * 2 / 3;
        sloganHeight = SymmetryApp.getmSWidth() / 3;
        symmetry_slogan.getLayoutParams().height = sloganHeight;

        // The rotate-and-scale animation gets a decelerating interpolator and a listener holding
        // the icon view before it starts.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_scale);
        operatingAnim.setInterpolator(new DecelerateInterpolator());
        operatingAnim.setAnimationListener(new MyAnimationListener(symmetry_icon));
        symmetry_icon.setAnimation(operatingAnim);
        symmetry_icon.startAnimation(operatingAnim);
    }

    private void initAd() {
            // The splash ad loads only when UiUtil.isMoreTwoDay() returns true; its counter is
            // reset first, and the loader receives the ad container, the countdown view and this
            // handler.
            if(UiUtil.isMoreTwoDay()){
            DYSplashAd.count = 0;
            DYSplashAd.loadSplashAd(this, ad_root, symmetry_count, mHandler);
        }
    }

    private void createFolderAndDownload() {
        // The first tick is sent with no delay, so the count shows 5 at once and HomeActivity
        // opens about five seconds later, after the ticks for 4, 3, 2, 1 and 0.
        mHandler.sendEmptyMessage(COUNT_KEY);
        initFolder();
        downloadVersionFile();
    }

    private void downloadVersionFile() {
        String rootPath = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext);
        String filePathStr = rootPath + "/symmetry/gif/";
        new File(filePathStr, "gifversion");

        // None of the callbacks act, so the countdown runs the same whether the download succeeds,
        // fails or is still in progress.
        new FileDownloadUtil(new FileDownloadUtil.CardDownCallback() {
            @Override
            public void updateProgress(int progress) {
            }

            @Override
            public void downloadFinish() {
            }

            @Override
            public void downloadFailed() {
            }
        }).downloadGifJson();
    }

    private void initFolder() {
        // Creates the eight folders the app uses under the storage root, among them the draft
        // folder that DraftActivity lists.
        String rootPath = BitmapCache.getInstance().getSdPath(this);
        FileUtil.createFolder(rootPath, "/symmetry/draft/");
        FileUtil.createFolder(rootPath, "/symmetry/camera/");
        FileUtil.createFolder(rootPath, "/symmetry/drawpic/");
        FileUtil.createFolder(rootPath, "/symmetry/redoimg/");
        FileUtil.createFolder(rootPath, "/symmetry/crash/");
        FileUtil.createFolder(rootPath, "/symmetry/video/");
        FileUtil.createFolder(rootPath, "/symmetry/gif/");
        FileUtil.createFolder(rootPath, "/symmetry/cusgif/");
    }

    private void startCheckActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // A fade transition replaces the default one, and finish removes the splash so pressing
        // back on the home screen does not return to it.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    // Splash countdown: ticks once per second, then opens the home screen
    Handler mHandler = new Handler() {
        // Each tick decrements count and shows it, then either schedules the next tick one second
        // later or, once count reaches 0, opens the home screen; with count at 1, the tick shows 0
        // and opens it immediately.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT_KEY:
                    count--;
                    symmetry_count.setText(getString(R.string.second, count));
                    if (count <= 0) {
                        startCheckActivity();
                    } else {
                        mHandler.sendEmptyMessageDelayed(COUNT_KEY, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that finishes early, such as one that is not the task root, opens nothing later.
        mHandler.removeMessages(COUNT_KEY);
    }
}
