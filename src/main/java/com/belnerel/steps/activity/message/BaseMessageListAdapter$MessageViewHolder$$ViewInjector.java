/*
 * Binds the nine views of one message row to the holder's fields and clears them again. inject
 * looks up each id in the source view in a fixed order: profile, user name, time, reply, content,
 * event block, cover, event name, event detail. It casts each view to the field's declared type.
 * reset sets every field back to null, so the holder no longer refers to the row's views.
 */
package com.belnerel.steps.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.marshalchen.common.ui.CircleImageView;

public class BaseMessageListAdapter$MessageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.message.BaseMessageListAdapter.MessageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_profile, "field 'ivProfile'");
    target.ivProfile = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    // The reply control is bound as a TextView even though its field is named btnReply. A layout
    // that turns tv_reply into a widget that is not a TextView fails at this cast.
    view = finder.findRequiredView(source, R.id.tv_reply, "field 'btnReply'");
    target.btnReply = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_event, "field 'llEvent'");
    target.llEvent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_event_cover, "field 'ivEventCover'");
    target.ivEventCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_event_name, "field 'tvEventName'");
    target.tvEventName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_event_detail, "field 'tvEventDetail'");
    target.tvEventDetail = (TextView) view;
  }

  public static void reset(com.belnerel.steps.activity.message.BaseMessageListAdapter.MessageViewHolder target) {
    target.ivProfile = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.btnReply = null;
    target.tvContent = null;
    target.llEvent = null;
    target.ivEventCover = null;
    target.tvEventName = null;
    target.tvEventDetail = null;
  }
}
