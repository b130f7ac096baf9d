/*
 * Shows a pull-to-refresh list of messages fetched by ApiClient.loadNotifications for the type
 * from getType. The first page loads on creation; a refresh resets the page counter to 0 and
 * replaces the list, and load-more increments it and appends. Replies and trip taps go through
 * UIHelper. Subclasses change the type, title and static handle by overriding getType, getTitleRes
 * and setInstance.
 */
package com.belnerel.steps.activity.message;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Message;
import com.elrotia.android.iconicdroid.icon.StepIcon;

/**
 * Comments on the user's trips (messages of type "Comment"), 10 per page. A row can be replied
 * to, and its trip opened. LikeListActivity reuses this screen for "Like".
 */
public class CommentListActivity extends BaseSwipeBackFragmentActivity {
    /**
     * Non-null only while a screen of exactly this class is open; LikeListActivity keeps its own
     * field.
     */
    private static CommentListActivity instance;
    private SwipyListView swipyList;
    private int page = 0;

    public static CommentListActivity getInstance() {
        return instance;
    }

    /**
     * Passed as the type on every loadNotifications call; a subclass overrides it to load other
     * messages.
     */
    protected String getType() {
        return "Comment";
    }

    protected int getTitleRes() {
        return R.string.comment;
    }

    /** Sets (true) or clears (false) the static handle of this screen's class. */
    protected void setInstance(boolean open) {
        instance = open ? this : null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_message_list);
        // Goes through the overridable setInstance, so a subclass sets its own static handle and
        // leaves this one untouched.
        setInstance(true);
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(getTitleRes()));
        titleFragment.hideCompleteButton();
        titleFragment.setBackIcon(StepIcon.LEFT);

        swipyList = (SwipyListView) findViewById(R.id.list_view);
        swipyList.setEmptyView(R.layout.bubu_view_empty_normal);
        BaseMessageListAdapter adapter = new BaseMessageListAdapter(this, R.layout.item_comment_list);
        adapter.setOnReplyButtonClickListener(new BaseMessageListAdapter.OnReplyButtonClickListener() {
            @Override
            public void onReplyButtonClick(Message message) {
                UIHelper.getInstance().startReplyComment(CommentListActivity.this, message);
            }
        });
        adapter.setOnEventClickListener(new BaseMessageListAdapter.OnEventClickListener() {
            @Override
            public void onEventClick(Message message) {
                // Tapping a message that has no trip does nothing.
                if (message.getEvent() != null) {
                    UIHelper.getInstance().startEventViewerByCloudId(CommentListActivity.this, message.getEvent().getCloudId());
                }
            }
        });
        swipyList.setAdapter(adapter);
        // The divider uses the list background colour at 1 pixel, giving a thin line.
        swipyList.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.message_list_background)));
        swipyList.getListView().setDividerHeight(1);

        // As in NotificationListActivity: false replaces the list, true appends the next page.
        swipyList.setOnRefreshListener(new SwipyListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 with append false replaces the current rows.
                page = 0;
                ApiClient.getInstance().loadNotifications(getType(), page, false, swipyList);
            }
        });
        swipyList.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so after pages 0 and 1 the next load-more asks
                // for page 2.
                page++;
                ApiClient.getInstance().loadNotifications(getType(), page, true, swipyList);
            }
        });
        // The spinner is shown by hand because this first load does not come from a pull gesture.
        swipyList.setRefreshing(true);
        ApiClient.getInstance().loadNotifications(getType(), 0, false, swipyList);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so getInstance does not hand out a finishing screen.
        setInstance(false);
        super.onDestroy();
    }
}
