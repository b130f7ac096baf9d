/*
 * Butter Knife binder for MyCollectionActivity. inject looks up the list view and the refresh
 * layout in source and assigns them to the target's fields. reset nulls both fields again.
 */
package com.belnerel.steps.activity.collection;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class MyCollectionActivity$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the field if either id is missing from source, so
   * the layout must contain both views.
   */
  public static void inject(ButterKnife.Finder finder, final MyCollectionActivity target, Object source) {
    target.listView = (CustomPullAndLoadRecyclerView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.swipyRefreshLayout = (SwipyRefreshLayout) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyRefreshLayout'");
  }

  public static void reset(MyCollectionActivity target) {
    target.listView = null;
    target.swipyRefreshLayout = null;
  }
}
