/*
 * Binds each view field of FriendInfoActivity to the view with the matching layout id, and clears
 * those fields again. inject looks up every id through the ButterKnife Finder against the given
 * source and casts each result to the field's declared type. reset sets the same twenty-two fields
 * back to null. FriendInfoActivity calls ButterKnife.inject(this) right after setContentView, so
 * every id below must exist in activity_friend_info by then.
 */
package com.belnerel.steps.activity.social;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomPullAndLoadRecyclerView;
import com.marshalchen.common.ui.CircleImageView;

public class FriendInfoActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id has no view rather than handing back null, and the quoted
   * field name is used in that failure message. Each cast must match the real view class in the
   * layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.social.FriendInfoActivity target, Object source) {
    target.tvFollowStatus = (TextView) finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollowStatus'");
    target.llFollowStatus = (LinearLayout) finder.findRequiredView(source, R.id.ll_follow_status, "field 'llFollowStatus'");
    target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivFace = (CircleImageView) finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'");
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.llFan = (LinearLayout) finder.findRequiredView(source, R.id.ll_fan, "field 'llFan'");
    target.llFollow = (LinearLayout) finder.findRequiredView(source, R.id.ll_follow, "field 'llFollow'");
    target.tvFollowNum = (TextView) finder.findRequiredView(source, R.id.tv_follow_num, "field 'tvFollowNum'");
    target.tvFanNum = (TextView) finder.findRequiredView(source, R.id.tv_fan_num, "field 'tvFanNum'");
    target.ivBackground = (ImageView) finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    // The field llMail is cast to RelativeLayout, not LinearLayout, so rl_mail must be a
    // RelativeLayout or its subclass in the layout.
    target.llMail = (RelativeLayout) finder.findRequiredView(source, R.id.rl_mail, "field 'llMail'");
    target.ivMsg = (ImageView) finder.findRequiredView(source, R.id.iv_msg, "field 'ivMsg'");
    target.ivFollowStatus = (ImageView) finder.findRequiredView(source, R.id.iv_follow, "field 'ivFollowStatus'");
    // The field tvMail is bound to tv_msg, and ivMsg above is bound to iv_msg; field names and ids
    // do not line up one to one.
    target.tvMail = (TextView) finder.findRequiredView(source, R.id.tv_msg, "field 'tvMail'");
    target.listView = (CustomPullAndLoadRecyclerView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.llStatusWrapperLeft = (LinearLayout) finder.findRequiredView(source, R.id.ll_status_wrapper_left, "field 'llStatusWrapperLeft'");
    target.llStatusWrapperRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_status_wrapper_right, "field 'llStatusWrapperRight'");
    target.llTitleLine = (LinearLayout) finder.findRequiredView(source, R.id.ll_title_line, "field 'llTitleLine'");
    target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.frameUp = (FrameLayout) finder.findRequiredView(source, R.id.frame_up, "field 'frameUp'");
    target.ivUp = (ImageView) finder.findRequiredView(source, R.id.iv_up, "field 'ivUp'");
  }

  /**
   * Nulls the same fields that inject fills, in the same order, so the activity keeps no
   * references to the old view tree.
   */
  public static void reset(com.belnerel.steps.activity.social.FriendInfoActivity target) {
    target.tvFollowStatus = null;
    target.llFollowStatus = null;
    target.ivBack = null;
    target.llBack = null;
    target.ivFace = null;
    target.tvName = null;
    target.llFan = null;
    target.llFollow = null;
    target.tvFollowNum = null;
    target.tvFanNum = null;
    target.ivBackground = null;
    target.llMail = null;
    target.ivMsg = null;
    target.ivFollowStatus = null;
    target.tvMail = null;
    target.listView = null;
    target.llStatusWrapperLeft = null;
    target.llStatusWrapperRight = null;
    target.llTitleLine = null;
    target.llContainer = null;
    target.frameUp = null;
    target.ivUp = null;
  }
}
