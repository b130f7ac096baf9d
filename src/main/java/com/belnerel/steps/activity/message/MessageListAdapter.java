/*
 * Binds RecentContact objects to chat-list rows: the default avatar and then the user's profile
 * image if there is one, the username, the last text, a friendly time and an unread badge. Each
 * row's tap opens the chat for its contact through UIHelper.
 */
package com.belnerel.steps.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.FriendlyDateTime;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.RecentContact;

/**
 * Recent chat partners: avatar, name, last message, time and unread count. A row opens the chat.
 */
public class MessageListAdapter extends ArrayAdapter<RecentContact> {
    private final LayoutInflater inflater;
    private final int resource;

    public MessageListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so every field below is rewritten on each call.
        if (view == null) {
            view = inflater.inflate(resource, parent, false);
        }
        final Context context = getContext();
        final RecentContact contact = getItem(position);
        ImageView ivProfile = (ImageView) view.findViewById(R.id.iv_profile);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvUnread = (TextView) view.findViewById(R.id.tv_unread);

        // The default avatar goes in first, so a recycled row never keeps another contact's
        // picture while the remote image loads or when there is none.
        ivProfile.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(context.getResources()));
        User user = contact.getUser();
        // A contact without a user shows an empty name and the default avatar.
        tvName.setText(user != null ? user.getUsername() : "");
        if (user != null && user.getProfile() != null) {
            ImageUtils.displayImage(user.getProfile().getUrl(), ivProfile);
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(contact.getText());
        ((TextView) view.findViewById(R.id.tv_time)).setText(FriendlyDateTime.getFriendlyTime(context, contact.getTime()));
        tvUnread.setText(String.valueOf(contact.getUnreadCount()));
        // Hidden at 0 as in MessageListActivity.showCount; a count of 2 shows the badge "2".
        tvUnread.setVisibility(contact.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);

        // A new listener is attached on each bind so it captures this position's contact, not the
        // one a recycled row held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startChatWithContact(context, contact);
            }
        });
        return view;
    }
}
