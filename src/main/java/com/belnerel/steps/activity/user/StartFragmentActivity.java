/*
 * Hosts a pager of three StartActivityFragment pages, whose count and titles come from the titles
 * array in StartPagerAdapter. onCreate inflates the pager layout, binds it and then attaches the
 * adapter.
 */
package com.belnerel.steps.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.custom.activity.CustomViewPager;

@Deprecated
public class StartFragmentActivity extends BaseFragmentActivity {
    @InjectView(R.id.pager)
    CustomViewPager viewPager;

    private StartPagerAdapter pagerAdapter;

    private void setupPager() {
        pagerAdapter = new StartPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers all three pages, so once a page is created it is not torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_view_pager);
        ButterKnife.inject(this);
        setupPager();
        initViews();
    }

    private void initViews() {
    }

    public class StartPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = new String[]{"选择登录或注册", "登录", "注册"};

        public StartPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, and
            // the position becomes the page index used by createPageView.
            return StartActivityFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
