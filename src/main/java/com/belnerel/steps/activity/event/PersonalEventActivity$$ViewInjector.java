/*
 * Binds the views of PersonalEventActivity's layout to its fields and clears them again. inject
 * looks up each of the seventeen views by resource id through the ButterKnife finder and casts it
 * to the field's declared type. reset sets the same seventeen fields back to null, so a field
 * added to or removed from one method must be added to or removed from the other as well.
 */
package com.belnerel.steps.activity.event;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class PersonalEventActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given field description when
   * source has no view with that id. A layout missing any one of these ids therefore stops
   * injection at that view, and the fields assigned before it keep their values. The string
   * arguments only feed that error message.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.PersonalEventActivity target, Object source) {
    target.viewPager = (com.belnerel.steps.custom.activity.CustomViewPager) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.iconMine = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon_mine, "field 'iconMine'");
    target.iconDiscover = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon_discover, "field 'iconDiscover'");
    target.iconDestination = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon_destination, "field 'iconDestination'");
    target.iconEventList = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon_event_list, "field 'iconEventList'");
    target.iconShopMall = (android.widget.ImageView) finder.findRequiredView(source, R.id.icon_shop_mall, "field 'iconShopMall'");
    target.tvTabMine = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tab_mine, "field 'tvTabMine'");
    target.tvTabEventList = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tab_event_list, "field 'tvTabEventList'");
    target.tvTabDiscover = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tab_discover, "field 'tvTabDiscover'");
    target.tvTabDestination = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tab_destination, "field 'tvTabDestination'");
    target.tvShopMall = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_shop_mall, "field 'tvShopMall'");
    target.llTabEventList = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_tab_event_list, "field 'llTabEventList'");
    target.llTabMine = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_tab_mine, "field 'llTabMine'");
    target.llTabDiscover = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_tab_discover, "field 'llTabDiscover'");
    target.llTabDestination = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_tab_destination, "field 'llTabDestination'");
    target.llTabShopMall = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_shop_mall, "field 'llTabShopMall'");
    // badgeMine is taken as a plain View with no cast, matching its declared field type.
    target.badgeMine = finder.findRequiredView(source, R.id.badge_view_tab_mine, "field 'badgeMine'");
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds these views. After this
   * call, any method call on one of these fields throws NullPointerException until inject runs
   * again.
   */
  public static void reset(com.belnerel.steps.activity.event.PersonalEventActivity target) {
    target.viewPager = null;
    target.iconMine = null;
    target.iconDiscover = null;
    target.iconDestination = null;
    target.iconEventList = null;
    target.iconShopMall = null;
    target.tvTabMine = null;
    target.tvTabEventList = null;
    target.tvTabDiscover = null;
    target.tvTabDestination = null;
    target.tvShopMall = null;
    target.llTabEventList = null;
    target.llTabMine = null;
    target.llTabDiscover = null;
    target.llTabDestination = null;
    target.llTabShopMall = null;
    target.badgeMine = null;
  }
}
