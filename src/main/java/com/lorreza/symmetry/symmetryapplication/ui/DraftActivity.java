/*
 * Shows the saved drafts as a grid inside a fragment, listing the entries of the draft folder
 * under the storage root, newest first. onCreateView wires the views and adapter before loading
 * the list. The list is reloaded whenever the fragment becomes visible to the user. The draftList
 * field is the one list handed to the adapter, so each reload refills it in place and then
 * notifies the adapter. Tapping a draft sets the shared symmetry mode fields from it and opens the
 * painting screen with the draft's path and name, while the delete button toggles the adapter's
 * delete mode.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorreza.symmetry.symmetryapplication.BaseFragment;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.adapter.DraftAdapter;
import com.lorreza.symmetry.symmetryapplication.bean.DraftBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.MainActivity;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DraftActivity extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView draft_gridview;
    private DraftAdapter draftAdapter;
    RelativeLayout adroot;

    /**
     * The same list object is handed to the adapter in initView, so it is refilled in place rather
     * than replaced.
     */
    private ArrayList<DraftBean> draftList = new ArrayList<>();
    private ImageView draft_delete;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_draft, container, false);
        // initView must run first, because initData uses draftAdapter and only initView creates
        // it.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // getDraftList clears draftList before returning its fresh list, so this call replaces the
        // contents instead of appending a second copy.
        draftList.addAll(getDraftList());
        draftAdapter.setDraftList(draftList);
        draftAdapter.notifyDataSetChanged();
    }

    private ArrayList<DraftBean> getDraftList() {
        // Clearing here lets callers write draftList.addAll(getDraftList()) without duplicates,
        // because the argument runs before addAll copies into the now empty list.
        draftList.clear();
        ArrayList<DraftBean> list = new ArrayList<>();
        String rootPath = BitmapCache.getInstance().getSdPath(context);
        String path = rootPath + "/symmetry/draft/";
        File dirFile = new File(path);
        // Creates the draft folder on first use, so a new install gets an empty list rather than a
        // missing directory.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File[] files = dirFile.listFiles();
        // listFiles returns null if the folder still does not exist or cannot be read; that case
        // and an empty folder both give an empty result.
        if (files != null && files.length > 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // 获取文件夹最后修改时间
                    long diff = file1.lastModified() - file2.lastModified();
                    // Newest first: a file changed at 2000 ms against one changed at 1000 ms gives
                    // diff 1000 and returns -1, so the newer file sorts ahead.
                    if (diff > 0) {
                        return -1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });

            for (int i = 0; i < files.length; i++) {
                // Every entry is taken, files and folders alike; its name fills both the draft
                // name and the style, and the path is the draft folder plus that name.
                String filename = files[i].getName();
                DraftBean draftBean = new DraftBean();
                draftBean.setDraftName(filename);
                draftBean.setDraftPath(path + filename);
                draftBean.setDraftStyle(filename);
                list.add(draftBean);
            }
        }
        return list;
    }

    private void initView(View view) {
        adroot = (RelativeLayout) view.findViewById(R.id.adroot);
        draft_delete = (ImageView) view.findViewById(R.id.draft_delete);
        draft_delete.setOnClickListener(this);
        draft_gridview = (GridView) view.findViewById(R.id.draft_gridview);
        draftAdapter = new DraftAdapter(context, draftList);
        draft_gridview.setAdapter(draftAdapter);
        draft_gridview.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, MainActivity.class);
        DraftBean draftBean = (DraftBean) parent.getItemAtPosition(position);
        // The mode and sub mode are static fields on SymmetryUtil, so they are set before the
        // painting screen starts; the draft itself travels as the draftpath and draftname extras.
        SymmetryUtil.symmetryMode = draftBean.getDraftStyle();
        SymmetryUtil.symmetrySubMode = draftBean.getDraftSubStyle();
        PaintInfo.setRotateMode();
        intent.putExtra("draftpath", draftBean.getDraftPath());
        intent.putExtra("draftname", draftBean.getDraftName());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name, so the
        // two strings must stay equal.
        MobclickAgent.onPageStart("DraftActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DraftActivity");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, when no adapter exists yet, hence the null
        // check. Each time the fragment becomes visible it leaves delete mode and rereads the
        // draft folder, so added or removed files show up.
        if (getUserVisibleHint() && draftAdapter != null) {
            draftAdapter.setDeleteMode(false);
            draftList.addAll(getDraftList());
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draft_delete:
                if (draftAdapter != null) {
                    // A first tap enters delete mode and a second tap leaves it;
                    // notifyDataSetChanged redraws the grid in the new mode.
                    draftAdapter.setDeleteMode(!draftAdapter.isDeleteMode());
                    draftAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.draft_cancel_btn:
                // Unlike the toggle above, this branch only ever leaves delete mode.
                draftAdapter.setDeleteMode(false);
                draftAdapter.notifyDataSetChanged();
                break;
        }
    }
}
