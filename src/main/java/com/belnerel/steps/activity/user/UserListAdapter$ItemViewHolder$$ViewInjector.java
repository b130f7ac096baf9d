/*
 * Fills the three view fields of a UserListAdapter ItemViewHolder by looking up each required view
 * id in the given source object, and reset nulls those same fields. The holder's fields are only
 * usable after inject has run.
 */
package com.belnerel.steps.activity.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.marshalchen.common.ui.CircleImageView;

public class UserListAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.user.UserListAdapter.ItemViewHolder target, Object source) {
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.ivState = (ImageView) finder.findRequiredView(source, R.id.iv_follow_button, "field 'ivState'");
    target.ivProfile = (CircleImageView) finder.findRequiredView(source, R.id.iv_profile, "field 'ivProfile'");
  }

  /**
   * Nulls each field that inject assigned, dropping the holder's references to the row's views.
   */
  public static void reset(com.belnerel.steps.activity.user.UserListAdapter.ItemViewHolder target) {
    target.tvName = null;
    target.ivState = null;
    target.ivProfile = null;
  }
}
