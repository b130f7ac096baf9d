/*
 * Binds StepDetailView's title, container and line fields to views with the matching ids in the
 * source view, and nulls them again in reset. findRequiredView names the field in its failure when
 * a required id is missing.
 */
package com.belnerel.steps.activity.step;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * ViewInjector
 */
public class StepDetailView$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final StepDetailView target, Object source) {
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
  }

  public static void reset(StepDetailView target) {
    target.tvTitle = null;
    target.llContainer = null;
    target.vwLine = null;
  }
}
