/*
 * Shows a list of Friend items, one row each with a name and a circular profile picture. getView
 * inflates the row layout only when the list passes no recycled view, builds an ItemViewHolder
 * whose constructor has Butter Knife fill its fields, and stores it as the view's tag. Recycled
 * rows reuse that tagged holder. Each bind hides the follow button and resets the avatar before
 * any remote image is loaded.
 */
package com.belnerel.steps.activity.user;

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

public class UserListAdapter extends ArrayAdapter<Friend> {

    protected final LayoutInflater inflater;
    private Context context;
    private Resources resources;

    public UserListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        resources = context.getResources();

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ItemViewHolder itemViewHolder;
        final Friend item = getItem(position);

        // Inflating only when no recycled row is given avoids repeated inflation; the cast in the
        // else branch relies on the tag set here.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_relation_list, parent, false);
            itemViewHolder = new ItemViewHolder(contentView);
            contentView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) contentView.getTag();
        }

        itemViewHolder.tvName.setText(item.getName());
        // Hidden on every bind, so no row shows the follow button whatever state its recycled view
        // had.
        itemViewHolder.ivState.setVisibility(View.GONE);

        // Default avatar first; replaced by the remote image when a URL is present
        itemViewHolder.ivProfile.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(resources));
        if (BasicUtils.judgeNotNull(item.getProfileUrl())) {
            ImageUtils.displayImage(item.getProfileUrl(), itemViewHolder.ivProfile);
        }

        return contentView;
    }

    /**
     * Caches a row's child views so getView skips the lookups on reuse; fields stay
     * package-private so the injector class can assign them.
     */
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

}
