/*
 * Binds the label and icon of CheckListFooterView from the inflated footer layout, and reset nulls
 * both. Lookups fail with the quoted field name when an id is missing.
 */
package com.belnerel.steps.custom.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class CheckListFooterView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.CheckListFooterView target, Object source) {
    target.tvAdd = (TextView) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.ivAdd = (ImageView) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
  }

  public static void reset(com.belnerel.steps.custom.activity.CheckListFooterView target) {
    target.tvAdd = null;
    target.ivAdd = null;
  }
}
