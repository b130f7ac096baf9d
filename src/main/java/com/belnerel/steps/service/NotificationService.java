/*
 * Decides how to tell the user about a new private mail or system message. An open chat screen
 * gets first chance at a mail. Otherwise an open message list is reloaded, and otherwise the open
 * profile and event screens show a badge and a system notification is posted. Each posted
 * notification gets a new id from a counter that the builder also uses as the PendingIntent
 * request code, so buildNotificationBuilder must run before showNotification increments it.
 * dismissActivities hides the badges again.
 */
package com.belnerel.steps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.belnerel.steps.activity.message.ChatActivity;
import com.belnerel.steps.activity.message.MessageListActivity;
import com.belnerel.steps.activity.user.ExtraInfoView;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.Friend;

/**
 * 消息通知的工具服务.
 * Coordinates mail and message notifications across the app.
 */
public class NotificationService {

    private static NotificationService instance;

    /**
     * Starts at 0 and is incremented before each post, so the first notification has id 1 and each
     * later one a new id.
     */
    private int notificationId = 0;

    public static NotificationService getInstance() {
        if (instance == null) {
            instance = new NotificationService();
        }
        return instance;
    }

    /**
     * Despite the name, this shows the badge on the ExtraInfoView and PersonalEventActivity
     * instances that are currently available.
     */
    private void dismissOpenScreens() {
        ExtraInfoView reviewView = ExtraInfoView.getInstance();
        if (reviewView != null) {
            reviewView.showBadge();
        }

        PersonalEventActivity eventActivity = PersonalEventActivity.loadWindowAnimations();
        if (eventActivity != null) {
            eventActivity.showBadge();
        }
    }

    /**
     * Opens the chat with the mail's sender. The sender is copied into a Friend extra named
     * "friend".
     */
    private Intent buildChatIntent(Context context, PrivateMail mail) {
        Intent intent = new Intent(context, ChatActivity.class);
        Friend friend = new Friend();
        friend.copyFromUser(mail.getSource());
        intent.putExtra("friend", friend);
        // NEW_TASK allows the start from a non-activity context, and CLEAR_TOP brings an existing
        // chat to the front instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Reverses the badges that dismissOpenScreens shows, on whichever of the two screens are
     * available.
     */
    public void dismissActivities() {
        ExtraInfoView reviewView = ExtraInfoView.getInstance();
        if (reviewView != null) {
            reviewView.hideBadge();
        }

        PersonalEventActivity eventActivity = PersonalEventActivity.loadWindowAnimations();
        if (eventActivity != null) {
            eventActivity.hideBadge();
        }
    }

    public String getMailText(Context context, PrivateMail mail) {
        return PrivateMailService.getMailText(context, mail);
    }

    public String getMessageText(Context context, Message message) {
        return MessageService.getMessageText(context, message);
    }

    /**
     * Uses the sender's username as the title, and the app name when the mail has no source.
     */
    public String getMailSenderName(Context context, PrivateMail mail) {
        String text = context.getString(R.string.app_name);
        User sender = mail.getSource();
        if (sender != null) {
            text = sender.getUsername();
        }
        return text;
    }

    /**
     * A message never reaches the chat screen. An open message list only reloads, and a system
     * notification is posted only when no list is open.
     */
    public void notifyMessage(Context context, Message message) {
        if (message == null) {
            return;
        }

        MessageListActivity listActivity = MessageListActivity.getInstance();
        if (listActivity != null) {
            listActivity.reload();
            return;
        }

        this.dismissOpenScreens();
        String title = this.getMessageSenderName(context, message);
        String text = this.getMessageText(context, message);
        // The notification opens the message list.
        this.showNotification(context, title, text, this.buildMessageListIntent(context));
    }

    /**
     * Does nothing when the builder is null, which happens when the intent is null.
     */
    public void showNotification(Context context, String title, String text, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder is made before the counter is incremented; its request code of
        // notificationId + 1 then matches the id posted below.
        Notification.Builder notificationBuilder = buildNotificationBuilder(context, intent);
        if (notificationBuilder == null) {
            return;
        }

        notificationBuilder.setContentTitle(title).setContentText(text);
        Notification notification = notificationBuilder.build();
        this.notificationId++;
        notificationManager.notify(this.notificationId, notification);
    }

    /**
     * Same fallback as getMailSenderName: the app name stands in when the message has no source.
     */
    public String getMessageSenderName(Context context, Message message) {
        String text = context.getString(R.string.app_name);
        User sender = message.getSource();
        if (sender != null) {
            text = sender.getUsername();
        }
        return text;
    }

    private Intent buildMessageListIntent(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * receiveMail returning true means the open chat took the mail. If it returns false, the mail
     * falls through to the list and notification steps.
     */
    public void notifyMail(Context context, PrivateMail mail) {
        if (mail == null) {
            return;
        }

        ChatActivity chatActivity = ChatActivity.getInstance();
        if ((chatActivity != null) && chatActivity.receiveMail(mail)) {
            return;
        }

        MessageListActivity listActivity = MessageListActivity.getInstance();

        if (listActivity != null) {
            listActivity.reload();
            return;
        }

        this.dismissOpenScreens();
        String title = this.getMailSenderName(context, mail);
        String text = this.getMailText(context, mail);
        this.showNotification(context, title, text, this.buildChatIntent(context, mail));
    }

    /**
     * Returns a builder that opens the intent when tapped, uses the launcher icon as both small
     * and large icon, and carries default sound, vibration and lights. Returns null for a null
     * intent.
     */
    public Notification.Builder buildNotificationBuilder(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }

        // PendingIntents that differ only in extras count as one. The request code is the id the
        // notification is about to be posted with, so each notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, this.notificationId + 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Resources resources = context.getResources();
        Bitmap notificationIcon = null;
        // The launcher drawable is cast to BitmapDrawable so that its bitmap can serve as the
        // large icon.
        BitmapDrawable notificationDrawable = (BitmapDrawable) resources.getDrawable(R.mipmap.icon_launcher);
        if (notificationDrawable != null) {
            notificationIcon = notificationDrawable.getBitmap();
        }
        return new Notification.Builder(context)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setLargeIcon(notificationIcon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setOngoing(false)
                .setContentIntent(pendingIntent);
    }

}
