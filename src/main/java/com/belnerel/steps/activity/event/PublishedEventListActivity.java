/*
 * Shows one friend's published events in a paged list loaded from the cloud. onCreate reads the
 * Friend from the intent extra "friend" and finishes with a toast if it is absent. Then initViews
 * builds the title and adapter, loadPublishedEvents requests page 0, and setupListeners wires
 * paging; this order matters because the listeners use adapter and friend. A top pull restarts at
 * page 0 with the flag false, while a bottom pull or reaching the list's end advances currentPage
 * and requests it with the flag true. updateEventAt lets callers replace one row.
 */
package com.belnerel.steps.activity.event;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.ui.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/** Class for list all published event of a user */
public class PublishedEventListActivity extends BaseFragmentActivity {

    /**
     * Zero-based page last requested. A top refresh sets it to 0, and each load-more or bottom
     * pull adds one before the request, so two load-mores after the first load ask for page 2.
     */
    private int currentPage = 0;
    private NewEventListViewRecyclerAdapter adapter;
    /**
     * Whose events are listed. It is set from the intent in onCreate and read by every cloud
     * request and by updateEventAt.
     */
    private Friend friend = null;

    /* UI */
    @InjectView(R.id.list_view) CustomPullAndLoadRecyclerView listView;
    @InjectView(R.id.swipyrefreshlayout) SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Set in onCreate to the most recently created activity and cleared when that activity is
     * destroyed.
     */
    private static PublishedEventListActivity instance = null;

    /**
     * Gives other code the live activity through the static instance. It returns null before any
     * onCreate or after that activity's onDestroy, so callers must check.
     */
    public static PublishedEventListActivity loadWindowAnimations() {
        return instance;
    }

    /** setup all event listener */
    private void setupListeners() {

        // The anonymous listeners below need the activity itself, since this inside them refers to
        // the listener.
        final PublishedEventListActivity self = this;

        listView.setOnLoadMoreListener(new CustomPullAndLoadRecyclerView.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // Skipped while a swipe refresh is running, so reaching the end cannot start a
                // second request or bump currentPage during it.
                if (!swipyRefreshLayout.isRefreshing()) {
                    currentPage++;
                    ApiClient.getInstance()
                            .loadUserEventsFromCloud(self,
                                    currentPage,
                                    friend.getCloudId(),
                                    adapter,
                                    true,
                                    swipyRefreshLayout);
                }
            }
        });

        swipyRefreshLayout.setOnRefreshListener(
                new SwipyRefreshLayout.OnRefreshListener() {
                    @Override public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Only TOP and BOTTOM act. TOP restarts from page 0; BOTTOM asks for the
                        // next page like onLoadMore, but without the refreshing check.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            currentPage = 0;
                            ApiClient.getInstance()
                                    .loadUserEventsFromCloud(self,
                                            0,
                                            friend.getCloudId(),
                                            adapter,
                                            false,
                                            swipyRefreshLayout);
                        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                            currentPage++;
                            ApiClient.getInstance()
                                    .loadUserEventsFromCloud(self,
                                            currentPage,
                                            friend.getCloudId(),
                                            adapter,
                                            true,
                                            swipyRefreshLayout);
                        }
                    }
                });

        swipyRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.STEP_GREEN));

        adapter.setOnItemClickListener(new NewEventListViewRecyclerAdapter.OnItemClickListener() {
            @Override public void onItemClick(View itemView, int position) {
                // Opens the viewer for the tapped row, passing 6 as it stands, the event id and
                // the row's position.
                UIHelper.getInstance()
                        .startEventViewer(self,
                                6,
                                adapter.getItem(position).getId(),
                                position);
            }

            @Override public void onItemLongClick(View view, int position) {

            }
        });
    }

    /** load the friend's published events from cloud */
    private void loadPublishedEvents() {
        // The first load shows the loading dialog, then asks for page 0 with the flag false, the
        // same request a top pull makes.
        LoadingDialog.getInstance(this).showDefaultLoading();
        ApiClient.getInstance()
                .loadUserEventsFromCloud(this, 0, friend.getCloudId(), adapter, false,
                        swipyRefreshLayout);
    }

    /** initialize views */
    private void initViews() {

        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getResources().getString(R.string.published_event));
        titleFragment.setBackIcon(StepIcon.CANCEL);
        titleFragment.hideCompleteButton();

        // The adapter must exist before loadPublishedEvents and setupListeners run, since both
        // pass it or attach to it.
        adapter = new NewEventListViewRecyclerAdapter(this, false, true);
        listView.setAdapter(adapter);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collection);
        ButterKnife.inject(this);
        // Stored right after binding and kept even if the check below finishes the activity;
        // onDestroy clears it again.
        instance = this;

        /* get friend from intent */
        if (getIntent() != null) {
            friend = (Friend) getIntent().getSerializableExtra("friend");
            // With no friend there is nothing to load, so the activity ends before initViews and
            // the cloud request.
            if (friend == null) {
                ToastUtil.showShort(this, R.string.error_friend);
                finish();
                return;
            }
        }

        initViews();
        loadPublishedEvents();
        setupListeners();
    }

    @Override public void onDestroy() {
        // Cleared only while it still points at this activity, so a newer instance created before
        // this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void updateEventAt(int position, Event event) {
        // Replaces a row only for an event whose user has friend's cloud id, and only for a
        // position below the item count. For example, with 10 items position 9 is replaced and
        // position 10 is ignored.
        if (event != null && event.getUser() != null &&
                event.getUser().getCloudId().equals(friend.getCloudId()) &&
                adapter != null && adapter.getItemCount() > position) {
            adapter.setEventAt(position, event);
        }
    }

}
