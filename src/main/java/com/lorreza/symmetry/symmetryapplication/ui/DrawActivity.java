/*
 * Runs the symmetry drawing screen. It reads the screen size and an optional draft bitmap path
 * from the launching intent, puts a DrawView in the root layout, and connects toolbar buttons,
 * color grids and pop-up windows to the static PaintInfoInstance and SymmetryUtil state. A blank
 * canvas gets its view at once, while a draft waits behind a dialog until a delayed handler
 * message or a cancel builds it. Camera, gallery, crop and screen-capture requests come back
 * through onActivityResult, which replaces the background bitmap, starts a crop or starts the
 * recording service. Save, share and wallpaper each draw the background and then the drawing into
 * a new bitmap before writing it out.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.ScreenRecordService;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.ColorAdapter;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.minterface.PaintInterface;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.BitmapLoadUtil;
import com.lorreza.symmetry.symmetryapplication.util.ColorUtil;
import com.lorreza.symmetry.symmetryapplication.util.FileUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SelectPicFromKitKat;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;
import com.lorreza.symmetry.symmetryapplication.view.CommonDialog;
import com.lorreza.symmetry.symmetryapplication.view.DrawView;
import com.lorreza.symmetry.symmetryapplication.view.ListDialog;
import com.lorreza.symmetry.symmetryapplication.view.MyToast;
import com.lorreza.symmetry.symmetryapplication.view.PicturePopWindow;
import com.lorreza.symmetry.symmetryapplication.view.ProgressPopWindow;
import com.lorreza.symmetry.symmetryapplication.view.ScaleSettingPopWindow;
import com.lorreza.symmetry.symmetryapplication.view.SelectPaintPopWindow;
import com.lorreza.symmetry.symmetryapplication.view.colorpick.ColorPickerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as DrawView's gesture listener, as the click listener for the toolbar views, and as the
 * callback for the pop-up windows through PaintInterface and PictureInterface. Those windows
 * receive this activity as both their context and their callback.
 */
public class DrawActivity extends BaseActivity implements DrawView.MyGestureListener, View.OnClickListener,
        PaintInterface, PicturePopWindow.PictureInterface {
    private static final String TAG = "DrawActivity";
    /**
     * Request codes let onActivityResult tell each returning request apart. SHARE_REQUEST_CODE has
     * no case of its own there, so a share result falls to the default branch.
     */
    private static final int SHARE_REQUEST_CODE = 1;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
    private static final int REQUEST_MEDIA_PROJECTION = 1000;
    /**
     * Intent extra keys read in initData. DRAFTPATH carries the path that BitmapLoadUtil loads as
     * the starting bitmap, and DRAFTNAME carries the file name that saveDraft reuses.
     */
    public static final String DRAFTNAME = "draftname";
    public static final String DRAFTPATH = "draftpath";
    //最外层的承载容器
    RelativeLayout mPaintLayout;
    /**
     * Null before initFrontView runs and after onDestroy. This is why undo, redo,
     * showMauxiliaryLines and showPath check it before use.
     */
    DrawView paintView;
    //用于绘制的bitmap
    Bitmap drawBitmap;
    String draftName;
    String draftPath;
    /**
     * Canvas size in pixels, zero at start. A new canvas takes the screen size, a draft takes its
     * bitmap's size, and a confirmed clear dialog sets the chosen size. Camera and gallery images
     * are loaded at this size.
     */
    private int bWidth = 0, bHeight = 0;
    /**
     * Full display size from initData. It sizes a new blank canvas, the DrawView itself and the
     * fit-to-screen scale.
     */
    private int screenWidth = 0, screenHeight = 0;
    ImageView note_changemode;
    ImageView note_undo;
    ImageView note_redo;
    ImageView note_paint;
    TextView note_size;
    ImageView note_draw_pic;
    ImageView note_draw_shape;
    ImageView note_rotate_image;
    ImageView note_showdismiss;
    TextView note_alpha;
    ImageView pickcolor_color;
    ImageView pickcolor_fill;
    View note_top_bar, note_shape, note_bottom_bar;
    View note_top_adjust;
    View note_color_bar;
    ImageView square_item;
    ImageView circle_item;
    ImageView trangle_item;
    ImageView text_item;
    ImageView close_item;
    TextView radius_text;
    TextView radius_size;
    SeekBar radius_seekbar;
    EditText edit_t;
    TextView topTitle;
    RelativeLayout rotate_relative;
    TextView cancelAdjust, confirmAdjust;
    SeekBar set_seekbar;
    TextView show_mauxiliary_num_text;
    /**
     * Guide-line count that Cancel or Back restores. setSeekbarInfo sets it from SymmetryUtil and
     * adjustMauxiliary captures it again.
     */
    int orignalPos = 1;
    private ListDialog mDialog;
    /**
     * Kept on the activity, so a DrawView rebuilt by initFrontView gets the same guide-line
     * visibility as the one it replaces.
     */
    private boolean isShowMauxiliary = true;
    /**
     * Turns true as soon as capture permission is requested, before the user answers. A refusal
     * sets it back in onActivityResult.
     */
    boolean isRecord = false;
    /**
     * Only user drags change the count. Calls to setProgress from code report fromUser false and
     * are skipped, so setCancelOpt calls setMauxiliaryNumShow itself before it moves the bar.
     */
    SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int num = progress;
                // Progress 0 is applied as 1, so dragging to the far left still leaves one sector.
                if (num == 0) {
                    num = 1;
                }
                setMauxiliaryNumShow(num);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A draft that is still waiting is not built on the closed screen.
        mHandler.removeMessages(0);
        // Frees the source bitmap and deletes the undo image folder under the storage root.
        // undoPath points at this same folder.
        PGUtil.clearBmp(drawBitmap);
        PGUtil.deleteFolder(new File(rootPath + "/symmetry/redoimg/"));
        // Clearing the view lets it release its own resources. The null check covers a draft
        // screen closed before its view was built.
        if (paintView != null) {
            paintView.clear();
            paintView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        initData();
        initView();
        initShapeView();
        initTopView();
        setIconShow();
    }

    /**
     * Toolbar buttons that act on the whole canvas. Each click reaches onClick, which tells them
     * apart by view id.
     */
    private void initTopView() {

        note_changemode = (ImageView) findViewById(R.id.note_changemode);
        note_changemode.setOnClickListener(this);

        findViewById(R.id.note_save).setOnClickListener(this);
        findViewById(R.id.note_wallpaper).setOnClickListener(this);
        findViewById(R.id.note_sumidu).setOnClickListener(this);
        findViewById(R.id.note_share_iv).setOnClickListener(this);
        findViewById(R.id.note_delete).setOnClickListener(this);
        findViewById(R.id.note_canvassize).setOnClickListener(this);

        note_showdismiss = (ImageView) findViewById(R.id.note_showdismiss);
        note_showdismiss.setOnClickListener(this);

    }

    /**
     * PaintInfoInstance fields are static, so these resets stop a new screen from starting with
     * the previous screen's mode, size and color.
     */
    private void initData() {
        PaintInfoInstance.paintMode = 1;
        PaintInfoInstance.size = 3;
        PaintInfoInstance.color = Color.BLACK;

        // Reads the display size in pixels through the window manager's default display.
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 草稿的名字
        draftName = getIntent().getStringExtra(DRAFTNAME);
        // 草稿的存储路径
        draftPath = getIntent().getStringExtra(DRAFTPATH);

        // rootPath may be empty. In that case saveDraft shows a failure toast and shareOpus falls
        // back to the cache directory.
        rootPath = BitmapCache.getInstance().getSdPath(this);

        // Public and static, so it can be read without an instance. onDestroy removes this folder.
        undoPath = rootPath + "/symmetry/redoimg/";

        // 复制内置的图片
        FileUtil.copyDataToSD(this, "icon_picture_native.png", rootPath + "/symmetry/drawpic/");
        // Copies the built-in pictures into drawpic, the same folder where the ADD_PICTURE crop
        // writes new ones.
        FileUtil.copyDataToSD(this, "icon_picture_native1.png", rootPath + "/symmetry/drawpic/");
        FileUtil.copyDataToSD(this, "icon_picture_native2.png", rootPath + "/symmetry/drawpic/");

        // Runs before initView, whose setSeekbarInfo reads the count bar's limits and start
        // position from SymmetryUtil.
        SymmetryUtil.get().initData();
    }

    /**
     * Swaps the top toolbar and the guide-line adjust bar. Every caller passes one VISIBLE and the
     * other GONE, so exactly one of them is on screen.
     */
    private void setBarShowDismiss(int adjust, int top) {
        note_top_bar.setVisibility(top);
        note_top_adjust.setVisibility(adjust);
    }

    /**
     * Finds and wires the bottom tools, then initWritePage creates the canvas and getView builds
     * the color grids. mPaintLayout has to be found first, because initFrontView adds the DrawView
     * to it.
     */
    private void initView() {
        mPaintLayout = (RelativeLayout) findViewById(R.id.draw_page_root);
        note_top_bar = findViewById(R.id.note_top_bar);
        note_top_adjust = findViewById(R.id.note_top_adjust);
        note_bottom_bar = findViewById(R.id.note_bottom_bar);

        setBarShowDismiss(View.GONE, View.VISIBLE);

        note_undo = (ImageView) findViewById(R.id.note_undo);
        note_redo = (ImageView) findViewById(R.id.note_redo);
        note_paint = (ImageView) findViewById(R.id.note_paint);

        note_size = (TextView) findViewById(R.id.note_size);
        // The size and alpha labels and the swatch tint start from the shared state that initData
        // has just reset.
        note_size.setText("" + PaintInfoInstance.size);

        note_alpha = (TextView) findViewById(R.id.note_alpha);
        note_alpha.setText("" + PaintInfoInstance.getAlphaRate());
        pickcolor_color = (ImageView) findViewById(R.id.pickcolor_color);
        pickcolor_color.setColorFilter(PaintInfoInstance.color);

        topTitle = (TextView) findViewById(R.id.top_title);
        // Toggles screen recording through onClick. Its label follows isRecord, switching between
        // start and stop text.
        topTitle.setText("开始录屏");
        topTitle.setOnClickListener(this);
        topTitle.setVisibility(View.INVISIBLE);
        rotate_relative = (RelativeLayout) findViewById(R.id.rotate_relative);
        rotate_relative.setOnClickListener(this);

        cancelAdjust = (TextView) findViewById(R.id.top_cancel);
        confirmAdjust = (TextView) findViewById(R.id.top_confirm);
        cancelAdjust.setOnClickListener(this);
        confirmAdjust.setOnClickListener(this);

        set_seekbar = (SeekBar) findViewById(R.id.set_seekbar);
        show_mauxiliary_num_text = (TextView) findViewById(R.id.show_mauxiliary_num_text);

        // Setting the listener before setSeekbarInfo does not matter for that call. Its
        // setProgress comes from code, and the listener ignores changes that do not come from the
        // user.
        set_seekbar.setOnSeekBarChangeListener(seekbarChangeListener);

        setSeekbarInfo();

        note_undo.setOnClickListener(this);
        note_redo.setOnClickListener(this);
        note_paint.setOnClickListener(this);
        note_size.setOnClickListener(this);
        note_alpha.setOnClickListener(this);
        pickcolor_color.setOnClickListener(this);

        // A blank canvas builds the DrawView now, while a draft shows the wait dialog first.
        initWritePage();

        getView();

    }

    /**
     * Shows the rotate-image tool only for symmetry modes 1, 2 and 3. It also moves paint mode 5,
     * which setShapePaint picks for rotate pictures, back to mode 1 under any other mode.
     */
    private void setIconShow() {
        SymmetryUtil.get().getCellSeekbarInitPos();

        if (SymmetryUtil.symmetryMode == 1 || SymmetryUtil.symmetryMode == 2 || SymmetryUtil.symmetryMode == 3) {
            note_rotate_image.setVisibility(View.VISIBLE);
            note_rotate_image.setOnClickListener(this);
        } else {
            note_rotate_image.setVisibility(View.GONE);
        }

        // For example, paintMode 5 with symmetryMode 4 becomes mode 1, while paintMode 5 with
        // symmetryMode 2 stays 5.
        if (PaintInfoInstance.paintMode == 5 &&
                (SymmetryUtil.symmetryMode != 1 && SymmetryUtil.symmetryMode != 2 && SymmetryUtil.symmetryMode != 3)) {
            PaintInfoInstance.paintMode = 1;
        }

    }

    /**
     * Wires the shape panel, which holds the square, circle, triangle and text buttons, the fill
     * swatch, the size bar and the text field. Each of them writes into PaintInfoInstance,
     * directly or through the color picker.
     */
    private void initShapeView() {
        note_draw_shape = (ImageView) findViewById(R.id.note_draw_shape);
        note_draw_shape.setImageResource(R.drawable.icon_shape);
        note_draw_shape.setOnClickListener(this);
        note_draw_pic = (ImageView) findViewById(R.id.note_draw_pic);
        note_draw_pic.setOnClickListener(this);

        note_rotate_image = (ImageView) findViewById(R.id.note_rotate_image);
        note_rotate_image.setOnClickListener(this);

        note_shape = findViewById(R.id.note_shape);
        square_item = (ImageView) findViewById(R.id.square_item);
        circle_item = (ImageView) findViewById(R.id.circle_item);
        trangle_item = (ImageView) findViewById(R.id.trangle_item);
        text_item = (ImageView) findViewById(R.id.text_item);
        close_item = (ImageView) findViewById(R.id.close_item);
        findViewById(R.id.fill_root).setOnClickListener(this);
        pickcolor_fill = (ImageView) findViewById(R.id.pickcolor_fill);
        pickcolor_fill.setColorFilter(PaintInfoInstance.fillColor);
        close_item.setOnClickListener(this);
        square_item.setOnClickListener(this);
        circle_item.setOnClickListener(this);
        trangle_item.setOnClickListener(this);
        text_item.setOnClickListener(this);

        radius_text = (TextView) findViewById(R.id.radius_text);
        radius_size = (TextView) findViewById(R.id.radius_size);
        radius_size.setText("" + PaintInfoInstance.shapeSize);
        radius_seekbar = (SeekBar) findViewById(R.id.radius_seekbar);
        // The bar starts at the stored shapeSize, and the label shows that same value.
        radius_seekbar.setProgress(PaintInfoInstance.shapeSize);

        edit_t = (EditText) findViewById(R.id.edit_t);

        radius_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // There is no fromUser check here, so changes from code are floored too. Dragging
                // to 0 or 1 stores 2, and dragging to 40 stores 40.
                int ppogress = progress;
                if (progress < 2) {
                    ppogress = 2;
                }
                PaintInfoInstance.shapeSize = ppogress;
                radius_size.setText("" + PaintInfoInstance.shapeSize);
            }
        });

        edit_t.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit replaces drawText with the whole field, so the text shape uses
                // whatever is typed at the moment.
                PaintInfoInstance.drawText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Calls initCellDegree on SymmetryUtil, then takes the bar's maximum and start position from
     * it. The start position is recorded as orignalPos and shown as the count. changeStyle calls
     * this again after a mode change.
     */
    private void setSeekbarInfo() {
        SymmetryUtil.get().initCellDegree();
        set_seekbar.setMax(SymmetryUtil.get().getSeekbarMax());
        orignalPos = SymmetryUtil.get().getSeekbarInitPos();
        set_seekbar.setProgress(orignalPos);
        show_mauxiliary_num_text.setText("" + orignalPos);
    }

    /**
     * Applies a guide-line count by asking SymmetryUtil to redraw the grid into the view's guide
     * bitmap with the view's guide paint. In paint mode 5 it also recomputes the image painter's
     * point list from its first point. paintView must exist, since its fields are read directly.
     */
    private void setMauxiliaryNumShow(int progress) {
        int num = progress;
        // The same floor as the listener: 0 or less becomes 1.
        if (progress <= 0) {
            num = 1;
        }
        show_mauxiliary_num_text.setText("" + num);
        SymmetryUtil.get().adjustGrid(paintView.mMauxiliaryCanvas, paintView.mMauxiliaryBitmap, paintView.mMauxiliaryLinesPaint, num);
        if (PaintInfoInstance.paintMode == 5) {
            paintView.imagePaint.getPointList(paintView.imagePaint.getFirstPoint());
        }
        paintView.invalidate();
    }

    GridView baseColorView;
    GridView usedGrid;

    ColorAdapter usedGridAdapter;
    private int itemWidth;

    /**
     * Each color cell gets a ninth of the screen width left after ten 6 dp gaps. For example, on a
     * 1080 px screen where 6 dp is 18 px, (1080 − 180) / 9 gives 100 px cells.
     */
    private void getView() {
        itemWidth = (SymmetryApp.getmSWidth() - PGUtil.dip2px(this, 6.0F) * 10) / 9;

        // 颜色列表
        note_color_bar = findViewById(R.id.note_color_bar);
        baseColorView = (GridView) findViewById(R.id.gridcolor1);

        // The base grid holds background choices from the color array. The used grid below holds
        // pen colors from useColor.
        baseColorView.setAdapter(new ColorAdapter(this, color, itemWidth, true));
        baseColorView.setOnItemClickListener(colorItemclick);

        // userColor has to run before the used-color adapter is built, so the grid starts out
        // showing the saved custom colors.
        userColor();
        usedGrid = (GridView) findViewById(R.id.usedGrid1);
        usedGridAdapter = new ColorAdapter(this, useColor, itemWidth, false);
        usedGrid.setAdapter(usedGridAdapter);
        usedGrid.setOnItemClickListener(colorItemclick);
    }

    /**
     * Back while the adjust bar is showing cancels the adjustment and restores the earlier count,
     * instead of leaving the screen. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && note_top_adjust.isShown()) {
            setCancelOpt();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 颜色列表的点击事件，最后一项打开取色或选图对话框
     */

    AdapterView.OnItemClickListener colorItemclick = new AdapterView.OnItemClickListener() {

        // Both grids share this listener and are told apart by the parent view id.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (parent.getId()) {
                case R.id.usedGrid1:

                    // The last used-color cell opens the pen picker, and any other cell becomes
                    // the pen color. With 36 entries, position 35 opens the picker and position 27
                    // picks the first saved custom color.
                    if (position == useColor.length - 1) {

                        showCPDialog(null, 1);
                    } else {
                        // The static DrawView.mIsChangeColor flag is raised on every pen color
                        // change: here, in the picker, and in onGetColorEnd.
                        DrawView.mIsChangeColor = true;
                        if (position < useColor.length) {
                            PaintInfoInstance.color = useColor[position];
                        }
                        MyToast.getInstance(DrawActivity.this).showColorToast();
                        // The bar is showing when a cell is tapped, so pickColor closes it and
                        // tints the swatch with the new color.
                        pickColor();
                    }

                    break;

                case R.id.gridcolor1:

                    // In the nine-entry background list, position 8 opens the camera and gallery
                    // chooser, position 7 opens the background picker, and positions 0 to 6 fill
                    // the background with that entry.
                    if (position == color.length - 1) {
                        showGuideDialog();
                    } else if (position == color.length - 2) {
                        showCPDialog(null, 2);
                    } else {
                        paintView.drawBackBitmap(color[position]);
                        pickColor();
                    }

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Asks for the camera permission, then shows a two-row list. The label strings are camera and
     * then gallery, and OperateItemListener handles them as positions 0 and 1.
     */
    private void showGuideDialog() {
        PGUtil.initPermission(this, Manifest.permission.CAMERA);
        mDialog = new ListDialog(DrawActivity.this);

        int[][] list = {
                {R.color.transparent,
                        R.color.transparent},
                {R.string.note_camera_str,
                        R.string.library_select,
                }
        };

        mDialog.setOperate(list, new OperateItemListener());
    }

    /**
     * Below Android N, the camera writes to a time-stamped file in the camera folder through a
     * file Uri. From N on, file Uris cannot be passed to other apps, so the target is
     * images/default.jpg under internal files, shared through the FileProvider authority with read
     * and write grants. Either way, tempFile keeps the target for onActivityResult.
     */
    public void startCapture() {
        boolean hasN = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hasN = true;
        }
        if (!hasN) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            tempFile = new File(getPhotoFilePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = new File(getFilesDir(), "images");
            path.mkdirs();
            // The same file is used on every N+ capture, so each new photo replaces the one
            // before. The gallery branch of OperateItemListener points at this file too.
            tempFile = new File(path, "default.jpg");
            Uri imageUri = FileProvider.getUriForFile(this,
                    "com.lorreza.symmetry.symmetryapplication.fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    private Uri mUri = null;
    private static final int PHOTO_SELECT_PIC = 14;
    /**
     * Tells setShapePaint which picture window chose the bitmap: true after the rotate-image
     * button, false after the picture button.
     */
    boolean isRotate = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only a taken photo is loaded, since the file can still hold an earlier one. A
            // missing or unreadable file leaves the background unchanged.
            case PHOTO_REQUEST_TAKEPHOTO:
                dismissColorView();
                if (tempFile != null && resultCode == RESULT_OK) {
                    Bitmap tempMap = BitmapLoadUtil.get().getBackBitmap(tempFile.getAbsolutePath(), bWidth, bHeight);
                    if (PGUtil.isBmpNotNull(tempMap)) {
                        paintView.mBackBitmap = tempMap;
                    }

                }
                break;
            // Resolves the picked Uri to a file path and loads it at canvas size. An empty path or
            // a thrown exception leaves the background as it was, and the exception is printed.
            case PHOTO_SELECT_PIC:
                dismissColorView();
                if (data != null) {
                    mUri = data.getData();
                    try {
                        String path = SelectPicFromKitKat.getPath(DrawActivity.this,
                                mUri);
                        if (!PGUtil.isStringNull(path)) {
                            Bitmap tempMap = BitmapLoadUtil.get().getBackBitmap(path, bWidth, bHeight);
                            if (PGUtil.isBmpNotNull(tempMap)) {
                                paintView.mBackBitmap = tempMap;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // A picture picked for the picture brush goes to the system crop action as a 1:1, 300
            // x 300 PNG. It is written to drawpic under a name made of the current time in
            // milliseconds.
            case PicturePopWindow.ADD_PICTURE:
                if (data != null) {
                    mUri = data.getData();
                    String path = SelectPicFromKitKat.getPath(DrawActivity.this,
                            mUri);

                    String outPathStr = BitmapCache.getInstance().getSdPath(this) + "/symmetry/drawpic/" + System.currentTimeMillis(); // 要保存图片这样命名

                    //输出文件
                    File file = new File(outPathStr);
                    Uri outputUri = Uri.fromFile(file);

                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(getImageContentUri(new File(path)), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("scale", true);
                    intent.putExtra("circleCrop", "false");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true); // face detection

                    // Wrapping the crop intent in a chooser lets the user pick among apps that
                    // handle the crop action. The result comes back as REQUEST_PICKER_AND_CROP.
                    intent = Intent.createChooser(intent, "裁剪图片");
                    startActivityForResult(intent, PicturePopWindow.REQUEST_PICKER_AND_CROP);
                }
                break;
            case PicturePopWindow.REQUEST_PICKER_AND_CROP:
                // The crop wrote to the EXTRA_OUTPUT file directly, so the only thing left is to
                // confirm with a toast.
                if (data != null) {
                    Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_MEDIA_PROJECTION:
                // On approval, the projection result, the screen size and the density go to
                // ScreenRecordService as extras. A refusal undoes the state that startScreenRecord
                // set in advance.
                if (resultCode == RESULT_OK) {
                    Intent service = new Intent(this, ScreenRecordService.class);
                    service.putExtra("resultCode", resultCode);
                    service.putExtra("resultData", data);
                    service.putExtra("mScreenWidth", SymmetryApp.getmSWidth());
                    service.putExtra("mScreenHeight", SymmetryApp.getmSHeight());
                    service.putExtra("mScreenDensity", SymmetryApp.getmDensity());

                    startService(service);
                    Toast.makeText(this, "录屏开始", Toast.LENGTH_SHORT).show();
                } else {   //开启录屏取消在此
                    isRecord = false;
                    topTitle.setText(new String("开始录屏"));
                    Toast.makeText(this, "录屏失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's path and returns the images
     * content Uri with that row's id appended. With no row, it inserts one for a file that exists
     * and returns the new Uri, or returns null when the file is missing. The cursor is closed on
     * both branches.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private String rootPath;

    /**
     * Builds rootPath/symmetry/camera/IMG_ followed by the date and time and .jpg, creating the
     * folder if needed. IMG is quoted in the pattern, so it stays literal. Two photos taken in the
     * same second get the same name.
     */
    private String getPhotoFilePath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        String path = rootPath + "/symmetry/camera/";
        File pictureFileDir = new File(path);
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }
        StringBuffer sb = new StringBuffer(path);
        sb.append(dateFormat.format(date));
        sb.append(".jpg");

        return sb.toString();
    }

    private File tempFile;

    /**
     * 取色对话框，mode 1：画笔颜色，2：背景颜色，3：填充颜色
     */
    protected void showCPDialog(final Bundle savedInstanceState, final int mode) {

        // Pen and background modes open at the current pen color. Only fill mode opens at the fill
        // color.
        int inputColor = PaintInfoInstance.color;
        if (mode == 3) {
            inputColor = PaintInfoInstance.fillColor;
        }

        cpDialog = new ColorPickerDialog(DrawActivity.this, inputColor);
        cpDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                // A pen color is stored in the shared state, written out through ColorUtil, and
                // reloaded into the used grid. The picker was opened from the showing bar, so
                // pickColor then closes it.
                if (mode == 1) {
                    DrawView.mIsChangeColor = true;
                    PaintInfoInstance.color = color;

                    ColorUtil.WriteColortoFile(DrawActivity.this, "" + color);

                    refreshUsedColor();

                    pickColor();
                } else if (mode == 2) {

                    // A background color fills the background. pickColor closes the bar that was
                    // open when the picker started.
                    paintView.drawBackBitmap(color);
                    pickColor();

                } else if (mode == 3) {
                    // Fill mode only updates the fill color and its swatch, and leaves the color
                    // bar as it is.
                    PaintInfoInstance.fillColor = color;
                    pickcolor_fill.setColorFilter(PaintInfoInstance.fillColor);
                }
            }
        });
        cpDialog.setAlphaSliderVisible(true);
        cpDialog.setHexValueEnabled(true);

        // A saved state, when given, restores the picker. Every caller here passes null.
        if (savedInstanceState != null)
            cpDialog.onRestoreInstanceState(savedInstanceState);
        cpDialog.show();
    }

    /**
     * Reloads the custom slots and tells the adapter, which holds the same useColor array, to
     * redraw.
     */
    private void refreshUsedColor() {
        userColor();
        if (usedGridAdapter != null) {
            usedGridAdapter.notifyDataSetChanged();
        }
    }

    private ColorPickerDialog cpDialog;

    /**
     * Copies the saved custom colors into useColor slots 27 to 34 in file order. Entries after the
     * eighth are dropped, and slot 35, the picker cell, is never written. Three saved colors fill
     * slots 27, 28 and 29 and leave slots 30 to 34 at their defaults.
     */
    private void userColor() {
        String result = ColorUtil.readColortoFile(this);
        if (!PGUtil.isStringNull(result)) {
            int[] array = PGUtil.getIntArrayByString(result);
            for (int i = 0; i <= array.length - 1; i++) {
                if (i + 27 <= useColor.length - 2) {
                    useColor[i + 27] = array[i];
                }
            }
        }
    }

    /**
     * Background choices. The click listener treats the last two positions as actions, the picker
     * and the photo chooser, rather than colors to fill with.
     */
    private int[] color = new int[]{Color.BLACK, Color.WHITE, 0xffef7474,
            0xffeadf1c, 0xff8bbd5a, 0xff3e7cbf, 0x00000000, 0xfffffffe, 0xfffffffd};
    private int eraser = 0xffffffff;

    /**
     * Pen colors, 36 entries: fixed presets in slots 0 to 26, custom slots 27 to 34 filled by
     * userColor, and a final cell that opens the picker.
     */
    private int[] useColor = new int[]{0xff050505, 0xff7d0000, 0xff7d0023, 0xffa84200, 0xffb7ab00, 0xff31b16c, 0xff005853, 0xff00479d,
            0xff5f52a0, 0xffb6b6b6, 0xffa40001, 0xffa40036, 0xffeb6101, 0xfffff100, 0xff7fc269, 0xff00736d, 0xff448ac9, 0xff8957a1,
            0xffffffff, 0xffe60013, 0xffe50050, 0xfff7b551, 0xfffff45c, 0xffb3d465, 0xff12b4b1, 0xff00b7ee, 0x00000000, 0xff868686,
            0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xfffffffe,};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title:
                // isRecord decides the direction, so the same title view starts and stops
                // recording.
                if (!isRecord) {
                    startScreenRecord();
                } else {
                    stopScreenRecord();
                }
                break;
            case R.id.fill_root:
                showCPDialog(null, 3);
                break;
            case R.id.note_changemode:
                dismissColorView();
                break;
            case R.id.note_canvassize:
                dismissColorView();
                // The canvas-size window is anchored to the change-mode button. Its callback is
                // createCanvasByScale.
                new ScaleSettingPopWindow(this, this).show(note_changemode);

                break;
            case R.id.note_save:
                saveDraft();
                break;
            case R.id.note_share_iv:
                share();
                break;
            case R.id.note_wallpaper:
                showSetWallPaperDialog(R.string.set_wallpaper_toast);
                break;
            case R.id.note_delete:
                clearContent();
                break;
            case R.id.note_sumidu:
                adjustMauxiliary();
                break;
            case R.id.note_showdismiss:
                // Inverts the stored visibility. showMauxiliaryLines updates isShowMauxiliary
                // before the icon is chosen from it below.
                showMauxiliaryLines(isShowMauxiliary ? false : true);
                if (isShowMauxiliary) {
                    note_showdismiss.setImageResource(R.drawable.note_show_icon);
                } else {
                    note_showdismiss.setImageResource(R.drawable.note_dismiss_icon);
                }
                break;
            case R.id.pickcolor_color:
                pickColor();
                note_shape.setVisibility(View.GONE);
                break;
            case R.id.note_paint:
                dismissColorView();
                note_shape.setVisibility(View.GONE);
                new SelectPaintPopWindow(this, this).show(note_paint, note_bottom_bar);
                break;
            case R.id.note_rotate_image:
                // isRotate is set before the window opens. setShapePaint is called back later with
                // the chosen bitmap and reads it to pick a mode. The window gets type 4 here and
                // type 0 for the plain picture button.
                isRotate = true;
                dismissColorView();
                note_shape.setVisibility(View.GONE);
                new PicturePopWindow(this, 4, this).show(note_draw_pic, note_bottom_bar);
                break;
            case R.id.note_draw_pic:
                isRotate = false;
                dismissColorView();
                note_shape.setVisibility(View.GONE);
                new PicturePopWindow(this, 0, this).show(note_draw_pic, note_bottom_bar);
                break;
            case R.id.note_size:
                dismissColorView();
                note_shape.setVisibility(View.GONE);
                // The third argument picks the window's variant: 0 from the size button, 1 from
                // the alpha button, 2 from the rotate button.
                new ProgressPopWindow(this, this, 0).show(note_size, note_bottom_bar);
                break;
            case R.id.note_undo:
                dismissColorView();
                if (paintView != null)
                    paintView.undo();
                break;
            case R.id.note_redo:
                dismissColorView();
                if (paintView != null)
                    paintView.redo();
                break;
            case R.id.note_draw_shape:

                // A second tap closes the panel and the keyboard. Opening it selects paint mode 4
                // and undoes any automatic size change.
                if (note_shape.isShown()) {
                    PGUtil.hideSoftKeyboard(this);
                    note_shape.setVisibility(View.GONE);
                } else {
                    dismissColorView();
                    note_shape.setVisibility(View.VISIBLE);
                    PaintInfoInstance.paintMode = 4;
                    restorePaintSize();
                }

                break;
            case R.id.rotate_relative:

                dismissColorView();
                // The rotate notice shows until its dismiss button stores rotate_toast as false.
                // The progress window opens either way.
                boolean isToSHow = SymmetryApp.mSettings.getBoolean("rotate_toast", true);
                if (isToSHow) {
                    showRotateToastDialog();
                }
                new ProgressPopWindow(this, this, 2).show(rotate_relative, note_bottom_bar);
                break;
            case R.id.note_alpha:
                dismissColorView();
                note_shape.setVisibility(View.GONE);
                new ProgressPopWindow(this, this, 1).show(note_alpha,
                        note_bottom_bar);
                break;
            case R.id.square_item:
                // Every shape shows the size bar. Only the text shape also shows the text field.
                seekbarShowDismiss(View.VISIBLE, View.GONE);
                setBackground(1, 0, 0, 0);
                break;
            case R.id.circle_item:
                seekbarShowDismiss(View.VISIBLE, View.GONE);
                setBackground(0, 1, 0, 0);
                break;
            case R.id.trangle_item:
                seekbarShowDismiss(View.VISIBLE, View.GONE);
                setBackground(0, 0, 1, 0);
                break;
            case R.id.text_item:
                seekbarShowDismiss(View.VISIBLE, View.VISIBLE);
                setBackground(0, 0, 0, 1);
                break;
            case R.id.close_item:
                PGUtil.hideSoftKeyboard(this);
                note_shape.setVisibility(View.GONE);
                break;

            case R.id.top_cancel:
                setCancelOpt();
                break;
            case R.id.top_confirm:
                // Confirm keeps the count already applied while dragging, and only swaps the bars
                // back.
                setBarShowDismiss(View.GONE, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard whenever the text field is about to be hidden.
     */
    private void seekbarShowDismiss(int seekbar, int edittext) {
        if (edittext == View.GONE) {
            PGUtil.hideSoftKeyboard(this);
        }
        radius_seekbar.setVisibility(seekbar);
        edit_t.setVisibility(edittext);
    }

    /**
     * Highlights the chosen shape button, sets the size label, and sets paintView's shape type: 0
     * square, 1 circle, 2 triangle, 3 text. Every caller sets exactly one argument to 1. paintView
     * must exist.
     */
    private void setBackground(int square, int circle, int trangle, int text) {
        restorePaintSize();
        if (square == 1) {
            square_item.setBackgroundResource(R.drawable.shape_bg);
            circle_item.setBackgroundResource(R.color.transparent);
            trangle_item.setBackgroundResource(R.color.transparent);
            text_item.setBackgroundResource(R.color.transparent);
            radius_text.setText(R.string.length);
            paintView.shapePaint.setShapeType(0);
        }
        if (circle == 1) {
            square_item.setBackgroundResource(R.color.transparent);
            circle_item.setBackgroundResource(R.drawable.shape_bg);
            trangle_item.setBackgroundResource(R.color.transparent);
            text_item.setBackgroundResource(R.color.transparent);
            radius_text.setText(R.string.radius);
            paintView.shapePaint.setShapeType(1);
        }
        if (trangle == 1) {
            square_item.setBackgroundResource(R.color.transparent);
            circle_item.setBackgroundResource(R.color.transparent);
            trangle_item.setBackgroundResource(R.drawable.shape_bg);
            text_item.setBackgroundResource(R.color.transparent);
            radius_text.setText(R.string.length);
            paintView.shapePaint.setShapeType(2);
        }
        if (text == 1) {
            square_item.setBackgroundResource(R.color.transparent);
            circle_item.setBackgroundResource(R.color.transparent);
            trangle_item.setBackgroundResource(R.color.transparent);
            text_item.setBackgroundResource(R.drawable.shape_bg);
            radius_text.setText(R.string.size);
            paintView.shapePaint.setShapeType(3);
        }


    }

    /**
     * Undoes the thickening that setShapePaint applies. A size raised to 30 automatically goes
     * back to 3. A size the user chose has autoChange false and is kept.
     */
    private void restorePaintSize() {
        if (PaintInfoInstance.autoChange) {
            PaintInfoInstance.autoChange = false;
            PaintInfoInstance.size = 3;
            note_size.setText("" + PaintInfoInstance.size);
        }
    }

    /**
     * PictureInterface callback with the bitmap a picture window chose. isRotate decides which
     * painter receives it.
     */
    @Override
    public void setShapePaint(Bitmap bitmap) {
        if (!isRotate) {
            // 图片画笔过细时自动加粗
            if (PaintInfoInstance.size < 15) {
                PaintInfoInstance.size = 30;
                PaintInfoInstance.autoChange = true;
                note_size.setText("" + PaintInfoInstance.size);
            }
            PaintInfoInstance.paintMode = 4;
            paintView.shapePaint.initBitmap(bitmap);
            paintView.shapePaint.setShapeType(100);
        } else {
            // Rotate pictures use paint mode 5 and imagePaint, and the view redraws at once.
            PaintInfoInstance.paintMode = 5;
            paintView.imagePaint.initBitmap(bitmap);
            paintView.invalidate();
        }
    }

    /**
     * Reapplies orignalPos to the grid and then moves the bar back. setProgress alone would not
     * redraw, because the listener ignores changes that do not come from the user.
     */
    private void setCancelOpt() {
        setMauxiliaryNumShow(orignalPos);
        set_seekbar.setProgress(orignalPos);
        setBarShowDismiss(View.GONE, View.VISIBLE);
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With more than one undo entry, the save dialog is shown. With one or none, or with no
        // view yet, the activity simply finishes.
        if (paintView != null && paintView.undoList.size() > 1) {
            showSaveDialog(R.string.save_to_draft);
        } else {
            finish();
        }
    }

    CommonDialog mConfirmClearDialog;

    /**
     * Both buttons finish the activity, and confirm saves the draft first. Touching outside the
     * dialog or pressing Back only closes it.
     */
    private void showSaveDialog(int textId) {
        mConfirmClearDialog = new CommonDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.two_button_dialog, null);
        View confirmButton = contentView.findViewById(R.id.confirm_button);
        View cancelButton = contentView.findViewById(R.id.cancel_button);

        TextView clearText = (TextView) contentView.findViewById(R.id.main_text);
        ViewGroup adLayout = (ViewGroup) contentView.findViewById(R.id.ad_root);

        clearText.setText(textId);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
                mConfirmClearDialog.dismiss();
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * A notice that shows only the dismiss button. It cannot be cancelled by touch or Back.
     * Dismissing it stores rotate_toast as false, so onClick stops showing it.
     */
    private void showRotateToastDialog() {
        CommonDialog mConfirmClearDialog = new CommonDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.two_button_dialog, null);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) contentView.findViewById(R.id.cancel_button);

        cancelButton.setText(R.string.iknow);

        confirmButton.setVisibility(View.GONE);

        TextView clearText = (TextView) contentView.findViewById(R.id.main_text);

        clearText.setText(R.string.rotate_toast);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor ed = SymmetryApp.mSettings.edit();
                ed.putBoolean("rotate_toast", false);
                ed.commit();
                mConfirmClearDialog.dismiss();

            }
        });


        mConfirmClearDialog.setContentView(contentView);

        mConfirmClearDialog.setCanceledOnTouchOutside(false);
        mConfirmClearDialog.setCancelable(false);
        mConfirmClearDialog.show();
    }

    /**
     * Draws a canvas-sized bitmap: a white fill, the background, the drawing, then the url_code
     * image scaled to a fifth of the drawing's width in the bottom-right corner. A 1080 px drawing
     * and a 270 px image give a scale of 1080 / 5 / 270 = 0.8, so a 216 px badge sits at left 864.
     * The bitmap is saved as a JPEG and its path is returned.
     */
    private String shareOpus() {

        // With no storage root, the shared file goes under the app cache directory instead.
        String mSharePath = rootPath;
        if (PGUtil.isStringNull(rootPath)) {
            mSharePath = getCacheDir().getPath();
        }
        String savePath = mSharePath + "/symmetry/camera/";
        PGUtil.mkDirs(savePath);
        String fileName = PGUtil.formatDate(System.currentTimeMillis());
        Bitmap newbmp = Bitmap.createBitmap(bWidth, bHeight,
                Bitmap.Config.ARGB_8888);
        newbmp.eraseColor(Color.WHITE);
        Canvas tempCanvas = new Canvas(newbmp);
        if (PGUtil.isBmpNotNull(paintView.mBackBitmap)) {
            tempCanvas.drawBitmap(paintView.mBackBitmap, 0, 0, null);
        }
        tempCanvas.drawBitmap(paintView.mDrawBitmap, 0, 0, null);

        Bitmap codeBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.url_code);

        Matrix matrix = new Matrix();
        float scale = 1f * paintView.mDrawBitmap.getWidth() / 5 / codeBitmap.getWidth();
        matrix.setScale(scale, scale);

        Bitmap tempBit = Bitmap.createBitmap(codeBitmap, 0, 0, codeBitmap.getWidth(), codeBitmap.getHeight(), matrix, true);
        int left = paintView.mDrawBitmap.getWidth() - tempBit.getWidth();
        int top = paintView.mDrawBitmap.getHeight() - tempBit.getHeight();
        tempCanvas.drawBitmap(tempBit, left, top, null);

        PGUtil.saveBitmap(this, newbmp, savePath, fileName, Bitmap.CompressFormat.JPEG, 100, true);
        // All three bitmaps made here are freed once the JPEG is written. paintView's own bitmaps
        // are left alone.
        PGUtil.clearBmp(codeBitmap);
        PGUtil.clearBmp(tempBit);
        PGUtil.clearBmp(newbmp);

        Log.i("xcf", "imgpath:" + savePath + fileName);
        return savePath + fileName;
    }

    /**
     * A blank canvas keeps bWidth x bHeight if they are set, for example by showClearDialog, and
     * otherwise uses the screen size. It takes a bitmap from BitmapCache, clears it to transparent
     * and builds the view now. A draft loads its file, falls back to a screen-sized cache bitmap,
     * and takes that bitmap's size as the canvas size.
     */
    private void initWritePage() {
        if (PGUtil.isStringNull(draftPath)) {
            PGUtil.clearBmp(drawBitmap);
            if (bWidth == 0 || bHeight == 0) {
                bWidth = screenWidth;
                bHeight = screenHeight;
            }

            drawBitmap = BitmapCache.getInstance().getBitmap(bWidth,
                    bHeight);

            // If the full-size bitmap is not usable, checkBitmap retries at half size.
            checkBitmap();

            // Alpha 0 clears every pixel, so only the background shows until drawing starts.
            drawBitmap.eraseColor(0x00ffffff);

            initFrontView();
        } else {

            drawBitmap = BitmapLoadUtil.get().getBitmap(draftPath);

            if (!PGUtil.isBmpNotNull(drawBitmap)) {
                drawBitmap = BitmapCache.getInstance().getBitmap(screenWidth, screenHeight);
            }
            bWidth = drawBitmap.getWidth();
            bHeight = drawBitmap.getHeight();

            // For a draft, paintView stays null until message 0 arrives 3000 ms later or the user
            // cancels the wait dialog. The dialog covers the screen meanwhile.
            showWaitDialog();
        }
    }

    Dialog mWaitDialog;

    /**
     * Shown only for drafts. Its two exits, the delayed message and a cancel, each lead to a
     * single initFrontView call. A cancel removes the pending message, and dismissing the dialog
     * from the handler does not count as a cancel.
     */
    private void showWaitDialog() {
        mWaitDialog = new Dialog(this, R.style.theme_dialog_alert);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.ad_load_layout, null);
        ViewGroup adLayout = (ViewGroup) contentView.findViewById(R.id.ad_root);
        mWaitDialog.setContentView(contentView);

        mWaitDialog.setCanceledOnTouchOutside(true);
        mWaitDialog.setCancelable(true);
        // Cancelling the wait builds the drawing view at once, so the screen is never usable
        // without it.
        mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.removeMessages(0);
                initFrontView();
            }
        });
        mWaitDialog.show();
        // Message 0 builds the drawing view and closes the wait dialog.
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper. Only message 0 is handled.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initFrontView();
                    if (mWaitDialog != null) {
                        mWaitDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * If BitmapCache gave no usable bitmap, it asks for half the width and height. For example, a
     * failed 1080 x 1920 request is retried at 540 x 960. An OutOfMemoryError on the retry is
     * printed, and any other throwable is thrown again.
     */
    private void checkBitmap() {
        if (!PGUtil.isBmpNotNull(drawBitmap)) {
            try {
                drawBitmap = BitmapCache.getInstance().getBitmap(
                        bWidth / 2, bHeight / 2);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Replaces any existing DrawView. The old one is cleared and removed from the layout, and the
     * new one gets drawBitmap through PGUtil.copy, or null when that bitmap is not usable.
     */
    private void initFrontView() {
        if (paintView != null) {
            paintView.clear();
            System.gc();
        }
        paintView = null;
        mPaintLayout.removeAllViews();
        if (PGUtil.isBmpNotNull(drawBitmap)) {
            paintView = new DrawView(this, screenWidth, screenHeight, PGUtil.copy(this, drawBitmap, false));
        } else {
            paintView = new DrawView(this, screenWidth, screenHeight, null);
        }

        // Applies the remembered guide-line visibility to the new view.
        showMauxiliaryLines(isShowMauxiliary);


        // Fits the canvas to the screen by using the smaller of the two ratios for both axes. A
        // 1080 x 1920 screen with a 1080 x 1080 canvas gives scaleW 1.0 and scaleH about 1.78, so
        // both become 1.0 and zoomh is (1920 − 1080) / 2 = 420.
        int zoomw = 0;
        int zoomh = 0;
        if (bWidth > 0 && bHeight > 0) {
            float scaleW = 1f * screenWidth / bWidth;
            float scaleH = 1f * screenHeight / bHeight;
            if (scaleW > scaleH) {
                zoomw = (int) ((screenWidth - bWidth * scaleH) / 2f);
                scaleW = scaleH;
            } else {
                zoomh = (int) ((screenHeight - bHeight * scaleW) / 2f);
                scaleH = scaleW;
            }
            paintView.setZoomWH(scaleW, scaleH);
        } else {
            // With no size yet, the canvas takes the screen size, matching the unscaled view.
            bWidth = screenWidth;
            bHeight = screenHeight;
        }

        paintView.setmGestureListener(this);
        // The view gets a transparent color background, and its background drawable's alpha is
        // then set to 150.
        paintView.setBackgroundColor(0x00000000);
        mPaintLayout.addView(paintView);
        paintView.getBackground().setAlpha(150);

        // 激活paintview
        paintView.requestFocus();
        paintView.setFocusable(true);

    }

    @Override
    public void onGetColor(int x, int y, int bcolor) {
        PGUtil.updatePickColorPopWindow(this, paintView, x, y, bcolor);
    }

    @Override
    public void onGetColorBegin(int x, int y, int bcolor) {
        PGUtil.showPickColorPopWindow(this, paintView, x, y);
        PGUtil.updatePickColorPopWindow(this, paintView, x, y, bcolor);
    }

    @Override
    public void onGetColorEnd(int x, int y, int bcolor) {
        // The bar is open while in pick mode, so pickColor closes it and leaves pick mode.
        pickColor();
        PGUtil.dismissPickColorPopWindow();
        DrawView.mIsChangeColor = true;

        int alpha = Color.alpha(bcolor);
        int cr = Color.red(bcolor);
        int cg = Color.green(bcolor);
        int cb = Color.blue(bcolor);

        int color = Color.rgb(cr, cg, cb);

        // A fully transparent black pixel, 0x00000000, becomes opaque 0xff888888 and alpha is left
        // untouched. Any other pixel stores its RGB and alpha separately: 0x80ff0000 gives color
        // 0xffff0000 and alpha 128.
        if ((color) == 0xff000000 && alpha == 0) {
            PaintInfoInstance.color = 0xff888888;
        } else {
            PaintInfoInstance.color = color;
            PaintInfoInstance.alpha = alpha;
        }

    }


    /**
     * Leaves pick mode and hides the bar without retinting the swatch. Most tool buttons call it
     * first, so the bar does not stay open under another panel.
     */
    private void dismissColorView() {
        DrawView.isPickColorMode = false;
        note_color_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the color bar, and with it the static pick mode on DrawView. The swatch is retinted
     * with the current pen color in both directions.
     */
    public void pickColor() {
        if (note_color_bar.isShown()) {
            DrawView.isPickColorMode = false;
            pickcolor_color.setColorFilter(PaintInfoInstance.color);
            note_color_bar.setVisibility(View.INVISIBLE);
        } else {
            DrawView.isPickColorMode = true;
            pickcolor_color.setColorFilter(PaintInfoInstance.color);
            note_color_bar.setVisibility(View.VISIBLE);
        }
    }

    public static String undoPath = "";

    @Override
    public void onOperateView(int drawMode) {

    }

    @Override
    public void sendDrawMessage() {

    }

    /**
     * scale is height over width. On a 1080 x 1920 screen (ratio about 1.78), scale 1.0 gives 1080
     * x 1080, and scale 2.0 gives height 1920 and width 960.
     */
    @Override
    public void createCanvasByScale(float scale) {
        float oRate = 1f * SymmetryApp.getmSHeight() / SymmetryApp.getmSWidth();
        int width, height;
        if (oRate < scale) {
            height = SymmetryApp.getmSHeight();
            width = (int) (height / scale);
        } else {
            width = SymmetryApp.getmSWidth();
            height = (int) (width * scale);
        }
        // The new size reaches bWidth, bHeight and a canvas only when the clear dialog is
        // confirmed, because that runs initWritePage with an empty draft path.
        showClearDialog(R.string.change_scale_clear_str, width, height);
    }


    @Override
    public void showMauxiliaryLines(boolean isShowLines) {
        isShowMauxiliary = isShowLines;
        if (paintView != null) {
            paintView.showMauxiliary(isShowLines);
            paintView.invalidate();
        }
    }

    @Override
    public void showPath(boolean isShowPath) {
        if (paintView != null) {
            paintView.invalidate();
        }
    }

    @Override
    public void clearContent() {
        showClearDialog(R.string.clear_str, bWidth, bHeight);
    }

    /**
     * Confirm sets the wallpaper only on Android N or later, and shows the system_low message
     * otherwise. Both buttons close the dialog.
     */
    private void showSetWallPaperDialog(int textId) {
        CommonDialog mConfirmClearDialog = new CommonDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.two_button_dialog, null);
        View confirmButton = contentView.findViewById(R.id.confirm_button);
        View cancelButton = contentView.findViewById(R.id.cancel_button);

        TextView clearText = (TextView) contentView.findViewById(R.id.main_text);

        clearText.setText(textId);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setWallPaper();
                } else {
                    PGUtil.showToast(DrawActivity.this, R.string.system_low);
                }
                mConfirmClearDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Nothing changes until confirm. Cancel, Back or a touch outside keep the canvas and its size.
     */
    private void showClearDialog(int textId, final int width, final int height) {
        CommonDialog mConfirmClearDialog = new CommonDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.two_button_dialog, null);
        View confirmButton = contentView.findViewById(R.id.confirm_button);
        View cancelButton = contentView.findViewById(R.id.cancel_button);

        TextView clearText = (TextView) contentView.findViewById(R.id.main_text);

        clearText.setText(textId);
        // An empty draft path makes initWritePage build a blank canvas at width x height. The tool
        // state is then reset to square shape and paint mode 1.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmClearDialog.dismiss();
                bWidth = width;
                bHeight = height;
                // draftName is kept, so a later saveDraft still writes under the draft's earlier
                // name.
                draftPath = "";
                initWritePage();
                setBackground(1, 0, 0, 0);
                note_shape.setVisibility(View.GONE);
                PaintInfoInstance.paintMode = 1;

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void changeStyle(int checkMode) {
        SymmetryUtil.symmetryMode = checkMode;
        SymmetryUtil.get().initData();
        setBarShowDismiss(View.GONE, View.VISIBLE);
        setSeekbarInfo();
        if (paintView != null) {
            paintView.cleanMauxiliaryBitmap(paintView.mMauxiliaryBitmap);
            paintView.showMauxiliary(isShowMauxiliary);
            paintView.invalidate();
        }

        setIconShow();
    }

    @Override
    public void saveDraft() {
        if (PGUtil.isStringNull(rootPath)) {
            PGUtil.showToast(this, R.string.save_failed_str);
        } else {
            Bitmap tempBitmap = paintView.getmDrawBitmap();
            if (PGUtil.isBmpNotNull(tempBitmap)) {
                Bitmap newbmp = Bitmap.createBitmap(tempBitmap.getWidth(),
                        tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // The transparent base lets the PNG keep transparency wherever neither layer
                // paints.
                newbmp.eraseColor(0x00000000);
                Canvas tempCanvas = new Canvas(newbmp);
                if (paintView != null && PGUtil.isBmpNotNull(paintView.mBackBitmap)) {
                    tempCanvas.drawBitmap(paintView.mBackBitmap, 0, 0, null);
                }
                tempCanvas.drawBitmap(tempBitmap, 0, 0, null);

                String path = rootPath + "/symmetry/draft/";
                File pictureFileDir = new File(path);
                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdirs();
                }

                if (PGUtil.isStringNull(draftName)) {
                    draftName = getString(R.string.draft_title) + "_" + SymmetryUtil.symmetryMode + "_" + PGUtil.formatDate(System.currentTimeMillis()) + ".png";
                }

                int result = PGUtil.saveBitmap(this, newbmp, path, draftName, Bitmap.CompressFormat.PNG, 100, false);
                PGUtil.clearBmp(newbmp);
                if (result == 3) {
                    PGUtil.showToast(this, R.string.save_success_str);
                } else if (result == 0) {
                    PGUtil.showToast(this, R.string.save_failed_str);
                } else if (result == 1) {
                    PGUtil.showToast(this, R.string.no_sdcard_permission);
                } else if (result == 2) {
                    PGUtil.showToast(this, R.string.no_space);
                }
            }
        }
    }

    @Override
    public void share() {
        systemShare(shareOpus());
    }

    /**
     * From Android N on, the image goes out as a FileProvider content Uri under the package's
     * fileprovider authority. Before N it goes out as a file Uri. A text extra is sent with the
     * image.
     */
    private void systemShare(String filePath) {
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        imageIntent.setType("image/*");

        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                    DrawActivity.this,
                    getPackageName() + ".fileprovider",
                    new File(filePath));
        } else {
            imageUri = Uri.fromFile(new File(filePath));
        }

        String text = "对称画板，让你忘记烦恼，拥抱快乐。下载地址:http://symmetry-app.example/home.html";
        imageIntent.putExtra(Intent.EXTRA_TEXT, text);
        imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivityForResult(Intent.createChooser(imageIntent, "分享到"), SHARE_REQUEST_CODE);
    }

    @Override
    public void setPaintMode(int mode) {
        restorePaintSize();
    }

    @Override
    public void setPaintSize(int size) {
        note_size.setText(size + "");
        PaintInfoInstance.autoChange = false;
    }

    @Override
    public void setdPaintAlpha(int alpha) {
        note_alpha.setText(alpha + "");
    }

    /**
     * Remembers the count as the adjustment opens (0 treated as 1), so Cancel or Back restores it
     * however many drags follow.
     */
    @Override
    public void adjustMauxiliary() {
        orignalPos = set_seekbar.getProgress();
        if (orignalPos == 0) {
            orignalPos = 1;
        }
        // Swaps the top bar for the adjust bar. Confirm keeps the new count, and Cancel or Back
        // restores the one captured above.
        setBarShowDismiss(View.VISIBLE, View.GONE);
    }

    /**
     * Composes background and drawing onto a transparent bitmap. A toast tells whether setBitmap
     * succeeded.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setWallPaper() {
        Bitmap tempBitmap = paintView.getmDrawBitmap();
        if (PGUtil.isBmpNotNull(tempBitmap)) {
            Bitmap newbmp = Bitmap.createBitmap(tempBitmap.getWidth(),
                    tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            newbmp.eraseColor(0x00000000);
            Canvas tempCanvas = new Canvas(newbmp);
            if (paintView != null && PGUtil.isBmpNotNull(paintView.mBackBitmap)) {
                tempCanvas.drawBitmap(paintView.mBackBitmap, 0, 0, null);
            }
            tempCanvas.drawBitmap(tempBitmap, 0, 0, null);


            // The composed bitmap is freed after setBitmap returns or fails.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                wallpaperManager.setBitmap(newbmp);
                Toast.makeText(this, R.string.wallpaper_setsuccess, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.wallpaper_setfailed, Toast.LENGTH_SHORT).show();
            }

            PGUtil.clearBmp(newbmp);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenRecord() {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(permissionIntent, REQUEST_MEDIA_PROJECTION);
        isRecord = true;
        topTitle.setText(new String("停止录屏"));
    }

    /**
     * Stops ScreenRecordService, flips the toggle back to its start label, and confirms with a
     * toast.
     */
    private void stopScreenRecord() {
        Intent service = new Intent(this, ScreenRecordService.class);
        stopService(service);
        isRecord = false;
        topTitle.setText(new String("开始录屏"));
        Toast.makeText(this, "录屏成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the two rows of the background image dialog: position 0 takes a photo and position 1
     * opens the gallery. Each row closes the dialog before starting its request.
     */
    class OperateItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {
                case 0:
                    //拍照.
                    mDialog.dismiss();
                    startCapture();
                    break;
                case 1:
                    //从相册
                    mDialog.dismiss();

                    Intent i = new Intent();
                    File path = new File(getFilesDir(), "images/default.jpg");
                    Uri imageUri = FileProvider.getUriForFile(DrawActivity.this,
                            "com.lorreza.symmetry.symmetryapplication.fileprovider", path);
                    i.setDataAndType(imageUri, "image/*");
                    i.setAction("android.intent.action.GET_CONTENT");
                    i.putExtra("crop", true);
                    i.putExtra("return-data", true);

                    startActivityForResult(i, PHOTO_SELECT_PIC);

                    break;
            }
        }
    }
}
