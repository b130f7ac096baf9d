/*
 * Binds the title and address text views of a TimeZoneAdapter row holder by id. reset nulls both
 * fields.
 */
package com.belnerel.steps.activity.general;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class TimeZoneAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TimeZoneAdapter.ViewHolder target, Object source) {
    View view;
    // If either id is absent from the row, the lookup fails with an error naming the field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
  }

  public static void reset(TimeZoneAdapter.ViewHolder target) {
    target.tvTitle = null;
    target.tvAddress = null;
  }
}
