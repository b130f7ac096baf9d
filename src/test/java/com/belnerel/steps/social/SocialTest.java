/*
 * Robolectric tests that drive the app's social screens against two real cloud accounts, created
 * fresh before every test. The @Before method builds shared state: alice's public trip, then, with
 * bob signed in, bob's follow, comment and unread mail to alice. It then signs alice back in
 * through the app's own login path. Each test builds activities, clicks views and asserts on list
 * contents, toasts, the activities that get started and cloud follow status. The helpers pack
 * alternating key/value varargs into cloud calls and records, and fake push broadcasts. They read
 * started intents in order from the application's queue.
 */
package com.belnerel.steps.social;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.belnerel.steps.R;
import com.belnerel.steps.TestApp;
import com.belnerel.steps.activity.about.*;
import com.belnerel.steps.activity.checkListLibrary.MyCheckListActivity;
import com.belnerel.steps.activity.collection.MyCollectionActivity;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.general.SwipyListView;
import com.belnerel.steps.activity.message.*;
import com.belnerel.steps.activity.social.FriendInfoActivity;
import com.belnerel.steps.activity.social.RelationShipActivity;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.activity.user.SearchUserActivity;
import com.belnerel.steps.activity.user.UserActivity;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.model.transientObject.RecentContact;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Social jobs with two cloud accounts: alice publishes a trip; bob follows her, comments on the
 * trip and mails her. Each test starts signed in as alice.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Used twice per fake push: as the broadcast's Intent action and again as the "action" field
     * inside the JSON payload that pushOf builds.
     */
    private static final String PUSH = "com.belnerel.steps.action.PUSH";
    /**
     * The cloud ids below are filled by twoAccounts before each test, so every test sees new
     * accounts and a new trip.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private String aliceId;
    private String bobId;
    private String tripId;

    /**
     * The order matters: the trip is saved while alice is signed in, and the follow, comment and
     * mail come after bob signs in. So alice ends with one fan, one comment on her trip and one
     * unread mail, and bob follows alice while alice follows nobody.
     */
    @Before
    public void twoAccounts() throws Exception {
        AVUser alice = TestApp.signUpAndLogIn("alice", "secret1");
        aliceId = alice.getObjectId();
        AVObject trip = record("Event", "title", "Lisbon", "user", alice, "isPublic", 1, "rowStatus", "Current");
        tripId = trip.getObjectId();
        AVUser bob = TestApp.signUpAndLogIn("bob", "secret2");
        bobId = bob.getObjectId();
        call("followUser", "followeeId", aliceId);
        call("addCommentForEvent", "eventCloudId", tripId, "content", "Nice trip");
        // The mail's "message" field is itself a JSON string; its text "Hello Alice" is what the
        // contact list and chat rows are later expected to show.
        record("PrivateMail", "source", bob, "destination", alice, "message", "{\"type\":\"Text\",\"text\":\"Hello Alice\"}", "read", false);
        // Signing in again through the logIn helper, rather than the cloud SDK alone, also runs
        // UserService's login handling, so the app's own notion of the current user is alice.
        logIn("alice", "secret1");
    }

    /**
     * Alice's own page: her name and counts, each row's target screen, and the pull-to-stretch
     * header with its spring back.
     */
    @Test
    public void minePageShowsCountsOpensRowsAndSpringsBack() throws Exception {
        Robolectric.buildActivity(PersonalEventActivity.class).setup();
        TestApp.idle();
        // ExtraInfoView is read through its static instance, which exists once
        // PersonalEventActivity has been set up above.
        View mine = ExtraInfoView.getInstance().getView();
        assertEquals("alice", text(mine, R.id.tv_name));
        // One fan (bob) and no follows, as left by twoAccounts.
        assertEquals("1", text(mine, R.id.tv_fan_num));
        assertEquals("0", text(mine, R.id.tv_follow_num));
        // rows and screens are parallel arrays: the click on rows[i] must start screens[i].
        // ll_follow and ll_fan both open RelationShipActivity; only the fan row also sends to_page
        // 1.
        int[] rows = {R.id.rl_mail, R.id.ll_collection, R.id.ll_follow, R.id.ll_fan, R.id.ll_support, R.id.iv_face,
                R.id.ll_checklist, R.id.ll_setting};
        Class<?>[] screens = {MessageListActivity.class, MyCollectionActivity.class, RelationShipActivity.class,
                RelationShipActivity.class, SupportActivity.class, UserActivity.class, MyCheckListActivity.class,
                SettingActivity.class};
        // Clears intents queued while the page was set up, so started() below sees only what each
        // click starts, in click order.
        drainStarted();
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent started = started(screens[i]);
            if (rows[i] == R.id.ll_fan) {
                assertEquals(1, started.getIntExtra("to_page", 0));
            }
        }

        // A drag taken over by the scroll view, whose DOWN it never saw, stretches nothing (was an NPE).
        View frame = mine.findViewById(R.id.frame_layout);
        // Baseline for both halves of the drag check; every stretch is measured against the
        // frame's unstretched bottom.
        int bottom = frame.getBottom();
        // A MOVE at y 400 with no DOWN before it on this view.
        mine.findViewById(R.id.scroll_view).dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
        assertEquals(bottom, frame.getBottom());
        // A pull on the background stretches the frame; on release all of it springs back.
        View background = mine.findViewById(R.id.iv_background);
        // DOWN at y 100, then MOVE at y 400, is a 300-pixel downward pull on the background.
        background.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        background.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
        assertTrue(frame.getBottom() > bottom);
        background.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        // Advances the main looper clock by one second so the spring-back animation can finish
        // before the bottom is compared.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(bottom, frame.getBottom());
    }

    /**
     * Fans and follows tabs: follow back at once, unfollow only after the action sheet confirms,
     * open a profile, open user search, and refuse when signed out.
     */
    @Test
    public void followsAndFansListFollowAndUnfollowAfterConfirming() throws Exception {
        // to_page 1 selects the fan tab, which is why ll_fan is then expected to be visible.
        RelationShipActivity relations = Robolectric.buildActivity(RelationShipActivity.class,
                new Intent(app, RelationShipActivity.class).putExtra("to_page", 1)).setup().get();
        TestApp.idle();
        SwipyListView fans = (SwipyListView) relations.findViewById(R.id.lv_fan);
        SwipyListView follows = (SwipyListView) relations.findViewById(R.id.lv_follow);
        assertEquals(View.VISIBLE, relations.findViewById(R.id.ll_fan).getVisibility());
        assertEquals(1, fans.getAdapter().getCount());
        assertEquals("bob", ((Friend) fans.getAdapter().getItem(0)).getName());

        // Following back from the fan row happens at once.
        stateButton(fans, 0).performClick();
        // getFollowStatus answers for the signed-in user, alice, about followee bob.
        assertTrue((Boolean) call("getFollowStatus", "followeeId", bobId));
        // The follows list is not expected to update by itself; a simulated pull reloads it, and
        // bob then appears there.
        refresh(follows);
        assertEquals(1, follows.getAdapter().getCount());

        // Unfollowing asks first: nothing changes until the sheet's confirm.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The follow button is read from a new row view built by the adapter, so its click runs
        // the listener getView binds. This click is an unfollow and should only show the sheet.
        stateButton(follows, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue((Boolean) call("getFollowStatus", "followeeId", bobId));
        // Only after picking the sheet's first item is bob no longer followed, and the sheet is
        // closed.
        confirmSheet();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse((Boolean) call("getFollowStatus", "followeeId", bobId));

        // A row opens the profile; the title's search button opens the user search.
        drainStarted();
        // Position 0 of the fan list is bob, whose Friend travels to the profile in the "friend"
        // extra.
        fans.getListView().performItemClick(null, 0, 0);
        assertEquals("bob", ((Friend) started(FriendInfoActivity.class).getSerializableExtra("friend")).getName());
        // The search button lives in the title fragment's view, not in the activity layout, so it
        // is found through the fragment manager.
        relations.getFragmentManager().findFragmentById(R.id.fragment_tab_title).getView()
                .findViewById(R.id.ll_complete).performClick();
        started(SearchUserActivity.class);

        // Signed out there is no list to show: the screen closes before asking the cloud.
        UserService.logout(relations);
        // Built after logout: it must finish, toast error_friend_list and never set an adapter on
        // the follows list.
        RelationShipActivity refused = Robolectric.buildActivity(RelationShipActivity.class).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals(app.getString(R.string.error_friend_list), ShadowToast.getTextOfLatestToast());
        assertNull(((SwipyListView) refused.findViewById(R.id.lv_follow)).getAdapter());
    }

    /**
     * User search: a blank keyword and a pull before any search are both refused locally; a real
     * keyword lists bob and opens his profile.
     */
    @Test
    public void searchUsersRefusesEmptyKeywordAndOpensTheFoundProfile() throws Exception {
        ActivityController<SearchUserActivity> controller = Robolectric.buildActivity(SearchUserActivity.class).setup();
        SearchUserActivity search = controller.get();
        EditText keyword = (EditText) search.findViewById(R.id.edt_search);
        SwipyListView results = (SwipyListView) search.findViewById(R.id.list_view);

        // Two spaces count as empty: the toast asks for content and the loading dialog never
        // shows.
        keyword.setText("  ");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(app.getString(R.string.msg_no_search_content), ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialog.getInstance(search).isShowing());
        // A pull before any search asks nothing and stops the spinner.
        refresh(results);
        // With no search done yet, the pull must still switch the refreshing state off.
        assertFalse(results.isRefreshing());

        // The keyword "BO" is expected to give exactly one result, bob's account.
        keyword.setText("BO");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.idle();
        // The loading dialog is closed once results arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, results.getAdapter().getCount());
        drainStarted();
        results.getListView().performItemClick(null, 0, 0);
        // The started profile carries bob's cloud id, the same id twoAccounts recorded.
        assertEquals(bobId, ((Friend) started(FriendInfoActivity.class).getSerializableExtra("friend")).getCloudId());
        controller.destroy();
    }

    /**
     * Bob's view of alice's profile: counts, her one trip, follow toggling with confirm only on
     * unfollow, and the rows it opens.
     */
    @Test
    public void friendProfileShowsCountsTripsAndTogglesFollow() throws Exception {
        // As bob, the follows list holds alice as its only row, which the click below opens.
        logIn("bob", "secret2");
        RelationShipActivity relations = Robolectric.buildActivity(RelationShipActivity.class).setup().get();
        TestApp.idle();
        drainStarted();
        ((SwipyListView) relations.findViewById(R.id.lv_follow)).getListView().performItemClick(null, 0, 0);
        // The profile is built from the intent the row click started, so it gets the same "friend"
        // extra.
        FriendInfoActivity profile = Robolectric.buildActivity(FriendInfoActivity.class,
                started(FriendInfoActivity.class)).setup().get();
        TestApp.idle();
        View root = profile.getWindow().getDecorView();
        assertEquals("alice", text(root, R.id.tv_name));
        // Alice's fan count is 1, bob himself; tv_follow shows has_follow because bob follows her.
        assertEquals("1", text(root, R.id.tv_fan_num));
        assertEquals(app.getString(R.string.has_follow), text(root, R.id.tv_follow));
        // The trip list is a RecyclerView holding the single Lisbon trip.
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.list_view)).getAdapter().getItemCount());

        // Unfollowing asks first; following again does not.
        profile.findViewById(R.id.ll_follow_status).performClick();
        // Confirming the sheet unfollows; the label changes to add_follow and the cloud confirms
        // it for bob.
        confirmSheet();
        assertEquals(app.getString(R.string.add_follow), text(root, R.id.tv_follow));
        assertFalse((Boolean) call("getFollowStatus", "followeeId", aliceId));
        // A second click follows again with no sheet to confirm.
        profile.findViewById(R.id.ll_follow_status).performClick();
        assertTrue((Boolean) call("getFollowStatus", "followeeId", aliceId));

        drainStarted();
        // The fans row passes alice's id as friend_cloud_id to the relationship screen.
        profile.findViewById(R.id.ll_fan).performClick();
        assertEquals(aliceId, started(RelationShipActivity.class).getStringExtra("friend_cloud_id"));
        profile.findViewById(R.id.rl_mail).performClick();
        assertEquals(aliceId, ((Friend) started(ChatActivity.class).getSerializableExtra("friend")).getCloudId());
        // One trip is too few for the full list.
        profile.findViewById(R.id.frame_up).performClick();
        // With only one trip, frame_up shows error_not_more_event instead of starting a screen.
        assertEquals(app.getString(R.string.error_not_more_event), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Without a friend the profile refuses to open.
        FriendInfoActivity refused = Robolectric.buildActivity(FriendInfoActivity.class).setup().get();
        // Built with no intent extras, so there is no friend: it finishes with error_friend.
        assertTrue(refused.isFinishing());
        assertEquals(app.getString(R.string.error_friend), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Alice's message center: bob as the one recent contact, the comment and notification badges,
     * each list's screen, and a failed reload that keeps the old list.
     */
    @Test
    public void messageCenterShowsContactsCountsAndOpensItsLists() throws Exception {
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class).setup();
        MessageListActivity center = controller.get();
        TestApp.idle();
        SwipyListView contacts = (SwipyListView) center.findViewById(R.id.list_view);
        // One contact, bob, whose last text is his mail and whose unread count is 1, because the
        // mail was saved with read false.
        assertEquals(1, contacts.getAdapter().getCount());
        RecentContact bob = (RecentContact) contacts.getAdapter().getItem(0);
        assertEquals("Hello Alice", bob.getText());
        assertEquals(1, bob.getUnreadCount());
        // One comment (bob's on the trip) and one notification; with no likes the like badge is
        // hidden, not shown as 0.
        assertEquals("1", text(contacts.getRootView(), R.id.tv_comment_count));
        assertEquals("1", text(contacts.getRootView(), R.id.tv_notification_count));
        assertEquals(View.GONE, center.findViewById(R.id.tv_like_count).getVisibility());

        drainStarted();
        // The row view from getView is clicked itself, not through the list's item click, and must
        // open a chat with bob.
        contacts.getAdapter().getView(0, null, contacts.getListView()).performClick();
        assertEquals(bobId, ((Friend) started(ChatActivity.class).getSerializableExtra("friend")).getCloudId());
        center.findViewById(R.id.ll_comment).performClick();
        started(CommentListActivity.class);
        center.findViewById(R.id.ll_notification).performClick();
        started(NotificationListActivity.class);
        center.findViewById(R.id.ll_like).performClick();
        // The like list is built from the started intent and is empty, since nobody liked the
        // trip.
        ActivityController<LikeListActivity> likes = Robolectric.buildActivity(LikeListActivity.class, started(LikeListActivity.class));
        assertEquals(0, ((SwipyListView) likes.setup().get().findViewById(R.id.list_view)).getAdapter().getCount());
        likes.destroy();
        // Signed out, the cloud refuses the contacts: the list stays and the spinner stops.
        UserService.logout(center);
        // Reloading after logout: the contact list keeps its one row and refreshing ends.
        center.reload();
        TestApp.idle();
        assertFalse(contacts.isRefreshing());
        assertEquals(1, contacts.getAdapter().getCount());
        controller.destroy();
    }

    /**
     * Notification list and comment replies: the notification row names bob, and a reply to his
     * comment reaches the cloud addressed to him.
     */
    @Test
    public void notificationsShowTheMessageAndACommentGetsAReply() throws Exception {
        ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class).setup();
        NotificationListActivity notifications = controller.get();
        TestApp.idle();
        SwipyListView list = (SwipyListView) notifications.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list.getListView());
        // The row's name line joins bob's name, a space and the send_a_notification string.
        assertEquals("bob " + app.getString(R.string.send_a_notification), text(row, R.id.tv_name));
        // While created, the activity is reachable through its static getInstance.
        assertTrue(NotificationListActivity.getInstance() == notifications);
        // Destroyed before the comment list is built so the two screens do not overlap.
        controller.destroy();

        ActivityController<CommentListActivity> commentsController = Robolectric.buildActivity(CommentListActivity.class).setup();
        CommentListActivity comments = commentsController.get();
        TestApp.idle();
        SwipyListView commentList = (SwipyListView) comments.findViewById(R.id.list_view);
        assertEquals("Nice trip", ((Message) commentList.getAdapter().getItem(0)).getContent());
        drainStarted();
        // The reply button is inside the row, so the row view is built first and tv_reply clicked
        // within it.
        commentList.getAdapter().getView(0, null, commentList.getListView()).findViewById(R.id.tv_reply).performClick();
        ActivityController<ReplyCommentActivity> replyController = Robolectric.buildActivity(ReplyCommentActivity.class,
                started(ReplyCommentActivity.class)).setup();
        ReplyCommentActivity reply = replyController.get();
        EditText input = (EditText) reply.findViewById(R.id.edit_text);
        View submit = reply.findViewById(R.id.ll_complete);

        // An empty reply is refused before reaching the cloud: it asks for a comment.
        submit.performClick();
        // This toast is a literal English string, not a resource; the screen stays open.
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());

        input.setText("Thanks, Bob");
        // Lets a second of main-looper time pass between the refused click and the real one.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        submit.performClick();
        TestApp.idle();
        // After a successful send the screen finishes and its dialog is gone.
        assertTrue(reply.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Index 1 assumes the thread lists bob's comment first and the reply after it.
        List<?> thread = call("fetchCommentsForEvent", "eventCloudId", tripId);
        // JSON.toJSON turns the cloud result into a JSONObject, so fields are read by name
        // whatever type the call returned.
        JSONObject answer = (JSONObject) JSON.toJSON(thread.get(1));
        assertEquals("Thanks, Bob", answer.getString("content"));
        // The reply's destination is bob, the author of the comment being answered.
        assertEquals(bobId, answer.getJSONObject("destination").getString("id"));
        replyController.destroy();
        commentsController.destroy();
    }

    /**
     * Alice's chat with bob: the stored mail shows, and a push from bob while the chat is open
     * joins the list without a system notification.
     */
    @Test
    public void chatShowsTheConversationAndAddsAPushedMail() throws Exception {
        // friend() loads bob's public profile from the cloud into the Friend the chat expects.
        Intent toBob = new Intent(app, ChatActivity.class).putExtra("friend", friend(bobId));
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, toBob).setup();
        ChatActivity chat = controller.get();
        TestApp.idle();
        ListView mails = (ListView) chat.findViewById(R.id.list_view);
        assertEquals(1, mails.getAdapter().getCount());
        assertEquals("Hello Alice", text(mails.getAdapter().getView(0, null, mails), R.id.tv_content));

        // Sent while the chat with bob is in front; the mail is appended as a second row.
        push(mailPush("Are you there?"));
        assertEquals(2, mails.getAdapter().getCount());
        assertEquals("Are you there?", text(mails.getAdapter().getView(1, null, mails), R.id.tv_content));
        // The open chat takes the mail, so no notification is posted.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        controller.destroy();

        // Without a friend there is nobody to chat with.
        ChatActivity refused = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // A chat built without a "friend" extra finishes with error_friend.
        assertTrue(refused.isFinishing());
        assertEquals(app.getString(R.string.error_friend), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Alice sends text, a trip and a photo to bob; then as bob the same chat shows all four mails
     * with the right sides and payloads.
     */
    @Test
    public void chatSendsTextATripAndAPhotoThatTheFriendSees() throws Exception {
        // A local Event carrying the trip's cloud id, saved so the chooser has a trip to list.
        Event lisbon = new Event();
        lisbon.setTitle("Lisbon");
        lisbon.setUser(UserService.getCurrentUser(app));
        lisbon.setCloudId(tripId);
        lisbon.saveWithTime();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", friend(bobId))).setup();
        ChatActivity chat = controller.get();
        TestApp.idle();
        ListView mails = (ListView) chat.findViewById(R.id.list_view);
        View keyboard = chat.findViewById(R.id.chat_keyboard);
        // Send with an empty box adds nothing: the list still holds only bob's mail.
        button(keyboard, "Send").performClick();
        assertEquals(1, mails.getAdapter().getCount());
        ((EditText) ((ViewGroup) ((ViewGroup) keyboard).getChildAt(0)).getChildAt(1)).setText("Hello");
        // The box set just above is found by position, as the second child of the keyboard's first
        // child group, so a layout reorder would break that line.
        button(keyboard, "Send").performClick();
        TestApp.idle();

        // The trip chooser hands back the picked trip.
        ShadowActivity shadow = shadowOf(chat);
        // "+" opens the extras and "Trip" starts the chooser for a result with request code 2.
        button(keyboard, "+").performClick();
        button(keyboard, "Trip").performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        // The chooser is built from the very intent the chat started; the first row is picked,
        // complete sets the result, and that result is fed back to the chat.
        ChatChooseEventActivity chooser = Robolectric.buildActivity(ChatChooseEventActivity.class, pick.intent).setup().get();
        ((ListView) chooser.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        chooser.findViewById(R.id.ll_complete).performClick();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        TestApp.idle();

        // A photo goes up as a file first; the mail carries the stored copy's URL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions were granted just above, and the next steps expect the Photo
        // button to start a picker with request code 1.
        button(keyboard, "+").performClick();
        button(keyboard, "Photo").performClick();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        // A three-byte file in the app's files dir stands in as the chosen image.
        File photo = new File(chat.getFilesDir(), "beach.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The path list goes back under SELECTED_PHOTOS, the extra the chat reads.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        TestApp.idle();
        // Four rows: bob's mail, "Hello", the trip and the photo.
        assertEquals(4, mails.getAdapter().getCount());
        controller.destroy();

        // As bob, alice is the first recent contact, which confirms the mails reached the cloud.
        logIn("bob", "secret2");
        ActivityController<MessageListActivity> center = Robolectric.buildActivity(MessageListActivity.class).setup();
        TestApp.idle();
        RecentContact alice = (RecentContact) ((SwipyListView) center.get().findViewById(R.id.list_view)).getAdapter().getItem(0);
        assertEquals(aliceId, alice.getUser().getCloudId());
        center.destroy();
        controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", friend(aliceId))).setup();
        TestApp.idle();
        mails = (ListView) controller.get().findViewById(R.id.list_view);
        // Trip and photo mails show as the bracketed event and photo strings rather than their
        // content.
        String[] shown = {"Hello Alice", "Hello", "[" + app.getString(R.string.event) + "]", "[" + app.getString(R.string.photo) + "]"};
        assertEquals(shown.length, mails.getAdapter().getCount());
        for (int i = 0; i < shown.length; i++) {
            View row = mails.getAdapter().getView(i, null, mails);
            assertEquals(shown[i], text(row, R.id.tv_content));
            // From bob's side only row 0, his own mail, is right-aligned; alice's three are left.
            // The mask keeps just the horizontal bits of the gravity.
            assertEquals(i == 0 ? Gravity.RIGHT : Gravity.LEFT, ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        PrivateMail sent = (PrivateMail) mails.getAdapter().getItem(3);
        assertTrue(sent.getDocument().getUrl().startsWith("file://"));
        assertTrue(new File(sent.getDocument().getUrl().substring(7)).isFile());
        // Row 2 is the trip mail and carries the trip's cloud id.
        assertEquals(tripId, ((PrivateMail) mails.getAdapter().getItem(2)).getEvent().getCloudId());
        controller.destroy();
    }

    /**
     * Push handling outside a chat: a payload with no message is dropped; a mail push and a like
     * push each post a notification, and the mail also shows the page badge.
     */
    @Test
    public void pushRaisesANotificationAndBadgesOrIsIgnored() throws Exception {
        Robolectric.buildActivity(PersonalEventActivity.class).setup();
        TestApp.idle();
        View badge = ExtraInfoView.getInstance().getView().findViewById(R.id.badge_view);
        // The badge is hidden first so that VISIBLE later can only come from the push.
        badge.setVisibility(View.GONE);

        // A payload without its message is dropped.
        push(new Intent(PUSH).putExtra("com.avos.avoscloud.Data", "{\"alert\":\"hi\"}"));
        // Data without a "message" field posts nothing.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        push(mailPush("Are you there?"));
        // Title is the sender's name and text the mail's text, read from the nested JSON.
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("bob", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Are you there?", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The notification's intent opens a chat with bob as its "friend".
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bobId, ((Friend) open.getSerializableExtra("friend")).getCloudId());

        JSONObject like = new JSONObject();
        like.put("type", "Like");
        // Like pushes carry only a type and the source user; the notification text is the
        // like_your_event string.
        like.put("source", call("getUserByIdForVisitor", "userCloudId", bobId));
        push(pushOf(like));
        posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals(app.getString(R.string.like_your_event), shadowOf(posted.get(1)).getContentText().toString());
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    private static <T> T call(String function, Object... keysAndValues) throws Exception {
        // keysAndValues alternate key and value: call("followUser", "followeeId", aliceId) sends
        // {followeeId: aliceId}. An odd count throws on i + 1, a non-String key throws
        // ClassCastException and a repeated key keeps its last value. The result is cast
        // unchecked, so a wrong T fails at the caller.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return (T) AVCloud.callFunction(function, params);
    }

    /**
     * Same key/value pairing as call; save() runs before returning, so the record's object id is
     * set for the caller.
     */
    private static AVObject record(String className, Object... keysAndValues) throws Exception {
        AVObject record = new AVObject(className);
        for (int i = 0; i < keysAndValues.length; i += 2) record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        record.save();
        return record;
    }

    /**
     * A throwaway activity serves as the context; logout first clears the previous account before
     * handleLoginResult records the new one.
     */
    private static void logIn(String name, String password) throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserService.logout(screen);
        UserService.handleLoginResult(screen, AVUser.logIn(name, password), null, "bubu");
        TestApp.idle();
    }

    private Friend friend(String cloudId) throws Exception {
        // The cloud result goes to a JSON string and back so that fastjson can map it onto Friend.
        return JSON.parseObject(JSON.toJSONString(call("getUserByIdForVisitor", "userCloudId", cloudId)), Friend.class);
    }

    private Intent mailPush(String text) throws Exception {
        JSONObject mail = new JSONObject();
        mail.put("type", "Mail");
        // The text is placed raw between quotes: "Are you there?" gives {"type":"Text","text":"Are
        // you there?"}.
        mail.put("message", "{\"type\":\"Text\",\"text\":\"" + text + "\"}");
        mail.put("source", call("getUserByIdForVisitor", "userCloudId", bobId));
        return pushOf(mail);
    }

    /** What the cloud's push hands the app: its JSON under "com.avos.avoscloud.Data", the message inside as text. */
    private static Intent pushOf(JSONObject message) {
        // Two layers of encoding: the message becomes a string inside data, and data becomes the
        // string extra, so the receiver must parse both.
        JSONObject data = new JSONObject();
        data.put("action", PUSH);
        data.put("message", message.toJSONString());
        return new Intent(PUSH).putExtra("com.avos.avoscloud.Data", data.toJSONString());
    }

    /** Broadcast as the push service does; the manifest routes the action to MyNotificationReceiver. */
    private void push(Intent intent) {
        // The broadcast is sent and then TestApp.idle is called before the caller checks
        // notifications or lists.
        app.sendBroadcast(intent);
        TestApp.idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Pops intents off the application's started queue until it is empty.
     */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // earlier screens
    }

    /**
     * Pops just the next started intent and fails if there is none or it targets another class, so
     * calls must follow click order.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewsWithText matches case-insensitively on contained text, so the first match is
     * returned; with none, get(0) throws.
     */
    private static View button(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * The view comes from the adapter anew, not from the list on screen, and getView binds the
     * click behaviour under test.
     */
    private static View stateButton(SwipyListView list, int position) {
        return list.getAdapter().getView(position, null, list.getListView()).findViewById(R.id.iv_follow_button);
    }

    /** A pull from the top, as the swipe layout reports it. */
    private static void refresh(SwipyListView list) {
        // The list's private refreshListener is called through reflection, as the swipe layout
        // would after a pull, with refreshing set true first.
        list.setRefreshing(true);
        ((SwipyListView.RefreshListener) ReflectionHelpers.getField(list, "refreshListener")).onRefresh();
        TestApp.idle();
    }

    /**
     * Down time and event time are 0, x is fixed at 10 and only y varies, which is all the drag
     * checks compare.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    /** Picks "confirm" in the action sheet on screen. */
    private static void confirmSheet() {
        ((ListView) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "listView")).performItemClick(null, 0, 0);
    }
}
