package com.belnerel.steps.service;

import android.content.Context;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.PrivateMail;

/**
 * 私信消息的工具服务.
 * Builds display text and event actions for private mail.
 */
public class PrivateMailService {
    /**
     * Document, Event and Step mails show a bracketed label from resources instead of their
     * content. Other types show the mail text, and a null mail gives got_a_message.
     */
    public static String getMailText(Context context, PrivateMail mail) {
        if (mail != null) {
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
     * Only Event mails open anything; calling equals on the literal also covers a null type.
     */
    public static void openEventMail(Context context, PrivateMail mail) {
        if (mail != null) {
            if ("Event".equals(mail.getType())) {
                EventService.getInstance().initDetail(context, mail.getEvent());
            }
        }
    }
}
