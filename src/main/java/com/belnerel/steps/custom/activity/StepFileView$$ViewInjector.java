/*
 * Binds StepFileView's cancel icon, file icon and name text from an inflated layout, and reset
 * nulls them. Each lookup is required, so inject needs all three ids present.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepFileView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.StepFileView target, Object source) {
        View view;
        // ivCancel gets the delete icon and click handler once StepFileView finishes its setup.
        view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
        target.ivCancel = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_file, "field 'ivFile'");
        target.ivFile = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) view;
    }

    public static void reset(com.belnerel.steps.custom.activity.StepFileView target) {
        target.ivCancel = null;
        target.ivFile = null;
        target.tvName = null;
    }
}
