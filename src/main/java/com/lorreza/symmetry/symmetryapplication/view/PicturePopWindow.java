/*
 * Shows a full-width popup where the user picks a picture from several paged grids, and a switch
 * that stores the "custom_change_color" preference. initView builds the pager before the tab strip
 * so that initTab can give each pager page its icon tab. Each page's GridView is filled from
 * PictureBeanUtil for that page index. Tapping an item with a PictureInterface present saves the
 * current page in SymmetryApp.currPage, decodes the item's drawable into a Bitmap, hands it to the
 * callback, sets PaintInfo.drawMode and closes the popup. Turning the switch off asks for
 * confirmation first; turning it on is saved at once.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.adapter.PictureAdapter;
import com.lorreza.symmetry.symmetryapplication.bean.PictureBean;
import com.lorreza.symmetry.symmetryapplication.minterface.OnChangedListener;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;
import com.lorreza.symmetry.symmetryapplication.util.PictureBeanUtil;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.ResourcesUtils;

import java.io.File;
import java.util.ArrayList;

public class PicturePopWindow extends PopupWindow implements View.OnClickListener {
    public static final int ADD_PICTURE = 100;
    public static final int REQUEST_PICKER_AND_CROP = 101;
    /**
     * Screen width read once in the constructor; it is both the popup width and the value halved
     * to place the popup in show(View, View).
     */
    private int windowWidth;
    private Context context;
    private LayoutInflater inflater;
    private SlipButtonImg change_color;
    private PictureInterface pictureInterface;

    TabLayout tab;
    ViewPager viewpager;

    /**
     * visible is a View visibility constant applied to the change-color row, so callers can hide
     * the switch. pictureInterface may be null, and then grid taps do nothing and the popup stays
     * open.
     */
    public PicturePopWindow(Context context, int visible, PictureInterface pictureInterface) {
        this.context = context;
        this.pictureInterface = pictureInterface;
        inflater = LayoutInflater.from(this.context);
        windowWidth = SymmetryApp.getmSWidth();
        initView(visible);
    }

    /**
     * Opens on SymmetryApp.currPage, the page of the last picked item, so a reopened popup lands
     * where the user left off.
     */
    private void initViewPager(View view) {
        viewpager = view.findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyAdapter());
        viewpager.setCurrentItem(SymmetryApp.currPage);
    }

    private void initTab(View view) {
        tab = view.findViewById(R.id.tab);
        tab.setTabMode(TabLayout.MODE_FIXED);
        // A transparent indicator color hides the selection bar under the tabs.
        tab.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.transparent));
        ViewCompat.setElevation(tab, 0);
        // This must run after the adapter is set, because it builds one tab per adapter page, so
        // the loop below finds PAGE_NUM tabs.
        tab.setupWithViewPager(viewpager);
        // Tab i gets the drawable named "image_icon" + i, found by name; for example, page 2 uses
        // image_icon2. getTabAt(i) needs a tab at every index below PAGE_NUM, and
        // MyAdapter.getCount returns that same constant.
        for (int i = 0; i < PictureBeanUtil.PAGE_NUM; i++) {
            tab.getTabAt(i).setCustomView(getItemView(ResourcesUtils.getDrableId(context, "image_icon" + i)));
        }
    }

    /**
     * Inflated without a parent; TabLayout attaches the view when it is set as the tab's custom
     * view.
     */
    private View getItemView(int imageId) {
        View view = inflater.inflate(R.layout.image_item_layout, null);
        ImageView iv = view.findViewById(R.id.image_item);
        iv.setImageResource(imageId);
        return view;
    }

    private void initView(int visible) {
        View view = inflater.inflate(R.layout.picture_layout, null);
        initViewPager(view);
        initTab(view);
        view.findViewById(R.id.change_color_layout).setVisibility(visible);
        change_color = (SlipButtonImg) view.findViewById(R.id.change_color);
        // The switch starts from the stored preference and defaults to true when nothing has been
        // saved yet.
        change_color.setChecked(SymmetryApp.mSettings.getBoolean("custom_change_color", true));
        change_color.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(View view, final boolean CheckState) {
                showToastDialog(CheckState);
            }
        });
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(windowWidth);
        // Height is 0.927 times the screen width; for example, a width of 1080 px gives (int)
        // 1001.16 = 1001 px.
        setHeight((int) (SymmetryApp.getmSWidth() * 0.927));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * Turning the switch off opens a modal dialog that can't be closed by back or an outside
     * touch, so one of its buttons must be pressed. Confirm stores false. Cancel turns the switch
     * back on and leaves the preference unchanged. Turning the switch on writes true with no
     * dialog.
     */
    private void showToastDialog(final boolean checkState) {
        if (!checkState) {
            final CommonDialog mConfirmClearDialog = new CommonDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
            Button confirm = (Button) contentView.findViewById(R.id.confirm_button);
            Button cancel = (Button) contentView.findViewById(R.id.cancel_button);
            ((TextView) contentView.findViewById(R.id.main_text)).setText(R.string.custom_picture_change_color);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // commit writes the preference synchronously before the dialog closes.
                    SymmetryApp.mSettings.edit().putBoolean("custom_change_color", checkState).commit();
                    mConfirmClearDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    change_color.setChecked(true);
                    change_color.invalidate();
                    mConfirmClearDialog.dismiss();
                }
            });
            mConfirmClearDialog.setContentView(contentView);
            mConfirmClearDialog.setCanceledOnTouchOutside(false);
            mConfirmClearDialog.setCancelable(false);
            mConfirmClearDialog.show();
        } else {
            SymmetryApp.mSettings.edit().putBoolean("custom_change_color",checkState).commit();
        }
    }

    /**
     * The popup's left edge goes half a popup width left of the anchor's x, clamped at 0. With a
     * 1080 px popup, an anchor at x=300 gives -240, so 0; x=800 gives 260. The bottom offset is
     * the parent's height plus the navigation bar, which puts the popup just above the parent.
     */
    public void show(View view, View parentView) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int temp = x - windowWidth / 2;
        if (temp < 0) {
            temp = 0;
        }
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, temp, parentView.getHeight() + NavigationBarUtil.getNavigationBarHeight(context));
    }

    /**
     * Centered at the bottom and raised by the anchor's own height plus the navigation bar height.
     */
    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }

    public void setOnDismissListener(android.widget.PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    private void selectPicture() {
        Intent i = new Intent();
        File output = new File(context.getFilesDir(), "images/default.jpg");
        Uri uri = FileProvider.getUriForFile(context, "com.lorreza.symmetry.symmetryapplication.fileprovider", output);
        i.setDataAndType(uri, "image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.putExtra("crop", true);
        i.putExtra("return-data", false);
        ((Activity) context).startActivityForResult(i, ADD_PICTURE);
    }

    /**
     * Receives the decoded Bitmap of the tapped picture, from the grid item click on the UI
     * thread.
     */
    public interface PictureInterface {
        void setShapePaint(Bitmap paint);
    }

    /**
     * Builds all PAGE_NUM page views up front in the constructor. instantiateItem and destroyItem
     * only attach and detach these same views, so the grids and their adapters last as long as the
     * adapter.
     */
    class MyAdapter extends PagerAdapter {
        ArrayList<View> viewList = new ArrayList<>();

        MyAdapter() {
            getView();
        }

        @Override
        public int getCount() {
            return PictureBeanUtil.PAGE_NUM;
        }


        /**
         * Inflates one grid page per page index, each with its own PictureAdapter over that page's
         * beans.
         */
        private void getView() {
            for (int i = 0; i < PictureBeanUtil.PAGE_NUM; i++) {
                View view = inflater.inflate(R.layout.viewpager_grid_layout, null);
                GridView gv = view.findViewById(R.id.picture_gv);
                gv.setAdapter(new PictureAdapter(context, PictureBeanUtil.get().getPicBeans(i)));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (pictureInterface != null) {
                            SymmetryApp.currPage = viewpager.getCurrentItem();
                            PictureBean pb = (PictureBean) parent.getItemAtPosition(position);
                            // A resId of -1 marks a bean without a drawable, which falls back to
                            // icon_default.
                            if (pb.getResId() != -1) {
                                pictureInterface.setShapePaint(BitmapFactory.decodeResource(context.getResources(), pb.getResId()));
                            } else {
                                pictureInterface.setShapePaint(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default));
                            }
                            PaintInfo.drawMode = PaintInfo.MODE_MUTI_STICKER;
                            // Closing happens only inside the null check, so a popup with no
                            // callback stays open.
                            dismiss();
                        }
                    }
                });
                viewList.add(view);
            }
        }

        @Override
        public
        @NonNull
        Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject matches by identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in viewList for when the page comes
            // back.
            container.removeView(viewList.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager uses these titles as tab text, but the custom icon views set in
            // initTab are shown instead.
            return "page" + position;
        }
    }
}
