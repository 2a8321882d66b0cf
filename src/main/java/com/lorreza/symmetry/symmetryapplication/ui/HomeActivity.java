/*
 * Sets up the home screen as a ViewPager over three fragments, with tab titles taken from a
 * parallel string array, then opens the page whose index the launching intent passes.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;

/**
 * The home screen: its pages under tabs that name them. The extra PAGE picks the page to show.
 */
public class HomeActivity extends BaseActivity {
    public static final String PAGE = "page";
    /**
     * Index of DraftActivity in the pages array below; callers pass it under PAGE to open the
     * drafts tab, so reordering pages changes what this number selects.
     */
    public static final int PAGE_DRAFT = 2;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // pages and titles must keep the same length and order, because getItem and getPageTitle
        // index both by the same position.
        final Fragment[] pages = {new CheckModeActivity(), new WallPaperListActivity(), new DraftActivity()};
        final int[] titles = {R.string.home_mode, R.string.home_wallpaper, R.string.home_draft};
        viewPager = (ViewPager) findViewById(R.id.home_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.home_tab)).setupWithViewPager(viewPager);
        // Without the extra, page 0 shows; ViewPager clamps an out-of-range index to the first or
        // last page.
        viewPager.setCurrentItem(getIntent().getIntExtra(PAGE, 0));
    }

}
