/*
 * Binds the activity's ll_container view into its llContainer field through findRequiredView,
 * which requires that id in the inflated layout, and sets the field back to null on reset.
 */
package com.belnerel.steps.activity.step.flight;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepFlightChooseActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final StepFlightChooseActivity target, Object source)
    {
        target.llContainer = ((LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'"));
    }

    public static void reset(StepFlightChooseActivity target)
    {
        target.llContainer = null;
    }
}
