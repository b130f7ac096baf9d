/*
 * Runs the message centre: three entry rows open the comment, like and notification lists through
 * UIHelper, and a paged list below shows recent contacts from ApiClient.loadRecentContacts. reload
 * resets to page 0, fetches contacts and unread counts and dismisses NotificationService
 * activities; updateUnreadCounts fills the three badges. The static instance is set in onCreate
 * and cleared in onDestroy, so getInstance reaches the screen only while it exists.
 */
package com.belnerel.steps.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.transientObject.NotificationUnreadCount;
import com.belnerel.steps.service.NotificationService;
import com.elrotia.android.iconicdroid.icon.StepIcon;

/**
 * Message centre: entry rows for comments, likes and notifications with their unread counts,
 * above the recent chat contacts (pull to refresh, 50 per page).
 */
public class MessageListActivity extends BaseSwipeBackFragmentActivity {
    private static MessageListActivity instance;
    private SwipyListView swipyList;
    private int page = 0;

    public static MessageListActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_message_center);
        // Set right after the layout is in place, before reload sends its first requests.
        instance = this;
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.messages));
        titleFragment.hideCompleteButton();
        titleFragment.setBackIcon(StepIcon.LEFT);

        findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startCommentList(MessageListActivity.this);
            }
        });
        findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startLikeList(MessageListActivity.this);
            }
        });
        findViewById(R.id.ll_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startNotificationList(MessageListActivity.this);
            }
        });

        swipyList = (SwipyListView) findViewById(R.id.list_view);
        swipyList.setEmptyView(R.layout.bubu_view_empty_normal);
        // The adapter also handles row taps and opens the chat with that contact.
        swipyList.setAdapter(new MessageListAdapter(this, R.layout.item_recent_contact));
        swipyList.setOnRefreshListener(new SwipyListView.RefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        swipyList.setOnLoadMoreListener(new SwipyListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page with append true, e.g. page 1 after the first
                // load; reload sets it back to 0.
                page++;
                ApiClient.getInstance().loadRecentContacts(page, swipyList, true);
            }
        });
        reload();
    }

    /** Reloads the first page of contacts and the unread counts; clears the badges. */
    public void reload() {
        // Reset first so a later load-more continues from page 1 and not from the old position.
        page = 0;
        swipyList.setRefreshing(true);
        ApiClient.getInstance().loadRecentContacts(0, swipyList, false);
        // Counts are fetched on every reload, not only on creation.
        ApiClient.getInstance().loadUnreadCounts();
        // Activity notifications are cleared whenever the centre is opened or refreshed.
        NotificationService.getInstance().dismissActivities();
    }

    /**
     * Takes all three counts in one object and updates each badge from it.
     */
    public void updateUnreadCounts(NotificationUnreadCount counts) {
        showCount(R.id.tv_comment_count, counts.getComment());
        showCount(R.id.tv_like_count, counts.getLike());
        showCount(R.id.tv_notification_count, counts.getNotification());
    }

    private void showCount(int id, int count) {
        TextView tv = (TextView) findViewById(id);
        tv.setText(String.valueOf(count));
        // A count of 0 or less hides the badge, while 3 shows "3"; the text is set even when the
        // badge is hidden.
        tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no caller of getInstance gets a destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
