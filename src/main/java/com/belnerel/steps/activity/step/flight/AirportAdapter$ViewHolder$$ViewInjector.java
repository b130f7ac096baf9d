/*
 * Binds an AirportAdapter ViewHolder's tvTitle to the tv_title view found in source, using
 * findRequiredView, which takes a field description for when the view is absent. reset nulls that
 * field.
 */
package com.belnerel.steps.activity.step.flight;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class AirportAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AirportAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(AirportAdapter.ViewHolder target) {
    target.tvTitle = null;
  }
}
