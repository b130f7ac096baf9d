/*
 * Fills comment rows for a list of Message objects. Each row shows the sender's picture and name,
 * the message text or a fixed like text, a friendly time and a block for the linked event. getView
 * reuses recycled rows through a MessageViewHolder kept in the view tag, and it sets each text and
 * image field on every call, so a recycled row shows nothing from its previous message. Reply taps
 * and event taps go to the listeners set through the two setters, and profile taps go to UIHelper.
 */
package com.belnerel.steps.activity.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.FriendlyDateTime;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.EventService;
import com.marshalchen.common.ui.CircleImageView;

public class BaseMessageListAdapter extends ArrayAdapter<Message> {

    private Context context;
    protected final LayoutInflater inflater;
    private Resources resources;
    /**
     * Pixel size read once from resources and appended to profile photo URLs to ask for a square
     * image of that size.
     */
    private int profileSize;
    private int documentSize;
    private OnReplyButtonClickListener replyListener;
    private OnEventClickListener eventClickListener;

    public BaseMessageListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        profileSize = resources.getDimensionPixelSize(R.dimen.profile_size_in_list);
        documentSize = resources.getDimensionPixelSize(R.dimen.document_size_in_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = getItem(position);
        View view = convertView;
        final MessageViewHolder viewHolder;
        //缓存
        if (view == null) {
            view = inflater.inflate(R.layout.item_comment_list, parent, false);
            // The holder finds the row's views once. Later binds of the same row get the holder
            // back from the tag instead of searching the views again.
            viewHolder = new MessageViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) view.getTag();
        }

        // The default picture is set before the optional URL load below, so a recycled row whose
        // sender has no profile does not keep the previous sender's photo.
        viewHolder.ivProfile.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(resources));

        Event event = message.getEvent();
        if (event != null) {
            viewHolder.tvEventName.setText(event.getTitle());
            EventService.getInstance().loadCoverImage(event, viewHolder.ivEventCover, context, null);
            viewHolder.tvEventDetail.setText(event.getDetail());
        } else {
            viewHolder.tvEventName.setText("");
            viewHolder.ivEventCover.setImageBitmap(ImageCacheUtils.getEventBackground(context));
            viewHolder.tvEventDetail.setText(" ");
        }

        if (message.getSource() != null) {
            User user = message.getSource();
            Document profile = user.getProfile();
            if (profile != null) {
                String photoUrl = ImageUtils.appendSquareImageSize(profile.getUrl(), profileSize);
                ImageUtils.displayImage(photoUrl, viewHolder.ivProfile);
            }
            viewHolder.tvUserName.setText(user.getUsername());
        } else {
            viewHolder.tvUserName.setText("");
        }

        // The type is compared literally. Only "Like" shows the fixed like text and hides reply;
        // any other type, null included, shows the content and makes reply visible.
        if ("Like".equals(message.getType())) {
            viewHolder.tvContent.setText(R.string.like_content);
            viewHolder.btnReply.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent.setText(message.getContent());
            viewHolder.btnReply.setVisibility(View.VISIBLE);
        }

        viewHolder.tvTime.setText(FriendlyDateTime.getFriendlyTime(context, message.getTime()));

        // Each bind replaces the row's earlier click listener, so the captured message always
        // matches the row's current position.
        if (replyListener != null)
            viewHolder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyListener.onReplyButtonClick(message);
                }
            });

        if (eventClickListener != null)
            viewHolder.llEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventClickListener.onEventClick(message);
                }
            });

        viewHolder.ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender is read when the tap happens, from the message captured at bind time.
                UIHelper.getInstance().onUserSelected(context, message.getSource());
            }
        });

        return view;
    }

    /**
     * Applies only to rows bound after this call, because listeners are attached inside getView.
     */
    public void setOnReplyButtonClickListener(OnReplyButtonClickListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setOnEventClickListener(OnEventClickListener eventClickListener) {
        this.eventClickListener = eventClickListener;
    }

    public interface OnEventClickListener {
        void onEventClick(Message message);
    }

    public interface OnReplyButtonClickListener {
        void onReplyButtonClick(Message message);
    }

    static class MessageViewHolder {
        @InjectView(R.id.iv_profile)
        CircleImageView ivProfile;
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_reply)
        TextView btnReply;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.ll_event)
        LinearLayout llEvent;
        @InjectView(R.id.iv_event_cover)
        ImageView ivEventCover;
        @InjectView(R.id.tv_event_name)
        TextView tvEventName;
        @InjectView(R.id.tv_event_detail)
        TextView tvEventDetail;

        public MessageViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
