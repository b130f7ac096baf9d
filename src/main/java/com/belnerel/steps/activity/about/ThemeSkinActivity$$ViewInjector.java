/*
 * Binds iRecyclerView of ThemeSkinActivity to the ircv_destination view on inject, failing through
 * findRequiredView when the view is absent, and nulls the field on reset.
 */
package com.belnerel.steps.activity.about;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class ThemeSkinActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.about.ThemeSkinActivity target, Object source) {
    target.iRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.ircv_destination, "field 'iRecyclerView'");
  }

  public static void reset(com.belnerel.steps.activity.about.ThemeSkinActivity target) {
    target.iRecyclerView = null;
  }
}
