/*
 * Shows a paged, pull-to-refresh list of notifications. onCreate binds the views, sets up the
 * title bar and adapter, and requests page 0. It then registers the refresh and load-more
 * listeners, which send further requests through ApiClient. The page field is the only paging
 * state: refresh sets it to 0, and load-more increments it before each request. A static instance
 * is exposed while the activity is alive and cleared in onDestroy.
 */
package com.belnerel.steps.activity.message;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.service.NotificationService;

public class NotificationListActivity extends BaseSwipeBackFragmentActivity {
    private NotificationListAdapter adapter;
    private TitleFragment titleFragment;
    /**
     * Index of the last requested page; after two load-more events it is 2, and a refresh sets it
     * back to 0.
     */
    private int page = 0;
    @InjectView(R.id.list_view)
    SwipyListView swipyList;

    private static NotificationListActivity instance;

    /**
     * Returns null before onCreate has run and after onDestroy has cleared it.
     */
    public static NotificationListActivity getInstance() {
        return instance;
    }

    private void setupListeners() {
        swipyList.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more after the initial load
                // asks for page 1.
                page++;
                ApiClient.getInstance().loadNotifications("Notification", page, true, swipyList);
            }
        });
        swipyList.setOnRefreshListener(new SwipyListView.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                ApiClient.getInstance().loadNotifications("Notification", page, false, swipyList);
            }
        });
    }

    private void loadData(){
        swipyList.setRefreshing(true);
        ApiClient.getInstance().loadNotifications("Notification", 0, false, swipyList);
        NotificationService.getInstance().dismissActivities();
    }

    private void setupViews(){
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getResources().getString(R.string.notification));
        titleFragment.hideCompleteButton();
        titleFragment.setBackIcon(StepIcon.LEFT);

        swipyList.setEmptyView(R.layout.bubu_view_empty_normal);
        adapter = new NotificationListAdapter(this, R.layout.item_notification);
        swipyList.setAdapter(adapter);
        swipyList.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.message_list_background)));
        swipyList.getListView().setDividerHeight(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_message_list);
        // Must run before setupViews, because swipyList stays null until injection assigns it.
        ButterKnife.inject(this);
        instance = this;

        // setupViews installs the adapter before loadData starts a request, and the listeners are
        // registered last.
        setupViews();
        // The initial load asks for page 0, matching the starting page value, and passes false
        // just as a refresh does.
        loadData();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
