/*
 * A bean of four unread counters with plain accessors for JSON binding; each is a primitive int,
 * so a key missing from the response leaves its count at zero rather than null.
 */
package com.belnerel.steps.model.transientObject;

/**
 * Unread counts per kind (cloud function "fetchUnreadCounts").
 */
public class NotificationUnreadCount extends BaseTransientObject {
    private int comment;
    private int like;
    private int notification;
    private int mail;

    public int getComment() { return comment; }
    public void setComment(int comment) { this.comment = comment; }
    public int getLike() { return like; }
    public void setLike(int like) { this.like = like; }
    public int getNotification() { return notification; }
    public void setNotification(int notification) { this.notification = notification; }
    public int getMail() { return mail; }
    public void setMail(int mail) { this.mail = mail; }
}
