/*
 * Binds RelationShipActivity's two SwipyListView lists and two LinearLayout tab containers to
 * their layout ids through the ButterKnife Finder, and reset sets all four fields back to null.
 */
package com.belnerel.steps.activity.social;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SwipyListView;

public class RelationShipActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from activity_relation rather than leaving a
   * field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.social.RelationShipActivity target, Object source) {
    target.lvFollow = (SwipyListView) finder.findRequiredView(source, R.id.lv_follow, "field 'lvFollow'");
    target.lvFan = (SwipyListView) finder.findRequiredView(source, R.id.lv_fan, "field 'lvFan'");
    target.llFollow = (LinearLayout) finder.findRequiredView(source, R.id.ll_follow, "field 'llFollow'");
    target.llFan = (LinearLayout) finder.findRequiredView(source, R.id.ll_fan, "field 'llFan'");
  }

  public static void reset(com.belnerel.steps.activity.social.RelationShipActivity target) {
    target.lvFollow = null;
    target.lvFan = null;
    target.llFollow = null;
    target.llFan = null;
  }
}
