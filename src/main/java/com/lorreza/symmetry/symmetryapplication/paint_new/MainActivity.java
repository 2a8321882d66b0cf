/*
 * Runs the symmetry drawing screen. It builds a screen-sized DrawView, opens popup windows and
 * dialogs from toolbar clicks, and turns their callbacks into changes of the static PaintInfo and
 * SymmetryUtil settings, followed by a redraw. Each toolbar popup reports through one of the
 * implemented callback interfaces. When a popup is dismissed, onDismiss clears the highlighted
 * button and runs fillStroke again, so the visible color rows match the draw mode. The guide-count
 * seekbar and its adjust panel share adjustHandler, which hides the panel after a delay. Camera or
 * picker photos return through onActivityResult, are decoded to a screen-width square and are
 * placed into DrawView in photo mode.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ad.DYInteractionAd;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.Constant;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PathBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.callback.ChangeModeCallback;
import com.lorreza.symmetry.symmetryapplication.paint_new.colorpick.ColorPickerDialog;
import com.lorreza.symmetry.symmetryapplication.paint_new.dialog.BrushPopWindow;
import com.lorreza.symmetry.symmetryapplication.paint_new.dialog.EraserPopWindow;
import com.lorreza.symmetry.symmetryapplication.paint_new.dialog.ShaderPopWindow;
import com.lorreza.symmetry.symmetryapplication.paint_new.dialog.StickerPopWindow;
import com.lorreza.symmetry.symmetryapplication.paint_new.dialog.WidthPopWindow;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.FileUtil;
import com.lorreza.symmetry.symmetryapplication.ui.AboutusActivity;
import com.lorreza.symmetry.symmetryapplication.ui.HomeActivity;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.BitmapLoadUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SelectPicFromKitKat;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;
import com.lorreza.symmetry.symmetryapplication.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.view.CommonDialog;
import com.lorreza.symmetry.symmetryapplication.view.ListDialog;
import com.lorreza.symmetry.symmetryapplication.view.PicturePopWindow;
import com.lorreza.symmetry.symmetryapplication.view.SelectStylePopWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements PopupWindow.OnDismissListener, StickerPopWindow.ImageCallBack,
        WidthPopWindow.WidthInteface, ChangeModeCallback, PicturePopWindow.PictureInterface, BrushPopWindow.BrushCallback {
    /**
     * Request code for the draft screen. onActivityResult has no case for this code or for
     * SHARE_REQUEST_CODE, so results from those screens fall through the switch without effect.
     */
    private static final int DRAFT_REQUEST_CODE = 0;
    private static final int SHARE_REQUEST_CODE = 1;
    /**
     * Read once when the class is initialized, so it keeps the screen width SymmetryApp reports at
     * that moment. It bounds both the width and the height when photos are decoded.
     */
    private static final int BITMAP_SIZE = SymmetryApp.getmSWidth();
    private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
    private static final int PHOTO_SELECT_PIC = 14;
    RelativeLayout drawLayout;
    DrawView drawView;
    LinearLayout draw_fill_color_root;
    LinearLayout draw_stroke_color_root;
    LinearLayout draw_stroke_shader_root;
    CommonDialog mConfirmClearDialog;
    ImageView draw_showdismiss;
    private ListDialog mDialog;
    View note_top_adjust;
    SeekBar set_seekbar;
    TextView show_mauxiliary_num_text;
    View top_root;
    String path;
    String name;
    String drawText;
    /**
     * Toolbar buttons highlighted by setViewBg. setViewBg clears the list before adding, so it
     * holds at most one view, and clearViewList restores that view's background to transparent.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Milliseconds the adjust panel stays visible after the last show or drag before its fade-out
     * starts.
     */
    static final int ADJUST_DELAY = 2000;
    /**
     * Seekbar position taken when a drag starts and when setSeekbarInfo runs. A reading of 0 is
     * stored as 1.
     */
    int orignalPos = 1;
    DYInteractionAd dyInteractionAd;
    /**
     * Hides the adjust panel in two steps. Message 0 starts the fade-out animation and queues
     * message 1 one second later. Message 1 makes the panel invisible once the animation has had
     * time to run. setTopAdjustView removes both messages to cancel a pending hide.
     */
    Handler adjustHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    note_top_adjust.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out));
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    note_top_adjust.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user change the guide count. The setProgress call in
            // setSeekbarInfo is not from the user, so it does not redraw guides here.
            if (fromUser) {
                int mauxiliaryNum = progress;
                // Progress 0 is treated as 1, so a seekbar at its left end still shows and draws
                // one guide line.
                if (mauxiliaryNum == 0) {
                    mauxiliaryNum = 1;
                }
                setMauxiliaryNumShow(mauxiliaryNum);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            orignalPos = seekBar.getProgress();
            if (orignalPos == 0) {
                orignalPos = 1;
            }
            // Cancels any pending fade-out while the finger is down, so the panel stays visible
            // for the whole drag. onStopTrackingTouch queues the hide again.
            setTopAdjustView(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            setTopAdjustView(2);
        }
    };
    /**
     * Target file of the last camera capture, read back in onActivityResult; kept in the saved
     * instance state, since the activity can be recreated while the camera is in front.
     */
    private File tempFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the path is saved. onCreate rebuilds the File from it before any view is set up, so
        // a capture result still finds its file after the activity is recreated.
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Both fields are null-checked. The ad object is created only on some runs, and drawView
        // is set only once initDrawView has run.
        super.onDestroy();
        if (drawView != null) {
            drawView.clearForExit();
        }
        if (dyInteractionAd != null) {
            dyInteractionAd.destroyAd();
        }
    }

    private void initAd() {
        // The ad object exists only when UiUtil.isMoreTwoDay returns true. Otherwise
        // dyInteractionAd stays null, and onDestroy skips it.
        if (UiUtil.isMoreTwoDay()) {
            dyInteractionAd = new DYInteractionAd();
            dyInteractionAd.loadAd(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.main_layout);
        // The order matters. initData sets the symmetry and paint state. initView and
        // initMauxiliaryView look up the views. initDrawView needs drawLayout. toShowOrDismiss and
        // fillStroke need both drawView and the toolbar rows.
        initData();
        initView();
        initMauxiliaryView();
        initDrawView();
        toShowOrDismiss();
        fillStroke();
        initAd();
    }

    private void initData() {
        SymmetryUtil.get().initData();
        PaintInfo.initPaintInfo();
        // Both extras are absent for a new drawing. A non-empty path makes initDrawView load that
        // draft onto the canvas. A non-empty name makes save reuse it instead of building a new
        // file name.
        path = getIntent().getStringExtra("draftpath");
        name = getIntent().getStringExtra("draftname");
    }

    private void initView() {
        drawLayout = (RelativeLayout) findViewById(R.id.draw_root);
        top_root = findViewById(R.id.note_bottom_bar);
        draw_showdismiss = (ImageView) findViewById(R.id.note_showdismiss);
        draw_fill_color_root = (LinearLayout) findViewById(R.id.draw_fill_color_root);
        draw_stroke_color_root = (LinearLayout) findViewById(R.id.draw_stroke_color_root);
        draw_stroke_shader_root = (LinearLayout) findViewById(R.id.draw_stroke_shader_root);
    }

    /**
     * Click handler for the adjust button. The clicked view is ignored, and the panel is always
     * shown.
     */
    public void setShowAdjustView(View view) {
        setTopAdjustView(0);
    }

    /**
     * 0 shows the panel and restarts the hide timer. 1 cancels the pending fade-out and hide. 2
     * schedules them again. Any other value does nothing.
     */
    public void setTopAdjustView(int showOrDismiss) {
        switch (showOrDismiss) {
            case 0:
                // Drops the already queued fade-out and hide so that repeated taps push the hide
                // back instead of stacking several fade-outs.
                if (note_top_adjust.isShown()) {
                    adjustHandler.removeMessages(0);
                    adjustHandler.removeMessages(1);
                }
                note_top_adjust.setVisibility(View.VISIBLE);
                adjustHandler.sendEmptyMessageDelayed(0, ADJUST_DELAY);
                break;
            case 1:
                adjustHandler.removeMessages(0);
                adjustHandler.removeMessages(1);
                break;
            case 2:
                // Called when a drag ends. Nothing is removed first, because case 1 already
                // emptied the queue when the drag began.
                adjustHandler.sendEmptyMessageDelayed(0, ADJUST_DELAY);
                break;
        }
    }

    private void initMauxiliaryView() {
        note_top_adjust = findViewById(R.id.note_top_adjust);
        set_seekbar = (SeekBar) findViewById(R.id.set_seekbar);
        show_mauxiliary_num_text = (TextView) findViewById(R.id.show_mauxiliary_num_text);
        // The listener is attached before setSeekbarInfo sets the progress. That programmatic
        // change is filtered out by fromUser, so no guide lines are drawn during startup.
        set_seekbar.setOnSeekBarChangeListener(seekbarChangeListener);
        setSeekbarInfo();
    }

    private void initDrawView() {
        // DrawView is created in code, sized to the full screen dimensions from SymmetryApp and
        // centered in draw_root. removeAllViews drops whatever the layout put there first, so only
        // this canvas remains.
        drawView = new DrawView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SymmetryApp.getmSWidth(), SymmetryApp.getmSHeight());
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawView.setLayoutParams(lp);
        drawLayout.removeAllViews();
        drawLayout.addView(drawView);
        if (!PGUtil.isStringNull(path)) {
            drawView.setCanvas(path);
        }
    }

    private void setMauxiliaryNumShow(int num) {
        // Clamps the count to at least 1 (0 or a negative value becomes 1), then updates the label
        // and asks DrawView to draw that many guide lines.
        if (num <= 0) {
            num = 1;
        }
        show_mauxiliary_num_text.setText(num + "");
        drawView.drawGuideLine(num);
    }

    private void setSeekbarInfo() {
        // initCellDegree must run first, so the seekbar maximum and start position match the
        // current symmetry mode. This runs at startup and again from changeStyle. Only the label
        // is set here, without drawing guides.
        SymmetryUtil.get().initCellDegree();
        set_seekbar.setMax(SymmetryUtil.get().getSeekbarMax());
        orignalPos = SymmetryUtil.get().getSeekbarInitPos();
        set_seekbar.setProgress(orignalPos);
        show_mauxiliary_num_text.setText(orignalPos + "");
    }

    @Override
    public void onDismiss() {
        clearViewList();
        fillStroke();
        invalidate();
    }

    public void draft(View view) {
        // Opens HomeActivity on its draft page. The result is not handled in onActivityResult.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(HomeActivity.PAGE, HomeActivity.PAGE_DRAFT);
        startActivityForResult(intent, DRAFT_REQUEST_CODE);
    }

    public void save(View view) {
        // Without a draft name, one is built from the draft title, the symmetry mode and sub-mode,
        // and a formatted timestamp. For example, mode 2 with sub-mode 0 gives
        // <title>_2_0_<date>.png. The name is stored in the field, so later saves in this session
        // write under the same name.
        if (PGUtil.isStringNull(name)) {
            name = getString(R.string.draft_title) + "_" + SymmetryUtil.symmetryMode + "_" + SymmetryUtil.symmetrySubMode + "_"
                    + PGUtil.formatDate(System.currentTimeMillis()) + ".png";
        }
        int result = com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.saveBitmap(this,
                drawView.getSaveBitmap(), name);
        // Result 3 shows the success toast and 0 the failure toast. Any other value shows nothing.
        if (result == 3) {
            Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
        } else if (result == 0) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void share(View view) {
        String folderPath = com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.getSdPath(this)
                + Constant.sharePath;
        String fileName = com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.createDraftName(this);
        FileUtil.mkDirs(folderPath);
        // The watermarked copy is written as PNG into <sd>/mandala/share/ under a fresh draft
        // name, then that file, once fully written, is handed to the share sheet.
        int result = com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.saveBitmap(this,
                addWater(drawView.getSaveBitmap()), folderPath, fileName, Bitmap.CompressFormat.PNG, 100, true);
        // Only result 3 opens the share sheet. A failure shows a toast, and any other result does
        // nothing.
        if (result == 3) {
            systemShare(folderPath + fileName);
        } else if (result == 0) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap addWater(Bitmap bitmap) {
        return bitmap;
    }

    private void systemShare(String path) {
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.setType("image/*");
        Uri fileUri;
        if(Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(path));
        } else {
            fileUri = Uri.fromFile(new File(path));
        }
        String text = "全力万花筒带你感受对称世界的美, 下载地址: https://android.myapp.com/myapp/detail.htm?apkName=com.lorreza.symmetry.symmetryapplication";
        imageIntent.putExtra(Intent.EXTRA_TEXT, text);
        imageIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The chooser is started for a result with SHARE_REQUEST_CODE. That result is not acted
        // on.
        startActivityForResult(Intent.createChooser(imageIntent, "分享到"), SHARE_REQUEST_CODE);
    }

    public void showClearDialog(View parent) {
        // This local dialog hides the mConfirmClearDialog field, which stays unchanged. Confirm
        // clears the canvas and closes the dialog. Cancel, back or a touch outside only close it.
        final CommonDialog mConfirmClearDialog = new CommonDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
        View confirm = contentView.findViewById(R.id.confirm_button);
        View cancel = contentView.findViewById(R.id.cancel_button);
        TextView view = (TextView) contentView.findViewById(R.id.main_text);
        view.setText(R.string.clear_str);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawView != null) {
                    drawView.clear();
                }
                mConfirmClearDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmClearDialog.dismiss();
            }
        });
        mConfirmClearDialog.setContentView(contentView);
        mConfirmClearDialog.setCanceledOnTouchOutside(true);
        mConfirmClearDialog.setCancelable(true);
        mConfirmClearDialog.show();
    }

    public void undo(View view) {
        // Undo and redo delegate to DrawView's unRedoPlugin. The same history decides in
        // onBackPressed whether a save prompt appears.
        if (drawView != null) {
            drawView.unRedoPlugin.undo();
        }
    }

    public void redo(View view) {
        if (drawView != null) {
            drawView.unRedoPlugin.redo();
        }
    }

    public void showSetWidthDialog(View view) {
        // Every toolbar popup follows the same steps. It highlights the pressed button, builds the
        // popup with this activity as its callback, registers onDismiss, and anchors the popup to
        // top_root.
        setViewBg(view);
        WidthPopWindow widthPop = new WidthPopWindow(MainActivity.this, MainActivity.this);
        widthPop.setOnDismissListener(MainActivity.this);
        widthPop.show(top_root);
    }

    public void showBrushPop(View view) {
        setViewBg(view);
        // Passes the last text from setText, so the brush popup opens with it.
        BrushPopWindow brushPop = new BrushPopWindow(MainActivity.this, drawText, MainActivity.this);
        brushPop.setOnDismissListener(MainActivity.this);
        brushPop.show(top_root);
    }

    public void eraser(View view) {
        setViewBg(view);
        EraserPopWindow eraserPop = new EraserPopWindow(MainActivity.this);
        eraserPop.setOnDismissListener(MainActivity.this);
        eraserPop.show(top_root);
    }

    public void sticker(View view) {
        setViewBg(view);
        StickerPopWindow stickerPop = new StickerPopWindow(MainActivity.this, MainActivity.this);
        stickerPop.setOnDismissListener(MainActivity.this);
        stickerPop.show(top_root);
    }

    public void drawImage(View view) {
        setViewBg(view);
        PicturePopWindow picPop = new PicturePopWindow(MainActivity.this, 0, this);
        picPop.setOnDismissListener(MainActivity.this);
        picPop.show(top_root);
    }

    public void bucket(View view) {
        // Changes the draw mode directly without a popup, so fillStroke is called here to leave
        // only the fill row visible. The button stays highlighted until setViewBg or a popup
        // dismissal clears it.
        setViewBg(view);
        PaintInfo.drawMode = PaintInfo.MODE_BUCKET;
        com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.showToast(MainActivity.this, R.string.bucket_mode_toast);
        fillStroke();
    }

    public void aboutus(View view) {
        startActivity(new Intent(MainActivity.this, AboutusActivity.class));
    }

    public void showDismiss(View view) {
        // Toggles the guides, then updates the toggle icon and redraws, so the icon and canvas
        // agree with DrawView's state.
        drawView.setShowGuide(!drawView.isShowGuide());
        toShowOrDismiss();
        invalidate();
    }

    private void toShowOrDismiss() {
        // The icon shows the current guide state. If drawView is not yet created, the icon is left
        // as it is.
        if (drawView != null) {
            if (drawView.isShowGuide()) {
                draw_showdismiss.setImageResource(R.drawable.note_show_icon);
            } else {
                draw_showdismiss.setImageResource(R.drawable.note_dismiss_icon);
            }
        }
    }

    public void showPhoto(View view) {
        mDialog = new ListDialog(MainActivity.this);
        // The two rows pair up by column. Column 0 is the camera entry and column 1 the library
        // entry, matching positions 0 and 1 in OperateItemListener.
        int[][] list = {
                {R.color.transparent, R.color.transparent},
                {R.string.note_camera_str, R.string.library_select}
        };
        mDialog.setOperate(list, new OperateItemListener());
    }

    class OperateItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    mDialog.dismiss();
                    PGUtil.initPermission(MainActivity.this, Manifest.permission.CAMERA);
                    // startCapture is called right after initPermission, in the same click.
                    startCapture();
                    break;
                case 1:
                    mDialog.dismiss();
                    com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.initPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Intent i = new Intent();
                    // The picker gets a FileProvider Uri for files/images/default.jpg plus crop
                    // extras. The chosen image comes back through data.getData() under
                    // PHOTO_SELECT_PIC.
                    File output = new File(MainActivity.this.getFilesDir(), "images/default.jpg");
                    Uri uri = FileProvider.getUriForFile(MainActivity.this,
                            "com.lorreza.symmetry.symmetryapplication.fileprovider", output);
                    i.setDataAndType(uri, "image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    i.putExtra("crop", true); // 设置为true
                    i.putExtra("return-data", true); // 设置为true
                    startActivityForResult(i, PHOTO_SELECT_PIC);
                    break;
            }
        }
    }

    @Override
    public void setText(String str) {
        // Kept in drawText so the next BrushPopWindow opens with it. DrawView gets the text right
        // away when it exists.
        drawText = str;
        if (drawView != null) {
            drawView.setBrushText(str);
        }
    }

    public void startCapture() {
        boolean isNougat = Build.VERSION.SDK_INT>=Build.VERSION_CODES.N;
        // Before Android N, the camera writes to the path from getPhotoFilePath through a file
        // Uri. From N on, file Uris cannot leave the app, so the target is
        // files/images/default.jpg exposed through FileProvider.
        if(!isNougat){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            tempFile = new File(com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.getPhotoFilePath(this));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } else{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imagePath = new File(this.getFilesDir(), "images");
            imagePath.mkdirs();
            // The fixed name means each capture on N and later replaces the previous photo.
            // tempFile records the target in both branches for onActivityResult.
            tempFile = new File(imagePath, "default.jpg");
            Uri contentUri = FileProvider.getUriForFile(this, "com.lorreza.symmetry.symmetryapplication.fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // The read and write grants let the camera app write into this app's private file
            // through the content Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * Uri of the last picked image, taken from the result intent.
     */
    private Uri mUri = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // tempFile is set only by startCapture, and a cancelled capture places nothing. The
                // photo is decoded to fit within a BITMAP_SIZE square, which is the screen width on
                // both sides.
                if (tempFile != null && resultCode == RESULT_OK) {
                    Bitmap tempBitmap = BitmapLoadUtil.get().getBackBitmap(tempFile.getAbsolutePath(), BITMAP_SIZE, BITMAP_SIZE);
                    PaintInfo.drawMode = PaintInfo.MODE_PHOTO;
                    drawView.initPhoto(tempBitmap);
                    SymmetryApp.mSettings.edit().putBoolean("first_use_photo", false).commit();
                }
                break;
            case PHOTO_SELECT_PIC:
                // A cancelled pick returns null data, and nothing changes. The Uri is turned into
                // a file path. An empty path or any exception only leaves the drawing as it was.
                if (data != null) {
                    mUri = data.getData();
                    try {
                        String path = SelectPicFromKitKat.getPath(this, mUri);
                        if (!PGUtil.isStringNull(path)) {
                            Bitmap tempBitmap = BitmapLoadUtil.get().getBackBitmap(path, BITMAP_SIZE, BITMAP_SIZE);
                            PaintInfo.drawMode = PaintInfo.MODE_PHOTO;
                            drawView.initPhoto(tempBitmap);
                            // Clears the first-use flag with a synchronous commit, and only after
                            // a photo was placed.
                            SymmetryApp.mSettings.edit().putBoolean("first_use_photo", false).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 100:
                // Sends the picked image to a crop activity with a 1:1 aspect and 300 by 300 PNG
                // output. The output is written to a timestamped file under
                // <sd>/symmetry/drawpic/. With return-data false, the result is that file, not a
                // Bitmap extra, and it arrives as request 101.
                if (data != null) {
                    mUri = data.getData();
                    String path = SelectPicFromKitKat.getPath(this, mUri);
                    String outPathStr = BitmapCache.getInstance().getSdPath(this) + "/symmetry/drawpic/" + System.currentTimeMillis();
                    File outFile = new File(outPathStr);
                    final Uri outUri = Uri.fromFile(outFile);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil.getImageContentUri(MainActivity.this,
                            new File(path)), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("scale", true);
                    intent.putExtra("circleCrop", "false");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                    intent.putExtra("return-data", false);//是否返回一个Bitmap对象
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true);
                    intent = Intent.createChooser(intent, "裁剪图片");
                    startActivityForResult(intent, 101);
                }
                break;
            case 101:
                // Shows a toast only when the crop returned data. The cropped file is not loaded
                // into the drawing here.
                if (data != null) {
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void showCheckModeDialog(View view) {
        // The chosen style comes back through changeStyle, and closing the popup goes through
        // onDismiss.
        setViewBg(view);
        SelectStylePopWindow select = new SelectStylePopWindow(MainActivity.this, this);
        select.setOnDismissListener(MainActivity.this);
        select.show(top_root);
    }

    public void showBgColorDialog(View view) {
        // The background, stroke and fill buttons all open the same picker. Which color changes
        // depends on the mode that ColorPickerDialog passes to onColorChanged, not on the button
        // pressed.
        setViewBg(view);
        showCPDialog();
    }

    public void showPaintColorDialog(View view) {
        setViewBg(view);
        showCPDialog();
    }

    public void showFillColorDialog(View view) {
        setViewBg(view);
        showCPDialog();
    }

    public void showPaintShaderDialog(View view) {
        setViewBg(view);
        ShaderPopWindow shaderPopWindow = new ShaderPopWindow(MainActivity.this);
        shaderPopWindow.setOnDismissListener(MainActivity.this);
        shaderPopWindow.show(top_root);
    }

    public void showSetWallPaperDialog(View view) {
        final CommonDialog mConfirmClearDialog = new CommonDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
        View confirm = contentView.findViewById(R.id.confirm_button);
        View cancel = contentView.findViewById(R.id.cancel_button);
        TextView text = (TextView) contentView.findViewById(R.id.main_text);
        text.setText(R.string.set_wallpaper_toast);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallpaper is set only on API 24 and up. Older versions get the system_low
                // toast. The dialog closes in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setWallPaper();
                } else {
                    PGUtil.showToast(MainActivity.this, R.string.system_low);
                }
                mConfirmClearDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmClearDialog.dismiss();
            }
        });
        mConfirmClearDialog.setContentView(contentView);
        mConfirmClearDialog.setCanceledOnTouchOutside(true);
        mConfirmClearDialog.setCancelable(true);
        mConfirmClearDialog.show();
    }

    public void setWallPaper() {
        // Renders the drawing and hands it to WallpaperManager. The bitmap goes to PGUtil.clearBmp
        // whether or not setBitmap threw. A failure only prints the stack trace, with no toast.
        Bitmap tempBitmap = drawView.getSaveBitmap();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            wallpaperManager.setBitmap(tempBitmap);
            Toast.makeText(this, R.string.wallpaper_setsuccess, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PGUtil.clearBmp(tempBitmap);
    }

    protected void showCPDialog() {
        ColorPickerDialog cpDialog = new ColorPickerDialog(MainActivity.this);
        cpDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int mode) {
                // Mode 0 sets the stroke color. If paintColorMode was 4, 5 or 6, it is reset to 0
                // first: for example, mode 5 plus red gives mode 0 with a red paintColor. Mode 1
                // sets the fill color. Mode 3 sets the background and also pushes it to DrawView.
                // Other modes change no color but still clear highlights and redraw.
                clearViewList();
                switch (mode) {
                    case 0:
                        if (PaintInfo.paintColorMode == 4
                                || PaintInfo.paintColorMode == 5
                                || PaintInfo.paintColorMode == 6) {
                            PaintInfo.paintColorMode = 0;
                        }
                        PaintInfo.paintColor = color;
                        break;
                    case 1:
                        PaintInfo.fillColor = color;
                        break;
                    case 3:
                        PaintInfo.bgColor = color;
                        drawView.setBackColor(color);
                        break;
                }
                invalidate();
            }
        });
        cpDialog.show(top_root);
    }

    private void setViewBg(View view) {
        // Clears the previous highlight before adding, so only one button is highlighted. The
        // bucket button gets the background color, and every other button gets color_4e4e4e.
        clearViewList();
        if (view.getId() == R.id.draw_bucket_root) {
            view.setBackgroundColor(getResources().getColor(R.color.background));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.color_4e4e4e));
        }
        viewList.add(view);
    }

    @Override
    public void back(View view) {
        // Toolbar back routes through onBackPressed, so it gets the same save prompt.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Asks to save only when the undo history has entries. With an empty history the screen
        // closes right away.
        if (drawView != null && !drawView.unRedoPlugin.isEmpty()) {
            showSaveDialog(R.string.save_to_draft);
        } else {
            finish();
        }
    }

    private void showSaveDialog(int toastId) {
        // This dialog is kept in the field that the click listeners read. Confirm calls
        // save(null), which ignores its view argument, then closes the screen. Cancel closes the
        // screen without saving. Back or a touch outside only dismiss the dialog, so the user
        // stays on the canvas.
        mConfirmClearDialog = new CommonDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
        View confirm = contentView.findViewById(R.id.confirm_button);
        View cancel = contentView.findViewById(R.id.cancel_button);
        TextView view = (TextView) contentView.findViewById(R.id.main_text);
        ViewGroup group = (ViewGroup) contentView.findViewById(R.id.ad_root);
        view.setText(toastId);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(null);
                mConfirmClearDialog.dismiss();
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmClearDialog.dismiss();
                finish();
            }
        });
        mConfirmClearDialog.setContentView(contentView);
        mConfirmClearDialog.setCanceledOnTouchOutside(true);
        mConfirmClearDialog.setCancelable(true);
        mConfirmClearDialog.show();
    }

    private void clearViewList() {
        // Restores every highlighted button to transparent and empties the list, so the next
        // setViewBg starts from no highlight.
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setBackgroundColor(Color.TRANSPARENT);
        }
        viewList.clear();
    }

    @Override
    public void setStickerPathList(ArrayList<PathBean> pathList) {
        // The sticker popup supplies the paths. DrawView takes them as its sticker shape, and the
        // canvas is redrawn.
        drawView.initPathList(pathList);
        invalidate();
    }

    private void invalidate() {
        // Null-safe redraw. Callbacks can arrive before initDrawView has run.
        if (drawView != null) {
            drawView.invalidate();
        }
    }

    private void fillStroke() {
        // Shows the color rows that apply to the draw mode. Line mode shows stroke color and
        // shader, plus fill only for the outline brush. Eraser hides all three rows. Sticker shows
        // fill and stroke. Bucket shows only fill. Any other mode, such as MODE_PHOTO, keeps the
        // current visibility.
        switch (PaintInfo.drawMode) {
            case PaintInfo.MODE_LINE:
                if (PaintInfo.brushType == PaintInfo.BRUSH_OUTLINE) {
                    draw_fill_color_root.setVisibility(View.VISIBLE);
                } else {
                    draw_fill_color_root.setVisibility(View.GONE);
                }
                draw_stroke_color_root.setVisibility(View.VISIBLE);
                draw_stroke_shader_root.setVisibility(View.VISIBLE);
                break;
            case PaintInfo.MODE_ERASER:
                draw_fill_color_root.setVisibility(View.GONE);
                draw_stroke_color_root.setVisibility(View.GONE);
                draw_stroke_shader_root.setVisibility(View.GONE);
                break;
            case PaintInfo.MODE_STICKER:
                draw_fill_color_root.setVisibility(View.VISIBLE);
                draw_stroke_color_root.setVisibility(View.VISIBLE);
                draw_stroke_shader_root.setVisibility(View.GONE);
                break;
            case PaintInfo.MODE_BUCKET:
                draw_fill_color_root.setVisibility(View.VISIBLE);
                draw_stroke_color_root.setVisibility(View.GONE);
                draw_stroke_shader_root.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void changeStyle(int checkMode, int pos) {
        SymmetryUtil.symmetryMode = checkMode;
        // Positions 4 and 5 select sub-mode 1, and every other position selects sub-mode 0. For
        // example, checkMode 2 with pos 5 gives symmetryMode 2 and symmetrySubMode 1. The mode
        // fields are set before SymmetryUtil.initData runs, and setSeekbarInfo then recomputes the
        // seekbar range for the new mode.
        if (pos == 4 || pos == 5) {
            SymmetryUtil.symmetrySubMode = 1;
        } else {
            SymmetryUtil.symmetrySubMode = 0;
        }
        SymmetryUtil.get().initData();
        PaintInfo.setRotateMode();
        setSeekbarInfo();
        if (drawView != null) {
            // Old guide lines are cleared before new ones are built, so lines from the previous
            // mode do not remain.
            drawView.clearGuideLine();
            drawView.refreshGuideLine();
        }
    }

    @Override
    public void setShapePaint(Bitmap bitmap) {
        // The brush popup's bitmap becomes DrawView's multi-bitmap brush, with no redraw here.
        drawView.initMutiBitmap(bitmap);
    }
}
