/*
 * Binds the seven views of StepCloudViewerActivity: the step pager, the page indicator text, the
 * back and edit icons with their clickable containers, and the title bar. Each lookup goes through
 * the finder by resource id. It fails with the field name in its message when the view is absent,
 * so inject needs the activity's content view set first. reset nulls every bound field.
 */
package com.belnerel.steps.activity.step;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomViewPager;

public class StepCloudViewerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final StepCloudViewerActivity target, Object source) {
        target.viewPager = (CustomViewPager) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
        target.tvIndicator = (TextView) finder.findRequiredView(source, R.id.tv_indicator, "field 'tvIndicator'");
        target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivEdit = (ImageView) finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
        target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llEdit = (LinearLayout) finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
        target.rlTitle = (RelativeLayout) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    }

    public static void reset(StepCloudViewerActivity target) {
        target.viewPager = null;
        target.tvIndicator = null;
        target.ivBack = null;
        target.ivEdit = null;
        target.llBack = null;
        target.llEdit = null;
        target.rlTitle = null;
    }
}
