/*
 * Fills the four view fields of an EventCommentListAdapter row holder. inject looks up the avatar,
 * name, time and content views by id inside source and casts them, failing on any missing id;
 * reset sets all four back to null.
 */
package com.belnerel.steps.activity.event.comment;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.marshalchen.common.ui.CircleImageView;

public class EventCommentListAdapter$ViewHolder$$ViewInjector
{
    /**
     * source is the inflated row view that the holder's constructor passes to ButterKnife.
     */
    public static void inject(ButterKnife.Finder finder, final EventCommentListAdapter.ViewHolder target, Object source)
    {
        target.ivProfile = (CircleImageView) finder.findRequiredView(source, R.id.iv_face, "field 'ivProfile'");
        target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    }

    public static void reset(EventCommentListAdapter.ViewHolder target)
    {
        target.ivProfile = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
