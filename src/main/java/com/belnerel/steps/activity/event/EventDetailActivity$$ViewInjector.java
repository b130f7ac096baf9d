/*
 * Binds the event detail screen's views to the activity's fields. inject looks up each required
 * view by its resource id in the given source and stores it, cast to its declared type, in the
 * matching field of the target activity. reset sets those same fields back to null. The fifteen
 * fields set in inject match the fifteen cleared in reset one for one, so a view added to one
 * method needs the same line in the other.
 */
package com.belnerel.steps.activity.event;

import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;

public class EventDetailActivity$$ViewInjector {
  /**
   * The text passed with each id names the target field, so a missing view can be reported by
   * field name. Each cast must match the view's class in the inflated layout, or the assignment
   * fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.EventDetailActivity target, Object source) {
    target.listView = (PinnedSectionZoomListView) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.llAddStep = (LinearLayout) finder.findRequiredView(source, R.id.ll_add, "field 'llAddStep'");
    target.ivAdd = (ImageView) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivExpense = (ImageView) finder.findRequiredView(source, R.id.iv_expense, "field 'ivExpense'");
    target.llExpense = (LinearLayout) finder.findRequiredView(source, R.id.ll_expense, "field 'llExpense'");
    target.ivDownload = (ImageView) finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.llDownload = (LinearLayout) finder.findRequiredView(source, R.id.ll_download, "field 'llDownload'");
    target.ivMore = (ImageView) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.llMore = (LinearLayout) finder.findRequiredView(source, R.id.ll_more, "field 'llMore'");
    target.llListContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_listview_container, "field 'llListContainer'");
    target.ivEventCover = (ImageView) finder.findRequiredView(source, R.id.iv_event_cover, "field 'ivEventCover'");
    target.tvTest = (TextView) finder.findRequiredView(source, R.id.tv_test, "field 'tvTest'");
    target.drawerLayout = (DrawerLayout) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
  }

  /**
   * Drops only the view references that inject stored. Listeners or other state set on those views
   * are left as they are.
   */
  public static void reset(com.belnerel.steps.activity.event.EventDetailActivity target) {
    target.listView = null;
    target.llAddStep = null;
    target.ivAdd = null;
    target.ivBack = null;
    target.llBack = null;
    target.ivExpense = null;
    target.llExpense = null;
    target.ivDownload = null;
    target.llDownload = null;
    target.ivMore = null;
    target.llMore = null;
    target.llListContainer = null;
    target.ivEventCover = null;
    target.tvTest = null;
    target.drawerLayout = null;
  }
}
