/*
 * Binds StartFragmentActivity's viewPager field to the required pager view found by id in source,
 * and reset sets it back to null.
 */
package com.belnerel.steps.activity.user;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomViewPager;

public class StartFragmentActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.user.StartFragmentActivity target, Object source)
    {
        target.viewPager = (CustomViewPager) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    }

    public static void reset(com.belnerel.steps.activity.user.StartFragmentActivity target)
    {
        target.viewPager = null;
    }
}
