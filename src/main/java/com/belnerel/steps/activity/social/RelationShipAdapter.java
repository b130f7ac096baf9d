/*
 * Shows a list of Friend entries, each row with a name, a relation-state icon and a round profile
 * picture. getView reuses rows through an ItemViewHolder stored as the view tag. Taps on the state
 * icon go to one registered listener, with the row's position and friend. updateFriend swaps a new
 * Friend in at a position and redraws the list.
 */
package com.belnerel.steps.activity.social;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.transientObject.Friend;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.CircleImageView;

public class RelationShipAdapter extends ArrayAdapter<Friend> {
    protected final LayoutInflater inflater;
    private Context context;
    private Resources resources;
    private OnStateButtonClickListener listener;
    /**
     * Pixel size of the list avatar, requested as both the width and the height of the profile
     * image URL.
     */
    private int profileSize;


    public RelationShipAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.context = context;
        this.resources = context.getResources();
        inflater = LayoutInflater.from(context);
        this.profileSize = resources.getDimensionPixelSize(R.dimen.profile_size_in_list);
    }

    static class ItemViewHolder {
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.iv_follow_button)
        ImageView ivState;
        @InjectView(R.id.iv_profile)
        CircleImageView ivProfile;

        public ItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Friend friend = getItem(position);
        ItemViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_relation_list, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.tvName.setText(friend.getName());

        holder.ivState.setBackground(ImageCacheUtils.getRelationIcon(context, friend.isFollowed(), friend.isFans()));
        // A new listener is set on every bind, so a recycled row reports its current position and
        // friend. The adapter's listener field is read at tap time, so a listener registered later
        // still takes effect.
        holder.ivState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStateButtonClick(position, friend);
                }
            }
        });

        // The default avatar goes in first, so a recycled row never keeps the previous friend's
        // picture while the URL image loads or when there is no URL.
        holder.ivProfile.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(resources));
        String urlAdjust = ImageUtils.appendImageSize(friend.getProfileUrl(), profileSize, profileSize);

        if (BasicUtils.judgeNotNull(urlAdjust)) {
            ImageUtils.displayUrlImage(urlAdjust, holder.ivProfile);
        }

        return convertView;
    }

    public void setOnStateButtonClickListener(OnStateButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnStateButtonClickListener {
        void onStateButtonClick(int position, Friend friend);
    }

    public void updateFriend(int position, Friend friend) {
        // Replaces in place: removing the old item and inserting the new one at the same index
        // keeps the list order. A position at or past the end, or a null friend, is ignored.
        if (position < getCount() && friend != null) {
            remove(getItem(position));
            insert(friend, position);
            notifyDataSetChanged();
        }
    }

}
