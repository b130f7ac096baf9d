/*
 * Shows the mails of one chat as rows of text and time, aligned by sender. ChatActivity hands in
 * its list through setMails, which also refreshes the view, and the friend through setFriend.
 * Until setMails is called, the adapter reports zero rows.
 */
package com.belnerel.steps.activity.message;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.FriendlyDateTime;
import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.transientObject.Friend;
import com.belnerel.steps.service.PrivateMailService;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private Friend friend;
    private List<PrivateMail> mails;

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void setMails(List<PrivateMail> mails) {
        // The list is kept by reference. The caller must call setMails again after changing it so
        // the view redraws.
        this.mails = mails;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mails == null ? 0 : mails.size();
    }

    @Override
    public PrivateMail getItem(int position) {
        return mails == null ? null : mails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts at the head.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Recycled rows are reused as they are, and gravity, text and time are all set below on
        // every call, so nothing of the old mail remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
        }
        // A mail without a sender, or any mail drawn before setFriend, counts as the user's own
        // and goes to the right.
        PrivateMail mail = getItem(position);
        // The friend's mails sit on the left, the user's own on the right.
        boolean fromFriend = friend != null && mail.getSource() != null && friend.getCloudId().equals(mail.getSource().getCloudId());
        ((LinearLayout) convertView).setGravity(fromFriend ? Gravity.LEFT : Gravity.RIGHT);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(PrivateMailService.getMailText(context, mail));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(FriendlyDateTime.getFriendlyTime(context, mail.getTime()));
        return convertView;
    }
}
