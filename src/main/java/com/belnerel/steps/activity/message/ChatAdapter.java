package com.belnerel.steps.activity.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.transientObject.Friend;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private Friend friend;
    private List<PrivateMail> mails;

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void setMails(List<PrivateMail> mails) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
