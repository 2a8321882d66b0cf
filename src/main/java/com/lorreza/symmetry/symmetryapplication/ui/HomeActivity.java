package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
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

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final Fragment[] pages = {new WallPaperListActivity()};
        final int[] titles = {R.string.home_wallpaper};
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
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        viewPager.setCurrentItem(intent.getIntExtra(PAGE, 0));
    }
}
