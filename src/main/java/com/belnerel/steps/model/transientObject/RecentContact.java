package com.belnerel.steps.model.transientObject;

import com.belnerel.steps.model.local.User;

import java.util.Date;

/**
 * A recent chat partner (cloud function "fetchRecentContacts"): the user, the last message text,
 * its time and the unread count.
 */
public class RecentContact extends BaseTransientObject {
    private User user;
    private String text;
    private Date time;
    private int unreadCount;

    public Friend toFriend() {
        Friend friend = new Friend();
        friend.copyFromUser(user);
        return friend;
    }

    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
