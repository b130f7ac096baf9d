/*
 * Opens the app's screens, step reminder notifications, dividers and snackbars through one shared
 * instance. Each start method builds an explicit Intent for one Activity, adds the ids or objects
 * that screen reads as extras, and starts it. Many first return early when a login check fails or
 * a static accessor on the target Activity returns non-null. Display measurements are computed
 * once and cached in instance fields, which last as long as the shared instance. Files are routed
 * by extension and steps by category to the matching screen.
 */
package com.belnerel.steps.custom.util.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.about.IntroduceWebsiteActivity;
import com.belnerel.steps.activity.about.SettingActivity;
import com.belnerel.steps.activity.about.SupportActivity;
import com.belnerel.steps.activity.about.ThemeSkinActivity;
import com.belnerel.steps.activity.about.UserCallbackActivity;
import com.belnerel.steps.activity.checkListLibrary.EditCheckListActivity;
import com.belnerel.steps.activity.checkListLibrary.MyCheckListActivity;
import com.belnerel.steps.activity.collection.MyCollectionActivity;
import com.belnerel.steps.activity.event.EventCreateActivity;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.event.EventEditActivity;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.event.PublishedEventListActivity;
import com.belnerel.steps.activity.event.comment.EventCommentListActivity;
import com.belnerel.steps.activity.event.discover.EventViewerActivity;
import com.belnerel.steps.activity.event.discover.SearchEventActivity;
import com.belnerel.steps.activity.expense.ExpenseSummaryActivity;
import com.belnerel.steps.activity.extra.CopyEventChooseActivity;
import com.belnerel.steps.activity.extra.IntroduceFileImportActivity;
import com.belnerel.steps.activity.extra.PdfViewerActivity;
import com.belnerel.steps.activity.extra.WeixinOpenActivity;
import com.belnerel.steps.activity.message.ChatActivity;
import com.belnerel.steps.activity.message.CommentListActivity;
import com.belnerel.steps.activity.message.LikeListActivity;
import com.belnerel.steps.activity.message.MessageListActivity;
import com.belnerel.steps.activity.message.NotificationListActivity;
import com.belnerel.steps.activity.message.ReplyCommentActivity;
import com.belnerel.steps.activity.message.ReplyLikeActivity;
import com.belnerel.steps.activity.paid.FreeUserActivity;
import com.belnerel.steps.activity.paid.PaidActivity;
import com.belnerel.steps.activity.social.FriendInfoActivity;
import com.belnerel.steps.activity.social.RelationShipActivity;
import com.belnerel.steps.activity.step.StepCopyToEventActivity;
import com.belnerel.steps.activity.step.StepCreateChooseActivity;
import com.belnerel.steps.activity.step.StepDetailActivity;
import com.belnerel.steps.activity.step.StepOrderChangeActivity;
import com.belnerel.steps.activity.step.StepViewerActivity;
import com.belnerel.steps.activity.step.flight.StepFlightChooseActivity;
import com.belnerel.steps.activity.step.flight.StepFlightEditActivity;
import com.belnerel.steps.activity.step.flight.StepImportFlightActivity;
import com.belnerel.steps.activity.step.hotel.StepHotelEditActivity;
import com.belnerel.steps.activity.step.other.StepMsgImportActivity;
import com.belnerel.steps.activity.step.other.StepOtherEditActivity;
import com.belnerel.steps.activity.step.place.StepPlaceEditActivity;
import com.belnerel.steps.activity.step.prepare.StepPrepareEditActivity;
import com.belnerel.steps.activity.step.restaurant.StepRestaurantEditActivity;
import com.belnerel.steps.activity.step.train.StepTrainEditActivity;
import com.belnerel.steps.activity.step.transport.StepTransportEditActivity;
import com.belnerel.steps.activity.user.ChangePasswordActivity;
import com.belnerel.steps.activity.user.ForgetActivity;
import com.belnerel.steps.activity.user.RegisterActivity;
import com.belnerel.steps.activity.user.SearchUserActivity;
import com.belnerel.steps.activity.user.StartActivity;
import com.belnerel.steps.activity.user.UserActivity;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.data.StepUtils;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.model.transientObject.RecentContact;
import com.belnerel.steps.service.UserService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.lang.reflect.Method;

public class UIHelper {

    /**
     * Created on the first getInstance call; every caller then shares it, so the cached sizes
     * below apply app-wide.
     */
    private static UIHelper instance;

    /**
     * Zero means "not computed yet". A computed value that is itself 0 is recomputed on every
     * call.
     */
    private int cachedDoubleWidth = 0;
    private int cachedBackgroundHeight = 0;
    /**
     * Stays null until getDisplaySize first runs, then holds that first measured size for good.
     */
    private Point displaySize = null;


    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static UIHelper getInstance() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }


    public void startIntroduceWebsite(Context o) {
        o.startActivity(new Intent(o, IntroduceWebsiteActivity.class));
    }

    /**
     * When CommonUtils.checkLogin() returns false, nothing is started.
     * RelationShipActivity.finishActivity() runs before the new Intent is sent, and to_page is
     * passed through unchanged.
     */
    public void startRelationShip(Context o, int to_page) {
        if (!CommonUtils.checkLogin()) return;

        RelationShipActivity.finishActivity();
        Intent intent = new Intent(o, RelationShipActivity.class);
        intent.putExtra("to_page", to_page);

        o.startActivity(intent);
    }

    /**
     * Same flow as startRelationShip, with the friend's cloud id added under "friend_cloud_id".
     */
    public void startRelationShipWithFriend(Context o, String friendCloudId, int to_page) {
        if (!CommonUtils.checkLogin()) return;

        RelationShipActivity.finishActivity();
        Intent intent = new Intent(o, RelationShipActivity.class);
        intent.putExtra("to_page", to_page);
        intent.putExtra("friend_cloud_id", friendCloudId);

        o.startActivity(intent);
    }

    /**
     * The Friend object itself travels in the "friend" extra, and this method also requires a
     * login.
     */
    public void startPublishedEventList(Context o, Friend friend) {
        if (!CommonUtils.checkLogin()) return;

        Intent intent = new Intent(o, PublishedEventListActivity.class);
        intent.putExtra("friend", friend);
        o.startActivity(intent);
    }

    public void startWeixinOpen(Context o) {
        o.startActivity(new Intent(o, WeixinOpenActivity.class));
    }

    /**
     * When EventDetailActivity.getInstance() returns non-null, the call does nothing. Otherwise
     * the screen is opened with the local id under "event_id".
     */
    public void startEventDetail(Context o, long eventId) {
        if (EventDetailActivity.getInstance() != null) {
            return;
        }
        Intent intent = new Intent(o, EventDetailActivity.class);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    /**
     * This method has no instance guard, so it starts EventEditActivity on every call.
     */
    public void startEventEdit(Context o, long eventId) {
        Intent intent = new Intent(o, EventEditActivity.class);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    /**
     * The guard checks EventDetailActivity, not EventViewerActivity, so while that detail instance
     * exists no viewer is opened either.
     */
    public void startEventViewer(Context context, int source_type, long event_id, int position) {
        if (EventDetailActivity.getInstance() != null) {
            return;
        }

        Intent intent = new Intent(context, EventViewerActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("source_type", source_type);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public void startEventViewerByCloudId(Context context, String cloudId) {
        if (EventDetailActivity.getInstance() != null) {
            return;
        }

        // A null cloud id does nothing, and no placeholder event is saved.
        if (cloudId != null) {
            Intent intent = new Intent(context, EventViewerActivity.class);

            // store a local placeholder event so the viewer can load it by local id
            Event e = new Event();
            e.setCloudId(cloudId);
            intent.putExtra("event_id", e.save());
            // Both source_type and position are fixed at -1 here, while startEventViewer takes
            // them from its caller.
            intent.putExtra("source_type", -1);
            intent.putExtra("position", -1);

            context.startActivity(intent);
        }
    }

    /**
     * The analytics event is recorded before the screen is started.
     */
    public void startEventCreate(Context o) {
        AVAnalytics.onEvent(o, "Bar_Button_Actions", "New_Event");
        o.startActivity(new Intent(o, EventCreateActivity.class));
    }

    public void startEventCommentList(Context o, Event e) {
        Intent intent = new Intent(o, EventCommentListActivity.class);
        intent.putExtra("event", e);
        o.startActivity(intent);
    }

    /**
     * Analytics is recorded first, so a search tap is counted even when the guard below stops the
     * launch.
     */
    public void startSearchEvent(Context o, String keywords) {
        AVAnalytics.onEvent(o, "Search_Actions");

        if (SearchEventActivity.loadWindowAnimations() != null) {
            return;
        }

        Intent intent = new Intent(o, SearchEventActivity.class);
        // With null keywords the "keywords" extra is left out entirely, and startSearchEventAll
        // depends on that.
        if (keywords != null) {
            intent.putExtra("keywords", keywords);
        }
        o.startActivity(intent);
    }

    public void startSearchEventAll(Context o) {
        startSearchEvent(o, null);
    }

    public void startSearchUser(Context o) {
        // When SearchUserActivity.getInstance() is non-null, no second search screen is started.
        if (SearchUserActivity.getInstance() != null) {
            return;
        }
        o.startActivity(new Intent(o, SearchUserActivity.class));
    }

    public void startCopyEventChoose(Context o, long id) {
        Intent intent = new Intent(o, CopyEventChooseActivity.class);
        intent.putExtra("target_event_id", id);
        o.startActivity(intent);
    }

    /**
     * It returns silently in four cases, checked in this order: a chat instance exists, the friend
     * is null, the friend has no cloud id, or the friend is the current user.
     */
    public void startChat(Context o, Friend friend) {
        if (ChatActivity.getInstance() != null) {
            return;
        }

        if (friend == null) {
            return;
        }

        if (friend.getCloudId() == null) {
            return;
        }

        // UserService.isCurrentUser stops the user from opening a chat with their own account.
        if (UserService.isCurrentUser(o, friend)) {
            return;
        }

        Intent intent = new Intent(o, ChatActivity.class);
        intent.putExtra("friend", friend);
        o.startActivity(intent);
    }

    /**
     * The contact is converted with toFriend and then checked like startChat. There is no null or
     * cloud-id check, so recentContact must not be null.
     */
    public void startChatWithContact(Context o, RecentContact recentContact) {
        if (ChatActivity.getInstance() != null) {
            return;
        }

        Friend friend = recentContact.toFriend();

        if (UserService.isCurrentUser(o, friend)) {
            return;
        }

        Intent intent = new Intent(o, ChatActivity.class);
        intent.putExtra("friend", friend);
        o.startActivity(intent);
    }

    public void startChangePassword(Context o) {
        o.startActivity(new Intent(o, ChangePasswordActivity.class));
    }

    public void startCommentList(Context o) {
        // Same guard pattern as the other list screens: a non-null getInstance() means no new
        // launch.
        if (CommentListActivity.getInstance() != null) {
            return;
        }
        o.startActivity(new Intent(o, CommentListActivity.class));
    }

    public void startFileImport(Context o) {
        o.startActivity(new Intent(o, IntroduceFileImportActivity.class));
    }

    public void startFreeUser(Context o) {
        o.startActivity(new Intent(o, FreeUserActivity.class));
    }

    public void startForget(Context o) {
        o.startActivity(new Intent(o, ForgetActivity.class));
    }

    public void startLikeList(Context o) {
        if (LikeListActivity.getInstance() != null) {
            return;
        }
        o.startActivity(new Intent(o, LikeListActivity.class));
    }

    public void startMessageList(Context o) {
        if (MessageListActivity.getInstance() != null) {
            return;
        }
        o.startActivity(new Intent(o, MessageListActivity.class));
    }

    public void startMyCheckLists(Context o) {
        o.startActivity(new Intent(o, MyCheckListActivity.class));
    }

    public void startMyCollection(Context o) {
        o.startActivity(new Intent(o, MyCollectionActivity.class));
    }

    public void startNotificationList(Context o) {
        if (NotificationListActivity.getInstance() != null) {
            return;
        }
        o.startActivity(new Intent(o, NotificationListActivity.class));
    }

    public void startPaid(Context o) {
        o.startActivity(new Intent(o, PaidActivity.class));
    }

    public void startRegister(Context o) {
        o.startActivity(new Intent(o, RegisterActivity.class));
    }

    public void startReplyComment(Context o, Message m) {
        // The guard tests the value returned by ReplyCommentActivity.afterCreate(). A non-null
        // value skips the launch.
        if (ReplyCommentActivity.afterCreate() != null) {
            return;
        }
        Intent intent = new Intent(o, ReplyCommentActivity.class);
        intent.putExtra("message", m);
        o.startActivity(intent);
    }

    public void startReplyLike(Context o) {
        if (ReplyLikeActivity.afterCreate() != null) {
            return;
        }
        o.startActivity(new Intent(o, ReplyLikeActivity.class));
    }

    public void startStartScreen(Context o) {
        o.startActivity(new Intent(o, StartActivity.class));
    }

    public void startSupport(Context o) {
        o.startActivity(new Intent(o, SupportActivity.class));
    }

    public void startUserCallback(Context o) {
        o.startActivity(new Intent(o, UserCallbackActivity.class));
    }

    public void startUserProfile(Context o) {
        o.startActivity(new Intent(o, UserActivity.class));
    }

    public void startPersonalEvent(Context o) {
        Intent intent = new Intent(o, PersonalEventActivity.class);
        // CLEAR_TOP brings an existing PersonalEventActivity in the task forward and removes the
        // screens above it. NEW_TASK lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        o.startActivity(intent);
    }

    public void startMsgStepEdit(Context o, long eventId) {
        Intent intent = new Intent(o, StepMsgImportActivity.class);
        // Only "event_id" is sent to the import screen.
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }
    public void startMsgStepOrderChange(Context o, long eventId) {
        Intent intent = new Intent(o, StepOrderChangeActivity.class);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }
    /**
     * Passes the step by local id under "step_id". startMsgStepCopyToEventWithStep below sends the
     * Step object under "step" instead.
     */
    public void startMsgStepCopyToEvent(Context o, long stepId) {
        Intent intent = new Intent(o, StepCopyToEventActivity.class);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }
    public void startMsgStepCopyToEventWithStep(Context o, Step step) {
        Intent intent = new Intent(o, StepCopyToEventActivity.class);
        intent.putExtra("step", step);
        o.startActivity(intent);
    }

    /**
     * Edit screens receive the position under "stepIndex" together with the owning event's local
     * id.
     */
    public void startFlightStepEdit(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepFlightEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    /**
     * The import screen gets the same two extras as startFlightStepEdit, so it can work on the
     * same slot of the same event.
     */
    public void startImportFlight(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepImportFlightActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }


    /**
     * This "ByStep" variant sends "step_id" instead of "event_id", so the editor targets an
     * existing step.
     */
    public void startFlightStepEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepFlightEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    /**
     * The unsaved Step object goes in "step_without_id", next to the event id and position.
     */
    public void startFlightStepEditWithStep(Context o, int index, long eventId, Step step) {
        Intent intent = new Intent(o, StepFlightEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        intent.putExtra("step_without_id", step);
        o.startActivity(intent);
    }

    /**
     * Each "ByEvent" launcher below follows one pattern: "stepIndex" plus "event_id", for the
     * editor of that step category.
     */
    public void startStepTrainEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepTrainEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    public void startStepHotelEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepHotelEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    public void startStepRestaurantEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepRestaurantEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    public void startStepPlaceEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepPlaceEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    public void startStepOtherEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepOtherEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    public void startStepPrepareEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepPrepareEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    public void startStepTransportEditByEvent(Context o, int index, long eventId) {
        Intent intent = new Intent(o, StepTransportEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("event_id", eventId);
        o.startActivity(intent);
    }

    /**
     * Each "ByStep" launcher sends "stepIndex" plus "step_id". startStepEditor picks among these
     * by the step's category.
     */
    public void startStepTransportEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepTransportEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    public void startStepHotelEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepHotelEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    public void startStepRestaurantEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepRestaurantEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    public void startStepPlaceEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepPlaceEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    public void startStepOtherEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepOtherEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    public void startStepPrepareEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepPrepareEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    public void startStepTrainEditByStep(Context o, int index, long stepId) {
        Intent intent = new Intent(o, StepTrainEditActivity.class);
        intent.putExtra("stepIndex", index);
        intent.putExtra("step_id", stepId);
        o.startActivity(intent);
    }

    /**
     * The detail screen reads its position from "step_index", not from the "stepIndex" key the
     * edit screens use.
     */
    public void startStepDetail(Context context, long eventId, int index) {
        if (StepDetailActivity.getInstance() != null) {
            return;
        }

        Intent intent = new Intent(context, StepDetailActivity.class);
        intent.putExtra("step_index", index);
        intent.putExtra("event_id", eventId);
        context.startActivity(intent);
    }

    public void startStepViewer(Context context, long eventId, int index) {
        // The launch is skipped only when the current StepDetailActivity instance is a
        // StepViewerActivity. An open plain detail screen does not block it.
        if (StepDetailActivity.getInstance() instanceof StepViewerActivity) {
            return;
        }

        Intent intent = new Intent(context, StepViewerActivity.class);
        intent.putExtra("step_index", index);
        intent.putExtra("event_id", eventId);
        context.startActivity(intent);
    }

    public void startEventDetailWithFlag(Context context, long eventId, boolean flag) {
        // Unlike startEventDetail, there is no instance guard here, so this always starts a new
        // EventDetailActivity.
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("event_id", eventId);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because the result comes back to that Activity's onActivityResult with the
     * given requestCode.
     */
    public void startThemeSkinForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, ThemeSkinActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public void startSettingForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public void startFlightChoose(Context context, int stepIndex, long eventId, String flightNo, String flightJson) {
        // The flight number and its JSON are passed as strings alongside the event id and
        // position, so the chooser can return to the same slot.
        Intent intent = new Intent(context, StepFlightChooseActivity.class);
        intent.putExtra("flight_no", flightNo);
        intent.putExtra("flight_json", flightJson);
        intent.putExtra("event_id", eventId);
        intent.putExtra("stepIndex", stepIndex);
        context.startActivity(intent);
    }

    public void showStepNotification(Context context, Step step) {
        // The builder brings the tap action, icons and sound. This method adds the app name as
        // title and the step text from StepUtils as the body.
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = createStepNotificationBuilder(context, step);
        String title = context.getString(R.string.app_name);
        String content = StepUtils.getStepDisplayText(context, step);
        builder.setContentTitle(title)
                .setContentText(content);
        // Every call uses the same notification id, so a new step reminder replaces the one
        // already shown instead of adding another.
        manager.notify(123, builder.build());
    }

    /**
     * Builds a notification that opens StepDetailActivity for the step. step.getEvent() must not
     * be null, because its id is logged and sent as "event_id".
     */
    public Notification.Builder createStepNotificationBuilder(Context context, Step step) {
        Intent intent = new Intent(context, StepDetailActivity.class);
        Log.d("UIHelper", "传入eventId = " + step.getEvent().getId());
        intent.putExtra("event_id", step.getEvent().getId());
        intent.putExtra("step_id", step.getId());
        // NEW_TASK is needed because a notification starts the Activity from outside any task, and
        // CLEAR_TOP reuses an existing detail screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the latest step's ids are the ones delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The launcher icon drawable is cast to BitmapDrawable, and its bitmap becomes the large
        // icon. A null drawable leaves the large icon null.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.icon_launcher);
        Bitmap icon = null;
        if (drawable != null) {
            icon = drawable.getBitmap();
        }
        // The sound is addressed as a raw resource of this package, so it plays without any file
        // on storage.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/elegant_ringtone");
        return new Notification.Builder(context)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setSound(sound)
                .setOngoing(false)
                .setContentIntent(pendingIntent);
    }


    /**
     * The context must be an Activity, because it is cast for getDisplaySize. For example, a width
     * that px2dip turns into 360 gives 720, which is cached.
     */
    public int getDoubledWidthDip(Context context) {
        if (cachedDoubleWidth == 0) {
            cachedDoubleWidth = BasicUiUtils.px2dip(context, this.getDisplaySize((Activity) context).x) * 2;
        }
        return cachedDoubleWidth;
    }

    public int getCachedBackgroundHeightDip(Context context) {
        if (cachedBackgroundHeight == 0) {
            // The event background height dimension is converted once to dip and then served from
            // the cache.
            cachedBackgroundHeight = BasicUiUtils.px2dip(context, context.getResources().getDimension(R.dimen.event_background_height));
        }
        return cachedBackgroundHeight;
    }

    // calls setOverScrollMode(OVER_SCROLL_NEVER) through reflection
    public void disableOverScroll(View view) {
        try {
            Class<?>[] types = new Class[1];
            types[0] = Integer.TYPE;
            // getMethod finds the public setOverScrollMode(int) whether AbsListView declares or
            // inherits it, and it is then invoked on the view passed in.
            Method method = AbsListView.class.getMethod("setOverScrollMode", types);
            // The OVER_SCROLL_NEVER constant is read through the view's own class rather than
            // written as a literal.
            int value = (int) view.getClass().getField("OVER_SCROLL_NEVER").get(view);
            method.invoke(view, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Light divider: grey and exactly one pixel thick.
     */
    public View createLightDivider(Context context) {
        return createDivider(context, true, true);
    }

    /**
     * Dark divider: the current theme colour and one dip thick.
     */
    public View createDarkDivider(Context context) {
        return createDivider(context, false, false);
    }

    public View createDivider(Context context, boolean isGrey, boolean alpha) {
        View view = new View(context);
        int lineWidth;
        // With alpha set, the line is one physical pixel at any density. Otherwise 1 dip is
        // converted, so it thickens on denser screens.
        if (alpha) {
            lineWidth = 1;
        } else {
            lineWidth= BasicUiUtils.dip2px(context, 1);
        }
        // The layout params are LinearLayout ones, full width and lineWidth tall, so the divider
        // is meant for a LinearLayout parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineWidth));
        if (isGrey) {
            view.setBackgroundColor(context.getResources().getColor(R.color.STEP_GREY_LIGHT));
        } else {
            view.setBackgroundColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        }
        return view;
    }

    public Point getDisplaySize(Activity context) {
        if (this.displaySize == null) {
            // The size is measured once from the first Activity passed. Later calls return that
            // same Point, whatever Activity they give.
            Display display = context.getWindowManager().getDefaultDisplay();
            this.displaySize = new Point();
            display.getSize(this.displaySize);
        }
        return this.displaySize;
    }

    public void showSnackbar(Context context, String str, ActionClickListener action) {
        // Nothing is shown when context or action is null. str itself is not checked.
        if (context != null && action != null) {
            SnackbarManager.show(
                    Snackbar.with(context)
                            .type(SnackbarType.MULTI_LINE)
                            .text(str)
                            .backgroundDrawable(R.drawable.btn_delete_tip)
                            .actionLabel(R.string.confirm)
                            .actionListener(action));
        }
    }

    public void startExpenseSummary(Context context, long eventId) {
        // Uses the same analytics label as startExpenseSummaryByStep, so both entry points are
        // counted together.
        AVAnalytics.onEvent(context, "Bar_Button_Actions", "Expense_View");
        Intent intent = new Intent(context, ExpenseSummaryActivity.class);
        intent.putExtra("event_id", eventId);
        context.startActivity(intent);
    }

    public void startExpenseSummaryByStep(Context context, long eventId, long stepId) {
        AVAnalytics.onEvent(context, "Bar_Button_Actions", "Expense_View");
        Intent intent = new Intent(context, ExpenseSummaryActivity.class);
        intent.putExtra("event_id", eventId);
        // Adding "step_id" next to "event_id" is the only difference from startExpenseSummary.
        intent.putExtra("step_id", stepId);
        context.startActivity(intent);
    }

    public void startEditCheckLists(Context o) {
        // The analytics event is logged before the check-list editor opens.
        AVAnalytics.onEvent(o, "Bar_Button_Actions", "Edit_Checklists");
        o.startActivity(new Intent(o, EditCheckListActivity.class));
    }

    public void onUserSelected(Context o, User user) {
        // The User is copied into a Friend so that users and friends both open FriendInfoActivity
        // through onFriendSelected.
        Friend friend = new Friend();
        friend.copyFromUser(user);
        onFriendSelected(o, friend);
    }

    public void onFriendSelected(Context o, Friend friend) {
        Intent intent = new Intent(o, FriendInfoActivity.class);
        intent.putExtra("friend", friend);
        o.startActivity(intent);
    }

    public void onRecentContactSelected(Context o, RecentContact recentContact) {

    }

    // PDFs open in the built-in viewer, everything else is handed to CommonUtils
    public void openFile(Context o, String uri) {
        // A uri that fails BasicUtils.judgeNotNull shows the open-error toast and stops.
        if (!BasicUtils.judgeNotNull(uri)) {
            ToastUtil.showShort(o, R.string.error_file_open);
            return;
        }
        // Splitting on dots drops trailing empty parts. "docs/a.PDF" gives ["docs/a", "PDF"], so
        // type is "PDF". "notes", which has no dot, gives type "notes".
        String[] s = uri.split("\\.");
        String type = null;
        if (s.length > 0) {
            type = s[s.length - 1];
        }
        // type is null only when split returns an empty array, as for "...", where every part is
        // empty.
        if (type == null) {
            ToastUtil.showShort(o, R.string.error_file_open);
            return;
        }

        // Only an exact "pdf" or "PDF" opens the built-in viewer. "Pdf" and every other extension
        // go to CommonUtils.
        switch (type) {
            case "pdf":
            case "PDF":
                openPdf(o, uri);
                break;
            default:
                CommonUtils.getInstance().openFile(o, uri);
                break;
        }
    }

    public void openPdf(Context context, String uri) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        // The viewer receives the same uri string under "uri", without the extension check being
        // repeated.
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    public void startStepCreateChoose(Context o, long eventId, int index) {
        Intent intent = new Intent(o, StepCreateChooseActivity.class);
        intent.putExtra("event_id", eventId);
        // This screen reads its position from "index", a different key from both "stepIndex" and
        // "step_index".
        intent.putExtra("index", index);
        o.startActivity(intent);
    }

    public void startStepEditor(Context o, int index, Step step) {
        // Analytics is logged before the null check, so a call with a null step is still counted.
        AVAnalytics.onEvent(o, "Bar_Button_Actions", "Edit_Step");

        if (step == null) {
            return;
        }

        // The step's category must not be null, because a switch on a null String throws. Each
        // listed category opens its own editor by step id.
        switch (step.getCategory()) {
            case "Hotel":
                startStepHotelEditByStep(o, index, step.getId());
                break;
            case "Train":
                startStepTrainEditByStep(o, index, step.getId());
                break;
            case "Flight":
                startFlightStepEditByStep(o, index, step.getId());
                break;
            case "Preparation":
                startStepPrepareEditByStep(o, index, step.getId());
                break;
            case "Restaurant":
                startStepRestaurantEditByStep(o, index, step.getId());
                break;
            case "Transport":
                startStepTransportEditByStep(o, index, step.getId());
                break;
            case "Place":
                startStepPlaceEditByStep(o, index, step.getId());
                break;
            default:
                // Any category not listed above, including ones added later, opens the generic
                // Other editor.
                startStepOtherEditByStep(o, index, step.getId());
                break;
        }
    }

}
