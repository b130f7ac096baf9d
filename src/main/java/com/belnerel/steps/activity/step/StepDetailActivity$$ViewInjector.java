/*
 * Binds the pager, page indicator, back and edit controls, and container of the step detail layout
 * to the fields of StepDetailActivity by resource id, and nulls the same seven fields in reset.
 * The pager is cast to CustomViewPager, so the pager element in the layout must be of that type.
 */
package com.belnerel.steps.activity.step;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepDetailActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.step.StepDetailActivity target, Object source)
    {
        target.viewPager = (com.belnerel.steps.custom.activity.CustomViewPager) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
        target.tvIndicator = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_indicator, "field 'tvIndicator'");
        target.ivBack = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivEdit = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
        target.llBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llEdit = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
        // llContainer is bound to ll_activity_container, an id that does not follow the field's
        // name.
        target.llContainer = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_activity_container, "field 'llContainer'");
    }

    public static void reset(com.belnerel.steps.activity.step.StepDetailActivity target)
    {
        target.viewPager = null;
        target.tvIndicator = null;
        target.ivBack = null;
        target.ivEdit = null;
        target.llBack = null;
        target.llEdit = null;
        target.llContainer = null;
    }
}
