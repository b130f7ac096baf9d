/*
 * Binds llPop of CustomPopupMenu from the pop_layout id and clears it on reset. The lookup fails
 * with the quoted field name when the id is missing.
 */
package com.belnerel.steps.custom.activity;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class CustomPopupMenu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.CustomPopupMenu target, Object source) {
    target.llPop = (LinearLayout) finder.findRequiredView(source, R.id.pop_layout, "field 'llPop'");
  }

  public static void reset(com.belnerel.steps.custom.activity.CustomPopupMenu target) {
    target.llPop = null;
  }
}
