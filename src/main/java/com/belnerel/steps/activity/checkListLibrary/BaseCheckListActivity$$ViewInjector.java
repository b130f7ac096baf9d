/*
 * Binds the checklist screen's item and group tab TextViews, the tab bar and the root LinearLayout
 * to views found by id in the source. reset nulls all four. A missing view makes findRequiredView
 * fail with an error that names the field.
 */
package com.belnerel.steps.activity.checkListLibrary;

import com.belnerel.steps.R;

public class BaseCheckListActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.belnerel.steps.activity.checkListLibrary.BaseCheckListActivity target, Object source) {
    target.tvCheckListItemTab = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_check_item, "field 'tvCheckListItemTab'");
    target.tvCheckListGroupTab = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_check_group, "field 'tvCheckListGroupTab'");
    target.llTab = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
    target.llRoot = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
  }

  /**
   * After reset, any use of these views must wait for inject to run again.
   */
  public static void reset(com.belnerel.steps.activity.checkListLibrary.BaseCheckListActivity target) {
    target.tvCheckListItemTab = null;
    target.tvCheckListGroupTab = null;
    target.llTab = null;
    target.llRoot = null;
  }
}
