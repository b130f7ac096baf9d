/*
 * Generated view binding for the event search screen: inject looks up each of its seven views by
 * layout id in the given source and stores it in the matching field of the activity, and reset
 * sets those same fields back to null. inject has to run after the layout is set and before any
 * field is used. The activity calls it in onCreate, right after setContentView.
 */
package com.belnerel.steps.activity.event.discover;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class SearchEventActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a text naming the field, which ButterKnife puts in the error
   * it raises when that id is missing from the source.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.discover.SearchEventActivity target, Object source) {
    target.ivIcon = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.tvCancel = (TextView) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.listView = (CustomPullAndLoadRecyclerView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.edtSearch = (EditText) finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llSearchBar = (LinearLayout) finder.findRequiredView(source, R.id.ll_search_bar, "field 'llSearchBar'");
    target.swipyRefreshLayout = (SwipyRefreshLayout) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyRefreshLayout'");
  }

  /**
   * Clears every field that inject filled, so the activity stops holding its views after
   * unbinding.
   */
  public static void reset(com.belnerel.steps.activity.event.discover.SearchEventActivity target) {
    target.ivIcon = null;
    target.tvCancel = null;
    target.listView = null;
    target.edtSearch = null;
    target.llContainer = null;
    target.llSearchBar = null;
    target.swipyRefreshLayout = null;
  }
}
