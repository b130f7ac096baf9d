/*
 * Carries one comment as a Serializable bean with no logic; all four fields start null and change
 * only through the setters.
 */
package com.belnerel.steps.model.transientObject;

import com.belnerel.steps.model.local.User;

import java.util.Date;

/**
 * A comment on a published event (cloud function "fetchCommentsForEvent").
 */
public class CommentOfEvent extends BaseTransientObject {
    private String content;
    /**
     * source and destination are both User objects; nothing here requires destination to be set.
     */
    private User source;
    private User destination;
    private Date time;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public User getSource() { return source; }
    public void setSource(User source) { this.source = source; }
    public User getDestination() { return destination; }
    public void setDestination(User destination) { this.destination = destination; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
}
