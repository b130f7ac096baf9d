/*
 * Chooses the notification line for a system message from its type string, with a generic line
 * when the message is null or its type unknown.
 */
package com.belnerel.steps.service;

import android.content.Context;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Message;

/**
 * 系统消息的工具服务.
 * Builds display text for system messages.
 */
public class MessageService {
    public static String getMessageText(Context context, Message message) {
        if (message != null) {
            // The match is exact and case-sensitive. Any type other than Comment, Like or
            // Notification falls to got_a_notification.
            switch (message.getType()) {
                case "Comment":
                    return context.getString(R.string.comment_your_event);
                case "Like":
                    return context.getString(R.string.like_your_event);
                case "Notification":
                    return context.getString(R.string.send_a_notification);
                default:
                    return context.getString(R.string.got_a_notification);
            }
        } else {
            return context.getString(R.string.got_a_notification);
        }
    }
}
