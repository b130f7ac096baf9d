/*
 * Binds the three views of a relationship row into an ItemViewHolder by resource id, and clears
 * them again. inject fails through the finder when a view is absent, naming the field in its
 * message. reset nulls the same fields so the holder lets go of its views.
 */
package com.belnerel.steps.activity.social;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.marshalchen.common.ui.CircleImageView;

public class RelationShipAdapter$ItemViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RelationShipAdapter.ItemViewHolder target, Object source) {
        target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.ivState = (ImageView) finder.findRequiredView(source, R.id.iv_follow_button, "field 'ivState'");
        target.ivProfile = (CircleImageView) finder.findRequiredView(source, R.id.iv_profile, "field 'ivProfile'");
    }

    public static void reset(RelationShipAdapter.ItemViewHolder target) {
        target.tvName = null;
        target.ivState = null;
        target.ivProfile = null;
    }
}
