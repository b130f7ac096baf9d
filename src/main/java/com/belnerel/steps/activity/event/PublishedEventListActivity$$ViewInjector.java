/*
 * Binds the two views of PublishedEventListActivity. inject looks up the recycler list and the
 * refresh layout by id in source and casts each into its field; reset sets both fields back to
 * null.
 */
package com.belnerel.steps.activity.event;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class PublishedEventListActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PublishedEventListActivity target, Object source)
    {
        target.listView = (CustomPullAndLoadRecyclerView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.swipyRefreshLayout = (SwipyRefreshLayout) finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyRefreshLayout'");
    }

    public static void reset(PublishedEventListActivity target)
    {
        target.listView = null;
        target.swipyRefreshLayout = null;
    }
}
