/*
 * Drives the latest-events discover list with the same structure as the hottest list but with a
 * different data source and cache. It inflates its layout, binds the views and sets up the adapter
 * and banner, then pages through the fetchLatestFeaturedEvents cloud function ten events at a
 * time, handing each result to loadEvents in the base class. A top pull resets to page 0 and
 * replaces the list. Load-more raises pageIndex and appends, but only while both directions are on
 * and no refresh is in progress. loadLocalOrRemote prefers valid stored events, then the network,
 * then stale stored events when offline.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.belnerel.steps.custom.asyncTask.EventCacheTask;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.data.Logs;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLastestView extends DiscoverEventBaseView {
    private int pageIndex = 0;
    /**
     * Set by each constructor, so getInstance returns the latest view built, or null before the
     * first.
     */
    private static EventLastestView instance;

    public EventLastestView(Context context ) {
        super(context );
        instance = this;
        initView();
    }

    public static EventLastestView getInstance() {
        return instance;
    }

    private void reload() {
        pageIndex = 0;
        fetchPage(pageIndex, false);
    }

    private void initView() {
        final Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_lastest_event,null);
        ButterKnife.inject(this, view);
        setView(view);

        // Must be created before addBanner at the end of this method, which adds the banner as an
        // adapter header.
        adapter = new NewEventListViewRecyclerAdapter(context, true, true);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewEventListViewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the viewer with 2, the tapped event's id and its list position.
                UIHelper.getInstance().startEventViewer(context, 2, adapter.getItem(position).getId(), position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Bottom pulls are ignored here; paging at the end goes through onLoadMore.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    reload();
                    Log.d("cai", "刷新第" + pageIndex + "页");
                }
            }
        });

        listView.setOnLoadMoreListener(new CustomPullAndLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isBothDirections()) {
                    // Prevents overlapping page requests; the raised pageIndex is lowered by
                    // fetchPage if the request fails.
                    if (swipyRefreshLayout.isRefreshing() == false) {
                        swipyRefreshLayout.setRefreshing(true);
                        pageIndex++;
                        Log.d("cai", "加载第" + pageIndex + "页");
                        fetchPage(pageIndex, true);
                    }

                }
            }
        });


        swipyRefreshLayout.setColorSchemeColors(context.getResources().getColor(CommonMethod.getThemeColor()));

        addBanner();
    }

    @Override
    protected void refreshCache() {
        // false selects the latest-events cache, matching the flag loadLocalOrRemote reads with.
        new EventCacheTask(getContext(), adapter.getEvents(), false).execute();
    }

    public void loadLocalOrRemote() {
        List<Event> events = DataUtils.getInstance().getCachedEvents(getContext(), false);
        // Valid stored events are shown top-only and mark the first load done, so no request goes
        // out.
        if (BasicUtils.judgeNotNull(events) && DataUtils.getInstance().isCacheValid(getContext())) {
            adapter.setEvents(events);
            setSingleDirection();
            markLoaded();
        } else {
            Logs.debug("cai", "没有缓存 需要请求网络");
            if (BasicNetworkUtils.checkNetwork(getContext())) {
                reload();
            } else if (BasicUtils.judgeNotNull(events)) {
                adapter.setEvents(events);
                setSingleDirection();
            }
        }
    }

    @Override
    protected boolean matchesPage(String page) {
        return "Explore_Page1".equals(page);
    }

    public void fetchPage(final int pageIndex, final boolean replace) {
        final Context context = getContext();
        Map<String, Object> parameters = new HashMap<String, Object>();
        // If the version code is unavailable, a toast shows and the request is sent without it.
        try {
            parameters.put("versionCode", CommonUtils.getInstance().getVersionCode(context));
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.showShort(getContext(), R.string.error_get_version_code);
        }
        // Page 2, for example, skips 20 events and takes the next 10.
        parameters.put("skip", pageIndex * 10);
        parameters.put("limit", 10);

        AVCloud.callFunctionInBackground("fetchLatestFeaturedEvents", parameters, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException avException) {
                // A null exception, or one with an empty message, counts as success.
                if (avException == null || !BasicUtils.judgeNotNull(avException.getMessage())) {
                    loadEvents(context, object, replace);
                } else {
                    // 处理返回错误 的处理
                    ToastUtil.showShort(context, avException.getMessage());
                    // The field is lowered only if it still equals the failed page; for example,
                    // failing page 4 while pageIndex is 4 sets it to 3, so the next load-more
                    // retries page 4.
                    if (replace && EventLastestView.this.pageIndex == pageIndex) {
                        EventLastestView.this.pageIndex--;
                    }
                    swipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
