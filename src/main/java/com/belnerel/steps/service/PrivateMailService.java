/*
 * Prepares private mail for display and sends it to the cloud. getMailText gives a list preview,
 * and openEventMail opens a shared event. sendMail uploads an attached photo first when there is
 * one, then saveMail wraps the mail in an InnerMail and writes a PrivateMail record. The record
 * holds the InnerMail as filtered JSON and points to the current user and the destination user.
 * Every failure on the send path ends in the same error_network toast.
 */
package com.belnerel.steps.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.InnerMail;
import com.marshalchen.common.ui.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 私信消息的工具服务.
 * Builds display text and event actions for private mail, and sends it to the cloud.
 */
public class PrivateMailService {
    public static String getMailText(Context context, PrivateMail mail) {
        if (mail != null) {
            // Photo, event and step mails preview as a bracketed label, such as "[" + photo + "]".
            // Any other type shows the mail's own text.
            switch (mail.getType()) {
                case "Document":
                    return "[" + context.getString(R.string.photo) + "]";
                case "Event":
                    return "[" + context.getString(R.string.event) + "]";
                case "Step":
                    return "[" + context.getString(R.string.cards) + "]";
                default:
                    return mail.getText();
            }
        } else {
            return context.getString(R.string.got_a_message);
        }
    }

    /**
     * Acts only on mails of type "Event", whose event goes to EventService.initDetail. Other types
     * and null mails do nothing.
     */
    public static void openEventMail(Context context, PrivateMail mail) {
        if (mail != null) {
            if ("Event".equals(mail.getType())) {
                EventService.getInstance().initDetail(context, mail.getEvent());
            }
        }
    }

    /**
     * The inner mail carries only what the friend's app shows and opens of a trip, step or photo,
     * never the sender's local rows around them.
     */
    private static final SerializeFilter[] INNER_MAIL_FIELDS = {
            new SimplePropertyPreFilter(Event.class, "cloudId", "title", "startTime", "totalDays"),
            new SimplePropertyPreFilter(Step.class, "cloudId", "title", "category", "startTime"),
            new SimplePropertyPreFilter(Document.class, "url", "originalName", "contentType")};

    /**
     * Saves a mail to the friend as a cloud PrivateMail whose message is the inner mail JSON. A
     * photo goes up as a file first, and the mail carries its URL. A failure shows error_network.
     */
    public static void sendMail(final Context context, final PrivateMail mail, final String destinationId) {
        if (!"Document".equals(mail.getType())) {
            saveMail(context, mail, destinationId);
            return;
        }
        // For a photo mail, the document URL holds a local file path at this point. The upload
        // below names the file after that path's last segment.
        String path = mail.getDocument().getUrl();
        try {
            final AVFile file = AVFile.withAbsoluteLocalPath(new File(path).getName(), path);
            file.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        ToastUtil.showShort(context, R.string.error_network);
                        return;
                    }
                    // This replaces the local path on the caller's document with the cloud URL
                    // before the send, so the recipient receives a link it can open.
                    mail.getDocument().setUrl(file.getUrl());
                    saveMail(context, mail, destinationId);
                }
            });
        } catch (FileNotFoundException e) {
            ToastUtil.showShort(context, R.string.error_network);
        }
    }

    /**
     * The InnerMail copies only the type, text and linked objects. The filters then cut those
     * objects down to the listed properties.
     */
    private static void saveMail(final Context context, PrivateMail mail, String destinationId) {
        InnerMail inner = new InnerMail();
        inner.setType(mail.getType());
        inner.setText(mail.getText());
        inner.setEvent(mail.getEvent());
        inner.setStep(mail.getStep());
        inner.setDocument(mail.getDocument());
        AVObject record = new AVObject("PrivateMail");
        record.put("source", AVUser.getCurrentUser());
        record.put("message", JSON.toJSONString(inner, INNER_MAIL_FIELDS));
        // New mail is stored unread.
        record.put("read", false);
        try {
            // Points to the recipient by id through an AVUser reference that has no data loaded.
            record.put("destination", AVObject.createWithoutData(AVUser.class, destinationId));
        } catch (AVException e) {
            ToastUtil.showShort(context, R.string.error_network);
            return;
        }
        // The save runs in the background. Success is silent and only a failure shows a toast.
        record.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    ToastUtil.showShort(context, R.string.error_network);
                }
            }
        });
    }
}
