/*
 * Holds one received mail in memory, not as a table row, filled by fastjson. The message text is
 * itself JSON: setData parses it into an InnerMail and, by its type, copies one payload into
 * event, text, step or document. setType drops the value "Mail", so a generic type from the outer
 * JSON cannot replace the type taken from the message.
 */
package com.belnerel.steps.model.local;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.model.transientObject.BaseTransientObject;
import com.belnerel.steps.model.transientObject.InnerMail;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.Date;

@SuppressWarnings("ALL")
public class PrivateMail extends BaseTransientObject {

    private String data;
    private Document document;
    private Event event;
    /**
     * A mail starts unread until setIsRead changes it.
     */
    private boolean isRead = false;
    private long messageId;
    private User source;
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

    public boolean isRead() {
        return isRead;
    }

    /**
     * fastjson calls this for the key message. The raw text is kept even when it fails the check
     * or does not parse into an InnerMail, and in those cases nothing else changes.
     */
    @JSONField(name = "message")
    public void setData(String data) {
        this.data = data;
        Log.d("cai", "内部消息是 " + data);
        if (!BasicUtils.judgeNotNull(data)) {
            return;
        }
        InnerMail innerMail = JSON.parseObject(data, InnerMail.class);
        if (innerMail == null) {
            return;
        }

        this.type = innerMail.getType();
        Log.d("cai", "type =" + this.type);

        // Example: a message of type "Step" sets type to "Step" and fills step; a type outside the
        // four cases only sets type. Payload fields filled earlier are not cleared.
        switch (innerMail.getType()) {
            case "Event":
                this.event = innerMail.getEvent();
                break;
            case "Text":
                this.text = innerMail.getText();
                break;
            case "Step":
                this.step = innerMail.getStep();
                break;
            case "Document":
                this.document = innerMail.getDocument();
        }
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
        // Ignoring "Mail" keeps the type set by setData, such as "Event"; any other value, null
        // included, replaces it.
        if ("Mail".equals(type)) {
            return;
        }
        this.type = type;
    }

    @SuppressWarnings("deprecation")
    public void setTime(String timeText) {
        // Overload for text: parses it in UTC through DateUtils and overwrites time.
        time = DateUtils.getInstance().parseDate(timeText, "UTC");
    }
}
