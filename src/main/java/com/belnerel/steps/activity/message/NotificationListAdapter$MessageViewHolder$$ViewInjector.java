/*
 * Looks up the four row views of a notification list item inside the given source and assigns them
 * to a MessageViewHolder; reset sets all four fields back to null. Each lookup uses
 * findRequiredView, whose description string names the field when the view is absent.
 */
package com.belnerel.steps.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class NotificationListAdapter$MessageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotificationListAdapter.MessageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
    target.ivCircle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) view;
  }

  public static void reset(NotificationListAdapter.MessageViewHolder target) {
    target.ivCircle = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivIcon = null;
  }
}
