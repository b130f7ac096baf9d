/*
 * Binds StepDetailSectionView's icon view and content container from an inflated layout, and reset
 * clears both. Both lookups are required, so inject needs a layout containing both ids.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepDetailSectionView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.StepDetailSectionView target, Object source) {
        View view;
        // The quoted text names the field in the error raised when this id is missing.
        view = finder.findRequiredView(source, R.id.iv_section, "field 'ivSection'");
        target.ivSection = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_section_content, "field 'llContent'");
        target.llContent = (LinearLayout) view;
    }

    public static void reset(com.belnerel.steps.custom.activity.StepDetailSectionView target) {
        target.ivSection = null;
        target.llContent = null;
    }
}
