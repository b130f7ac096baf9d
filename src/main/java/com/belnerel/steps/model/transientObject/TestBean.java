/*
 * Carries one message record: a text, a timestamp, a type, a numeric state and id, a sending user,
 * and optional links to a local Document, Event or Step. Each field is a plain mutable value
 * behind a getter and setter that do no checks.
 */
package com.belnerel.steps.model.transientObject;

import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.User;

import java.util.Date;

public class TestBean extends BaseTransientObject {

    /**
     * fastjson maps this field to the JSON key "message", so both serialized output and parsed
     * input use "message", not "data".
     */
    @JSONField(name = "message")
    private String data;

    private Document document;

    private Event event;

    /**
     * isRead starts explicitly false. isSend, state and messageId take the Java defaults, false
     * and 0, until they are set.
     */
    private boolean isRead = false;

    private boolean isSend;

    private long messageId;

    private User source;

    /**
     * state is a bare int with no range check here.
     */
    private int state;

    private Step step;

    private String text;

    private Date time;

    private String type;

    public String getData() {
        return data;
    }

    public Document getDocument() {
        return document;
    }

    public Event getEvent() {
        return event;
    }

    public long getMessageId() {
        return messageId;
    }

    public User getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public Step getStep() {
        return step;
    }

    public String getText() {
        return text;
    }

    public Date getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * The getters isRead and isSend pair with the setters setIsRead and setIsSend, so getter and
     * setter names differ by more than the usual prefix.
     */
    public boolean isRead() {
        return isRead;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setSource(User source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }


}
