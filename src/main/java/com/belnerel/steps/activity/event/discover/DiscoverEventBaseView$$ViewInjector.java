/*
 * Binds and releases the two view fields of DiscoverEventBaseView: inject finds the list and the
 * swipe layout by id in the given source, and reset clears both references.
 */
package com.belnerel.steps.activity.event.discover;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoverEventBaseView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.discover.DiscoverEventBaseView target, Object source) {
    // findRequiredView throws, naming the field, when the id is absent from the layout.
    target.listView = (com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.swipyRefreshLayout = (com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyRefreshLayout'");
  }

  public static void reset(com.belnerel.steps.activity.event.discover.DiscoverEventBaseView target) {
    target.listView = null;
    target.swipyRefreshLayout = null;
  }
}
