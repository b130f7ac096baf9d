/*
 * Binds a StepCopyToEventAdapter.ViewHolder's title text view and icon image view from a source
 * view through ButterKnife's Finder, and reset sets both fields back to null.
 */
package com.belnerel.steps.activity.step;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepCopyToEventAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StepCopyToEventAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView looks the view up by id, and the quoted field name is used in the error
    // raised when it is missing.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) view;
  }

  public static void reset(StepCopyToEventAdapter.ViewHolder target) {
    target.tvTitle = null;
    target.ivIcon = null;
  }
}
