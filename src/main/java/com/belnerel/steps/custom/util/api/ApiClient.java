/*
 * Wraps calls to named cloud functions made through AVCloud.callFunctionInBackground. Each public
 * method checks its inputs and returns silently on a bad one, then builds a parameter map and
 * makes the call. Replies are serialized to a JSON string with fastjson and parsed into local
 * model types. The parsed data fills a list adapter or goes to a screen reached through its static
 * accessor. List loaders page with skip = page × limit: when isRefresh is false they clear the
 * adapter first, when true they append, and they stop the refresh spinner at the end. Event lists
 * go through showEvents, which parses on a worker thread and hands results to a Handler as
 * numbered messages.
 */
package com.belnerel.steps.custom.util.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.NewEventListViewRecyclerAdapter;
import com.belnerel.steps.activity.event.comment.EventCommentListAdapter;
import com.belnerel.steps.activity.event.discover.EventViewerActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.message.MessageListActivity;
import com.belnerel.steps.activity.message.MessageListAdapter;
import com.belnerel.steps.activity.social.FriendInfoActivity;
import com.belnerel.steps.activity.social.RelationShipAdapter;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.activity.user.UserListAdapter;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.CommentOfEvent;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.model.transientObject.NotificationUnreadCount;
import com.belnerel.steps.model.transientObject.RecentContact;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
    /**
     * Message codes shared by the worker Runnable and the Handler in showEvents; any other code
     * that reaches the Handler shows the unknown-error toast.
     */
    protected final int whatEventItem = 1;
    protected final int whatRefreshDone = 2;
    protected final int whatNetworkError = 3;
    protected final int whatClearList = 4;
    protected final int whatNoEvents = 5;
    /**
     * Both fields hold only the task and Handler of the most recent showEvents call, and each call
     * replaces them; its Runnable posts to its own local Handler, not to this field.
     */
    protected Runnable eventTask;
    protected Handler uiHandler;
    private static ApiClient instance = null;

    /**
     * Creates one shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Requests 20 private messages for destinationId and passes the raw reply to callback; the
     * context is only checked for null and is not sent.
     */
    public void fetchPrivateMails(Context context,Date lastMessageTime, String destinationId, FunctionCallback<Object> callback) {
        if(context == null){
            return;
        }
        if (destinationId == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 20);
        map.put("destinationId", destinationId);
        // lastMessageTime is added only when given, so a null value sends just limit and
        // destinationId.
        if(lastMessageTime != null){
            map.put("lastMessageTime",lastMessageTime);
        }
        AVCloud.callFunctionInBackground("fetchPrivateMails", map, callback);
    }

    /**
     * Fetches the visitor view of friend's user record and hands the parsed Friend to the open
     * FriendInfoActivity; a null friend or cloud id stops before any request.
     */
    public void loadFriendInfo(Friend friend) {
        if (!BasicUtils.judgeNotNull(friend)) {
            return;
        }

        if (!BasicUtils.judgeNotNull(friend.getCloudId())) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userCloudId", friend.getCloudId());
        AVCloud.callFunctionInBackground("getUserByIdForVisitor", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                // The AVException is not inspected; a null reply alone ends the callback.
                if (!BasicUtils.judgeNotNull(object)) {
                    return;
                }
                // The reply is serialized back to JSON and reparsed so fastjson can map it onto
                // Friend; the new Friend shadows the parameter and is the one passed on.
                String json = JSON.toJSONString(object);
                if (BasicUtils.judgeNotNull(json)) {
                    Friend friend = JSON.parseObject(json, Friend.class);
                    if (friend == null) {
                        return;
                    }
                    // The activity comes from its static loadWindowAnimations() accessor; null
                    // means there is no screen to update, so the result is dropped.
                    FriendInfoActivity friendInfoActivityActivity = FriendInfoActivity.loadWindowAnimations();
                    if (friendInfoActivityActivity == null) {
                        return;
                    }
                    friendInfoActivityActivity.updateCounts(friend);
                }
            }
        });
    }

    /**
     * Fetches unread notification counts with an empty parameter map and passes them to the
     * MessageListActivity returned by getInstance(), when there is one.
     */
    public void loadUnreadCounts() {
        Map<String, Object> map = new HashMap<>();
        AVCloud.callFunctionInBackground("fetchUnreadCounts", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (!BasicUtils.judgeNotNull(object)) {
                    return;
                }
                String json = JSON.toJSONString(object);
                Log.d("cai", json);
                if (BasicUtils.judgeNotNull(json)) {
                    // Parse and update errors are caught and printed, so a reply that does not fit
                    // NotificationUnreadCount ends the callback without throwing.
                    try {
                        NotificationUnreadCount notificationUnreadCount = JSON.parseObject(json, NotificationUnreadCount.class);
                        if (notificationUnreadCount == null) {
                            return;
                        }

                        MessageListActivity messageListActivity = MessageListActivity.getInstance();
                        if (messageListActivity == null) {
                            return;
                        }
                        messageListActivity.updateUnreadCounts(notificationUnreadCount);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads one page of events published by userCloudId. For example, page 2 sends skip 20 and
     * limit 10, the 21st to 30th events. A negative page, a null context or a null adapter sends
     * nothing.
     */
    public void loadUserEventsFromCloud(Context context, int page, String userCloudId, final NewEventListViewRecyclerAdapter adapter, final boolean isRefresh, final SwipyRefreshLayout srlEventList) {
        if (context == null) {
            return;
        }
        if (page < 0) {
            return;
        }
        if (adapter == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("skip", page * 10);
        map.put("limit", 10);
        map.put("userCloudId", userCloudId);

        AVCloud.callFunctionInBackground("fetchPublishedEventsByUserId", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                // A failed call keeps the list and shows the network error.
                if (e != null) {
                    showLoadFailure(context, srlEventList);
                    return;
                }
                // The raw reply goes to showEvents, which parses it on a new thread and fills the
                // adapter.
                showEvents(context,object, isRefresh, adapter, srlEventList);
            }
        });
    }

    /** A failed list call keeps the list: the loading marks go away and the network error shows. */
    private void showLoadFailure(Context context, SwipyRefreshLayout srlEventList) {
        LoadingDialog.getInstance(context).hideLoading();
        if (srlEventList != null) {
            srlEventList.setRefreshing(false);
        }
        ToastUtil.showShort(context, R.string.error_network);
    }

    public void unfollowUser(String followeeId) {
        if (!BasicUtils.judgeNotNull(followeeId)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("followeeId", followeeId);
        // The reply is only logged: true means success, and false, null or an error all log the
        // failure message.
        AVCloud.callFunctionInBackground("unfollowUser", map, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean success, AVException e) {
                if (success != null && success) {
                    Log.d("cai", "取消关注成功");
                } else {
                    Log.d("cai", "取消关注失败");
                }
            }
        });
    }

    /**
     * Same as loadFollowees, but calls getFollowers and marks each entry as a fan.
     */
    public void loadFollowers(int page, boolean isRefresh, String userCloudId, SwipyListView listView) {
        loadRelationList(page, isRefresh, userCloudId, listView, false);
    }

    /**
     * Passes no refresh layout, so only the loading dialog and the adapter are updated;
     * showLoadFailure and the Handler in showEvents check for a null layout before each use.
     */
    public void loadUserEvents(Context context, int page, String userCloudId, NewEventListViewRecyclerAdapter adapter, boolean isRefresh) {
        loadUserEventsFromCloud(context, page, userCloudId, adapter, isRefresh, null);
    }

    /**
     * Loads a page of notifications of the given type into the list's ArrayAdapter, taking both
     * the context and the adapter from the SwipyListView itself.
     */
    public void loadNotifications(final String type, int page, final boolean isRefresh, final SwipyListView listView) {
        if (listView == null) {
            return;
        }

        final ArrayAdapter messageAdapter = (ArrayAdapter) listView.getAdapter();
        final Context context = listView.getMContext();
        if (context == null) {
            return;
        }
        if (page < 0) {
            return;
        }
        if (messageAdapter == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("skip", page * 10);
        map.put("limit", 10);
        map.put("type", type);

        AVCloud.callFunctionInBackground("fetchNotifications", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                // A null reply stops the spinner and leaves the list as it is.
                if (!BasicUtils.judgeNotNull(object)) {
                    listView.setRefreshing(false);
                    return;
                }
                String json = JSON.toJSONString(object);
                Log.d("cai", "json = " + json);
                if (BasicUtils.judgeNotNull(json)) {
                    // Gson's TypeToken only supplies the generic List<Message> type; fastjson does
                    // the parsing.
                    List<Message> messages = JSON.parseObject(json, new TypeToken<List<Message>>() {
                    }.getType());

                    // false replaces the list with this page; true appends it after the entries
                    // already shown.
                    if (!isRefresh) {
                        messageAdapter.clear();
                    }
                    if(messages != null) {
                        for (Message message : messages) {
                            if(message != null) {
                                // Each message's event is prepared with EventService.initDetail
                                // before the message is added; null entries are skipped.
                                EventService.getInstance().initDetail(context, message.getEvent());
                                messageAdapter.add(message);
                            }
                        }
                    }
                }
                // Together with the null branch above, this makes every reply stop the spinner,
                // even when the JSON is empty.
                listView.setRefreshing(false);
            }
        });
    }

    /**
     * Loads a page of favorite events, 10 per page, with no user id in the request; a failure
     * keeps the list and shows the network error, and a success goes through showEvents.
     */
    public void loadFavoriteEvents(final Context context, int page, final NewEventListViewRecyclerAdapter adapter, final boolean isRefresh, final SwipyRefreshLayout srlEventList) {
        if (context == null) {
            return;
        }
        if (page < 0) {
            return;
        }
        if (adapter == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("skip", page * 10);
        map.put("limit", 10);

        AVCloud.callFunctionInBackground("fetchFavoriteEvents", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e != null) {
                    showLoadFailure(context, srlEventList);
                    return;
                }
                showEvents(context, object, isRefresh, adapter, srlEventList);
            }
        });
    }

    //Cloud code call
    //from favorite
    public void deleteFavoriteEvent(final Context context, String eventCloudId, final FunctionCallback<Object> callback) {
        // context is not used; callback receives the raw reply and any AVException unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("eventCloudId", eventCloudId);
        AVCloud.callFunctionInBackground("deleteFavorite", map, callback);
    }

    /**
     * Posts the trimmed text of etInputComment as a comment on eventCloudId, sending userCloudId
     * as destinationId; the result goes straight to callback.
     */
    public void postComment(final String userCloudId,final EditText etInputComment, String eventCloudId,FunctionCallback<Boolean> callback) {
        if (etInputComment == null) {
            return;
        }

        if (!BasicUtils.judgeNotNull(userCloudId)) {
            return;
        }
        final Context context = etInputComment.getContext();
        // Trimming makes a whitespace-only entry count as empty: "   " becomes "".
        final String content = etInputComment.getText().toString().trim();
        // An empty comment shows the length error and hides the loading dialog, which needs the
        // context; with a null context the next check returns without any message.
        if (context != null && !BasicUtils.judgeNotNull(content)) {
            ToastUtil.showShort(context, R.string.error_comment_length);
            LoadingDialog.getInstance(context).hideLoading();
            return;
        }
        if (context == null) {
            return;
        }

        if (!BasicUtils.judgeNotNull(eventCloudId)) {
            return;
        }


        Map<String, Object> map = new HashMap<>();
        map.put("eventCloudId", eventCloudId);
        map.put("content", content);
        map.put("destinationId", userCloudId);

        AVCloud.callFunctionInBackground("addCommentForEvent", map, callback);
    }

    /**
     * Loads a page of comments for eventCloudId into the list's EventCommentListAdapter and
     * reports the loaded count to the event screen.
     */
    public void loadEventComments(final String eventCloudId, int page, final boolean isRefresh, final SwipyListView srlCommentList) {
        if (srlCommentList == null) {
            return;
        }
        final Context context = srlCommentList.getMContext();
        final EventCommentListAdapter adapter = (EventCommentListAdapter) srlCommentList.getAdapter();
        if (context == null) {
            return;
        }
        if (page < 0) {
            return;
        }
        if (adapter == null) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("skip", page * 10);
        map.put("limit", 10);
        map.put("eventCloudId", eventCloudId);
        AVCloud.callFunctionInBackground("fetchCommentsForEvent", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                // The dialog is hidden first, so it closes on every reply, null or not.
                LoadingDialog.getInstance(context).hideLoading();
                if (!BasicUtils.judgeNotNull(object)) {
                    srlCommentList.setRefreshing(false);
                    return;
                }
                String json = JSON.toJSONString(object);
                Log.d("cai", "json =" + json);
                if (BasicUtils.judgeNotNull(json)) {
                    List<CommentOfEvent> comments = JSON.parseObject(json, new TypeToken<List<CommentOfEvent>>() {
                    }.getType());
                    // false replaces the comments with this page; true appends it, so getCount()
                    // below covers all pages loaded.
                    if (!isRefresh) {
                        adapter.clear();
                    }
                    adapter.addAll(comments);

                    EventViewerActivity eventViewerActivity = (EventViewerActivity) EventDetailActivity.getInstance();
                    if (eventViewerActivity != null) {
                        // Passes the number of comments loaded so far, a lower bound of the total.
                        eventViewerActivity.updateCommentCount(eventCloudId, adapter.getCount());
                    }
                }
                srlCommentList.setRefreshing(false);
            }
        });
    }

    /**
     * Refreshes the current user's follow counts from the server, saves them and shows them in
     * ExtraInfoView when one exists; no request is made without a user or a cloud id.
     */
    public void refreshCurrentUser(Context context) {
        final User user = UserService.getCurrentUser(context);
        if (user == null) {
            return;
        }
        if (user.getCloudId() == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userCloudId", user.getCloudId());

        AVCloud.callFunctionInBackground("getUserByIdForVisitor", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (!BasicUtils.judgeNotNull(object)) {
                    return;
                }
                String json = JSON.toJSONString(object);

                if (BasicUtils.judgeNotNull(json)) {
                    Friend friend = JSON.parseObject(json, Friend.class);
                    if (friend == null) {
                        return;
                    }
                    // Server and local names differ: followNum becomes followees and fansNum
                    // becomes followers.
                    user.setFollowees(friend.getFollowNum());
                    user.setFollowers(friend.getFansNum());
                    // The user is saved and set as current before the view is looked up, so the
                    // new counts stay in place even when no ExtraInfoView exists.
                    user.save();

                    UserService.setCurrentUser(user);

                    ExtraInfoView extraInfoView = ExtraInfoView.getInstance();
                    if (extraInfoView == null) {
                        return;
                    }
                    extraInfoView.showUserCounts(user);
                }
            }
        });
    }

    /**
     * Asks the server whether friend is followed, writes the answer into the same Friend object
     * and pushes it to the open FriendInfoActivity.
     */
    public void loadFollowStatus(final Friend friend) {
        if (!BasicUtils.judgeNotNull(friend)) {
            return;
        }

        if (!BasicUtils.judgeNotNull(friend.getCloudId())) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("followeeId", friend.getCloudId());
        AVCloud.callFunctionInBackground("getFollowStatus", map, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean isFollowed, AVException e) {
                if (isFollowed == null) {
                    return;
                }

                // The caller's Friend is changed in place, so any other holder of it sees the new
                // state even when no activity is open.
                friend.setIsFollowed(isFollowed);

                FriendInfoActivity friendInfoActivity = FriendInfoActivity.loadWindowAnimations();
                if (friendInfoActivity == null) {
                    return;
                }
                friendInfoActivity.updateFollowState(friend);
            }
        });
    }

    /**
     * As in unfollowUser, the reply is only logged; no app state or UI is changed here.
     */
    public void followUser(String followeeId) {
        if (!BasicUtils.judgeNotNull(followeeId)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("followeeId", followeeId);
        AVCloud.callFunctionInBackground("followUser", map, new FunctionCallback<Boolean>() {
            @Override
            public void done(Boolean success, AVException e) {
                if (success != null && success) {
                    Log.d("cai", "关注成功");
                } else {
                    Log.d("cai", "关注失败");
                }
            }
        });



    }

    /**
     * Same as loadFollowers, but calls getFollowees and marks each entry as followed.
     */
    public void loadFollowees(int page, boolean isRefresh, String userCloudId, SwipyListView listView) {
        loadRelationList(page, isRefresh, userCloudId, listView, true);
    }

    /**
     * Shared loader for both relation lists; isFollowees picks the cloud function and the flag set
     * on each Friend, for example true calls getFollowees.
     */
    private void loadRelationList(int page, final boolean isRefresh, String userCloudId, final SwipyListView listView, final boolean isFollowees) {
        if (listView == null) {
            return;
        }
        final RelationShipAdapter relationShipAdapter = (RelationShipAdapter) listView.getAdapter();
        final Context context = listView.getMContext();

        String functionName = "getFollowers";
        if (isFollowees) {
            functionName = "getFollowees";
        }

        if (context == null) {
            return;
        }
        if (page < 0) {
            return;
        }
        if (relationShipAdapter == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("skip", page * 10);
        map.put("limit", 10);
        // visiterId is added only when userCloudId is non-null; the key is used as spelled.
        if (userCloudId != null) {
            map.put("visiterId", userCloudId);
        }

        AVCloud.callFunctionInBackground(functionName, map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (!BasicUtils.judgeNotNull(object)) {
                    listView.setRefreshing(false);
                    return;
                }
                String json = JSON.toJSONString(object);
                if (BasicUtils.judgeNotNull(json)) {
                    List<Friend> friends = JSON.parseObject(json, new TypeToken<List<Friend>>() {
                    }.getType());

                    if (!isRefresh) {
                        relationShipAdapter.clear();
                    }

                    if(friends != null) {
                        for (int i = 0; i < friends.size(); i++) {
                            Friend friend = friends.get(i);
                            // A followees entry is marked as followed and a followers entry as a
                            // fan; the other flag keeps its parsed value.
                            if (isFollowees) {
                                friend.setIsFollowed(true);
                            } else {
                                friend.setIsFans(true);
                            }
                            relationShipAdapter.add(friend);
                        }
                    }
                }
                listView.setRefreshing(false);
            }
        });
    }

    /**
     * Loads recent contacts 50 per page: page 1 sends skip 50 and limit 50.
     */
    public void loadRecentContacts(int page, SwipyListView listView, final boolean isRefresh) {
        if (listView == null) {
            return;
        }
        final MessageListAdapter messageListAdapter = (MessageListAdapter) listView.getAdapter();
        Map<String, Object> map = new HashMap<>();
        map.put("skip", page * 50);
        map.put("limit", 50);
        AVCloud.callFunctionInBackground("fetchRecentContacts", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (!BasicUtils.judgeNotNull(object)) {
                    listView.setRefreshing(false);
                    return;
                }
                String json = JSON.toJSONString(object);
                if (BasicUtils.judgeNotNull(json)) {
                    List<RecentContact> recentContacts = JSON.parseObject(json, new TypeToken<List<RecentContact>>() {
                    }.getType());
                    // Both branches add the page; false clears the list first.
                    if (!isRefresh) {
                        messageListAdapter.clear();
                        messageListAdapter.addAll(recentContacts);
                    } else {
                        messageListAdapter.addAll(recentContacts);
                    }
                }
                listView.setRefreshing(false);
            }
        });

    }

    /**
     * Searches users by keyword, 10 per page, into the list's UserListAdapter, and stops the
     * spinner and hides the loading dialog on every reply.
     */
    public void searchUsers(int page, String keyword, final SwipyListView listView, final boolean isRefresh) {
        if (listView == null) {
            return;
        }
        // A null or empty keyword returns without a request; the spinner stops.
        if (!BasicUtils.judgeNotNull(keyword)) {
            listView.setRefreshing(false);
            return;
        }

        final Context context = listView.getMContext();
        final UserListAdapter userListAdapter = (UserListAdapter) listView.getAdapter();

        Map<String, Object> map = new HashMap<>();
        map.put("skip", page * 10);
        map.put("limit", 10);
        map.put("keywords", keyword);
        AVCloud.callFunctionInBackground("searchUsers", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                // A null reply keeps the current results and prints the error, if there is one.
                if (!BasicUtils.judgeNotNull(object)) {
                    listView.setRefreshing(false);
                    LoadingDialog.getInstance(context).hideLoading();
                    if (e != null) {
                        e.printStackTrace();
                    }
                    return;
                }
                String json = JSON.toJSONString(object);
                Log.d("cai", "json = " + json);
                if (BasicUtils.judgeNotNull(json)) {
                    List<Friend> friends = JSON.parseObject(json, new TypeToken<List<Friend>>() {
                    }.getType());
                    if (!isRefresh) {
                        userListAdapter.clear();
                        userListAdapter.addAll(friends);
                    } else {
                        userListAdapter.addAll(friends);
                    }
                }
                listView.setRefreshing(false);
                LoadingDialog.getInstance(context).hideLoading();
            }
        });
    }
    
    /**
     * Turns a cloud reply into events on a worker thread. A new Thread runs eventTask, which
     * imports the JSON through EventService. It posts one Message per step to a Handler that
     * updates adapter and srlEventList.
     */
    public void showEvents(final Context context,Object object, final boolean isRefresh, final NewEventListViewRecyclerAdapter adapter, final SwipyRefreshLayout srlEventList) {
        final Object queryObject = object;
        // Handler(Callback) binds to the Looper of the thread that calls showEvents, so the call
        // must come from a thread with a Looper; the view updates below run on that thread.
        final Handler uiHandler = this.uiHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(android.os.Message msg) {
                // Messages sent from one thread are handled in send order. With isRefresh false
                // and 3 events, the Handler sees clear, item, item, item, then refresh done.
                if (msg.what == whatEventItem) {
                    Event event = (Event) msg.obj;
                    adapter.addEvent(event);
                } else if (msg.what == whatRefreshDone) {
                    if (isRefresh) {
                        if (srlEventList != null) {
                            srlEventList.setRefreshing(false);
                        }
                    } else {
                        LoadingDialog.getInstance(context).hideLoading();
                        if (srlEventList != null) {
                            Log.d("cai", "downloadEventTemply??");
                            // On a first load the hidden list is made visible only once it holds
                            // at least one event.
                            if (!srlEventList.isShown()) {
                                if (adapter.getItemCount() > 0) {
                                    srlEventList.setVisibility(View.VISIBLE);
                                }
                            }
                            srlEventList.setRefreshing(false);
                        }
                    }
                    // notifyDataSetChanged runs once per batch, after all of its items have been
                    // added.
                    adapter.notifyDataSetChanged();
                } else if (msg.what == whatClearList) {
                    adapter.clearEvents();
                } else if (msg.what == whatNoEvents) {
                    LoadingDialog.getInstance(context).hideLoading();
                    if (srlEventList != null) {
                        srlEventList.setRefreshing(false);
                    }

                } else if (msg.what == whatNetworkError) {
                    LoadingDialog.getInstance(context).hideLoading();
                    ToastUtil.showShort(context, R.string.error_network);
                } else {
                    LoadingDialog.getInstance(context).hideLoading();
                    ToastUtil.showShort(context, R.string.error_unknown);
                }
                // Returning false lets Handler.handleMessage run too; the plain Handler's version
                // does nothing.
                return false;
            }
        });

        // Runs on the worker thread, so it touches no views and reports back only through
        // uiHandler messages.
        eventTask = new Runnable() {
            public void run() {
                String json = JSON.toJSONString(queryObject);
                Log.d("cai", "json =" + json);
                if (BasicUtils.judgeNotNull(json)) {
                    List<Event> list = null;
                    try {
                        // When importEvents throws AVException, refresh done is sent before the
                        // network error, so the spinner stops, the toast shows and the list is
                        // left unchanged.
                        list = EventService.getInstance().importEvents(context,json);
                    } catch (AVException e) {
                        e.printStackTrace();
                        android.os.Message msgSend = new android.os.Message();
                        msgSend.what = whatRefreshDone;
                        uiHandler.sendMessage(msgSend);

                        android.os.Message msgNetworkError = new android.os.Message();
                        msgNetworkError.what = whatNetworkError;
                        uiHandler.sendMessage(msgNetworkError);
                        return;
                    }
                    // A false isRefresh replaces the list, so the clear is sent before any
                    // item, also when nothing was found; a true value appends to what is shown.
                    if (!isRefresh) {
                        // clear the current list
                        android.os.Message msgClear = new android.os.Message();
                        msgClear.what = whatClearList;
                        uiHandler.sendMessage(msgClear);
                    }
                    // A null or empty result sends whatNoEvents instead of refresh done, after any
                    // clear already sent.
                    if (BasicUtils.judgeNotNull(list)) {
                        for (Event event : list) {
                            android.os.Message msgSend = new android.os.Message();
                            msgSend.what = whatEventItem;
                            msgSend.obj = event;
                            uiHandler.sendMessage(msgSend);
                        }

                        android.os.Message msgSend = new android.os.Message();
                        msgSend.what = whatRefreshDone;
                        uiHandler.sendMessage(msgSend);
                    } else {
                        android.os.Message msgSend = new android.os.Message();
                        msgSend.what = whatNoEvents;
                        uiHandler.sendMessage(msgSend);
                    }
                } else {
                    // An empty JSON string is handled like a failed import: refresh done, then
                    // network error.
                    android.os.Message msgSend = new android.os.Message();
                    msgSend.what = whatRefreshDone;
                    uiHandler.sendMessage(msgSend);

                    android.os.Message msgNetworkError = new android.os.Message();
                    msgNetworkError.what = whatNetworkError;
                    uiHandler.sendMessage(msgNetworkError);
                }
            }

        };
        // Each call starts its own thread, whose messages reach only the Handler created in that
        // same call.
        new Thread(eventTask).start();
    }




}
