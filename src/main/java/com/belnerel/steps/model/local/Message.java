/*
 * Carries one notification as a Serializable bean with no logic of its own; every field starts
 * null.
 */
package com.belnerel.steps.model.local;

import com.belnerel.steps.model.transientObject.BaseTransientObject;

import java.util.Date;

/**
 * Not a table: a notification (type Comment, Like or Notification) filled from JSON.
 */
public class Message extends BaseTransientObject {
    /**
     * Meant to hold one of the three type names in the class comment; nothing here checks the
     * value.
     */
    private String type;
    private String content;
    private User source;
    private Event event;
    private Date time;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public User getSource() { return source; }
    public void setSource(User source) { this.source = source; }
    public Event getEvent() { return event; }
    public void setEvent(Event event) { this.event = event; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
}
