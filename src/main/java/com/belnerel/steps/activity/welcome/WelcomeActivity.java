/*
 * Shows a swipeable intro of full-screen images, one WelcomeFragment per image, and publishes
 * itself through a static field so the last page's start button can close it. onCreate sets up the
 * pager, calls DataUtils.startPaid, registers with the skin manager and asks for storage
 * permission. onDestroy undoes the skin registration and clears the static reference.
 */
package com.belnerel.steps.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.ui.PermissionUtil;
import com.zhy.changeskin.SkinManager;

public class WelcomeActivity extends FragmentActivity
{
    /**
     * Page order and count come from this array. The pager builds one page per entry and gives the
     * start button only to the final one.
     */
    private static int[] welcomeImageIds = new int[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    private ViewPager viewPager;
    /**
     * Set in onCreate and cleared in onDestroy; WelcomeFragment reads it to finish this activity
     * from the last page's start button.
     */
    public static WelcomeActivity currentActivity;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        currentActivity = this;
        viewPager = (ViewPager) findViewById(R.id.welcome_view);
        pagerAdapter = new WelcomePageAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);

        DataUtils.getInstance().startPaid(this);

        // This registration is paired with the unregister call in onDestroy, so the two must be
        // kept or removed together.
        SkinManager.getInstance().register(this);
        PermissionUtil.checkAndRequestStoragePermissions(this);
    }

    private class WelcomePageAdapter extends FragmentStatePagerAdapter
    {
        public WelcomePageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            // Only the last index gets the active start button: with three images, i == getCount()
            // - 1 holds only for i == 2.
            Fragment f = WelcomeFragment.newInstance(welcomeImageIds[i], i == getCount() - 1);
            return f;
        }

        @Override
        public int getCount()
        {
            return welcomeImageIds.length;
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        // The field is cleared only while it still points to this instance, so a newer
        // WelcomeActivity that already stored itself is not wiped.
        if (currentActivity == this)
        {
            currentActivity = null;
        }
    }
}
