/*
 * Renders each CommentOfEvent as a list row with avatar, author name, text and friendly time,
 * reusing rows through a ViewHolder kept in the row's tag. The avatar first gets the default
 * profile bitmap, then the author's profile image at avatarSize when one exists. The text gets an
 * "@name: " prefix when the comment is addressed to someone other than currentUser. Tapping the
 * avatar hands the comment's author to UIHelper.onUserSelected.
 */
package com.belnerel.steps.activity.event.comment;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.FriendlyDateTime;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.transientObject.CommentOfEvent;
import com.marshalchen.common.ui.CircleImageView;

/** adapter for display comment in a list. */
public class EventCommentListAdapter extends ArrayAdapter<CommentOfEvent> {

    protected final LayoutInflater inflater;
    /**
     * Avatar size in pixels from profile_size_in_list. It is appended to the image URL to request
     * a square image of that size.
     */
    private int avatarSize;
    private Resources resources;
    private Context context;
    /**
     * Replies to this user show without a prefix; when it is null, no prefix is ever added.
     */
    private User currentUser = null;

    public EventCommentListAdapter(Context context, int resource, User currentUser) {
        super(context, resource);
        this.context = context;
        resources = context.getResources();
        this.currentUser = currentUser;
        inflater = LayoutInflater.from(context);
        avatarSize = resources.getDimensionPixelSize(R.dimen.profile_size_in_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final CommentOfEvent item = getItem(position);

        ViewHolder holder = null;
        String comment;
        // Inflates only when no recycled row is given; otherwise the holder stored in the tag is
        // reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_comment_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        comment = item.getContent();

        /* set default avatar */
        holder.ivProfile.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(resources));

        /* set name */
        if (item.getSource() != null) {
            User source = item.getSource();

            if (source.getProfile() != null) {
                /* set avatar */
                ImageUtils.displayImage(
                        ImageUtils.appendSquareImageSize(source.getProfile().getUrl(), avatarSize),
                        holder.ivProfile);
            }

            holder.tvName.setText(source.getUsername());
            User destination = item.getDestination();
            if (destination != null && currentUser != null) {
                // For example, "hello" sent to ann, who is not currentUser, shows as "@ann:
                // hello"; a comment to currentUser stays "hello".
                if (!destination.getCloudId().equals(currentUser.getCloudId())) {
                    comment = "@" + destination.getUsername() + ": " + comment;
                }
            }
        } else {
            // Blanked so a recycled row does not keep the previous author's name.
            holder.tvName.setText("");
        }

        /* set comment */
        holder.tvContent.setText(comment);

        /* set time */
        holder.tvTime.setText(FriendlyDateTime.getFriendlyTime(context, item.getTime()));

        // A new listener on each bind captures this row's item, so a reused row opens its current
        // author.
        holder.ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UIHelper.getInstance().onUserSelected(context, item.getSource());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_face) CircleImageView ivProfile;
        @InjectView(R.id.tv_name) TextView tvName;
        @InjectView(R.id.tv_time) TextView tvTime;
        @InjectView(R.id.tv_content) TextView tvContent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
