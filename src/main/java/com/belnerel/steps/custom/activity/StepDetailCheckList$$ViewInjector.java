/*
 * Binds the four StepDetailCheckList view fields to views looked up in an inflated layout, and
 * clears them again. Every lookup is required, so inject must run after the layout with these ids
 * is in place. reset nulls the same fields so the target stops holding those views.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepDetailCheckList$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.StepDetailCheckList target, Object source) {
        View view;
        // The quoted field name is only the label ButterKnife puts in its error when this id is
        // absent.
        view = finder.findRequiredView(source, R.id.ll_check_list_container, "field 'llContainer'");
        target.llContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_checklist_title, "field 'llTitle'");
        target.llTitle = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_checklist_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_check_list_tag, "field 'ivTag'");
        target.ivTag = (ImageView) view;
    }

    public static void reset(com.belnerel.steps.custom.activity.StepDetailCheckList target) {
        target.llContainer = null;
        target.llTitle = null;
        target.tvTitle = null;
        target.ivTag = null;
    }
}
