/*
 * Drives the hottest-events discover list. It builds the list, the swipe layout and the banner,
 * then pages through the fetchFeaturedEvents cloud function ten events at a time and passes each
 * result to the base class's loadEvents. Pulling from the top reloads page 0 and replaces the
 * list. Reaching the end increments pageIndex and appends, but only while both refresh directions
 * are on and no refresh is running. loadLocalOrRemote shows the stored hottest events when present
 * and valid, otherwise fetches from the network, and falls back to stale cache when offline.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.content.pm.PackageManager;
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
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventHotestView extends DiscoverEventBaseView {
    private int pageIndex = 0;
    /**
     * The most recently constructed view; getInstance returns it, or null before any has been
     * built.
     */
    private static EventHotestView instance;

    public EventHotestView(Context context ) {
        super(context );
        instance = this;
        initView();
    }

    public static EventHotestView getInstance() {
        return instance;
    }

    private void reload() {
        pageIndex = 0;
        fetchPage(pageIndex, false);
    }

    private void initView() {
        final Context context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_hotest_event,null);
        ButterKnife.inject(this, view);
        setView(view);

        // The adapter is created here, before addBanner runs at the end, because the banner goes
        // into it as a header.
        adapter = new NewEventListViewRecyclerAdapter(context, true, true);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewEventListViewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the viewer with 1, the tapped event's id and its list position.
                UIHelper.getInstance().startEventViewer(context, 1, adapter.getItem(position).getId(), position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a top pull reloads; bottom paging goes through the load-more listener
                // instead.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    reload();
                }
            }
        });

        listView.setOnLoadMoreListener(new CustomPullAndLoadRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (isBothDirections()) {
                    // The refreshing check stops a second page request from starting while one is
                    // in progress; pageIndex is raised before the fetch, and fetchPage lowers it
                    // again on failure.
                    if (swipyRefreshLayout.isRefreshing() == false) {
                        swipyRefreshLayout.setRefreshing(true);
                        pageIndex++;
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
        // true selects the hottest-events cache, the same flag loadLocalOrRemote reads with.
        new EventCacheTask(getContext(), adapter.getEvents(), true).execute();
    }

    public void loadLocalOrRemote() {
        List<Event> events = DataUtils.getInstance().getCachedEvents(getContext(), true);
        // Valid cache is shown top-only and marks the first load done, so no network request is
        // made.
        if (BasicUtils.judgeNotNull(events) && DataUtils.getInstance().isCacheValid(getContext())) {
            adapter.setEvents(events);
            setSingleDirection();
            markLoaded();
        } else {
            Logs.d("cai", "没有缓存 需要请求网络");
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
        return "Explore_Page".equals(page);
    }

    public void fetchPage(final int pageIndex, final boolean replace) {
        final Context context = getContext();
        Map<String, Object> parameters = new HashMap<String, Object>();
        // If the version code cannot be read, a toast shows and the request goes out without
        // versionCode.
        try {
            parameters.put("versionCode", CommonUtils.getInstance().getVersionCode(context));
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.showShort(getContext(), R.string.error_get_version_code);
        }
        // Offset paging: page 3 skips 30 events and asks for 10.
        parameters.put("skip", pageIndex * 10);
        parameters.put("limit", 10);

        AVCloud.callFunctionInBackground("fetchFeaturedEvents", parameters, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException avException) {
                // Only an exception with a non-empty message counts as failure.
                if (avException == null || !BasicUtils.judgeNotNull(avException.getMessage())) {
                    loadEvents(context, object, replace);
                } else {
                    // 处理返回错误 的处理
                    ToastUtil.showShort(context, avException.getMessage());
                    // The parameter shadows the field. A failed load-more lowers the field only if
                    // nothing has changed it since; for example, page 2 fails while pageIndex is
                    // still 2, so it drops to 1 and the next load-more asks for page 2 again.
                    if (replace && EventHotestView.this.pageIndex == pageIndex) {
                        EventHotestView.this.pageIndex--;
                    }
                    swipyRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
