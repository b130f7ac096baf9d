/*
 * Binds the view fields of an ExtraInfoView to views found by resource id through a ButterKnife
 * Finder, and clears those fields again. inject fills each field from the source and casts it to
 * the field's declared type, so it must run before ExtraInfoView uses any field. reset sets the
 * same fields back to null, so the target no longer holds those views.
 */
package com.belnerel.steps.activity.user;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.marshalchen.common.ui.CircleImageView;

public class ExtraInfoView$$ViewInjector {
  /**
   * Looks up every id with findRequiredView, which raises an error naming the field in the quoted
   * text when the id is absent. A layout missing any of these ids therefore fails here rather than
   * later on a null field. Fields typed as plain View take the result with no cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.user.ExtraInfoView target, Object source) {
    target.tvName = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.ivFace = (CircleImageView) finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'");
    target.llSupport = (LinearLayout) finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
    target.llSetting = (LinearLayout) finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
    target.clickIcon1 = finder.findRequiredView(source, R.id.v_click_icon1, "field 'clickIcon1'");
    target.clickIcon2 = finder.findRequiredView(source, R.id.v_click_icon2, "field 'clickIcon2'");
    target.clickIcon3 = finder.findRequiredView(source, R.id.v_click_icon3, "field 'clickIcon3'");
    target.clickIcon4 = finder.findRequiredView(source, R.id.v_click_icon4, "field 'clickIcon4'");
    target.llCheckList = (LinearLayout) finder.findRequiredView(source, R.id.ll_checklist, "field 'llCheckList'");
    target.llBack = (LinearLayout) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.ivMsg = (ImageView) finder.findRequiredView(source, R.id.iv_msg, "field 'ivMsg'");
    target.llCollection = (LinearLayout) finder.findRequiredView(source, R.id.ll_collection, "field 'llCollection'");
    target.llFollow = (LinearLayout) finder.findRequiredView(source, R.id.ll_follow, "field 'llFollow'");
    target.llFan = (LinearLayout) finder.findRequiredView(source, R.id.ll_fan, "field 'llFan'");
    // llMail is declared as a RelativeLayout and bound to rl_mail, so the view with that id must
    // be a RelativeLayout or this cast throws.
    target.llMail = (RelativeLayout) finder.findRequiredView(source, R.id.rl_mail, "field 'llMail'");
    target.ivBackground = (ImageView) finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.llContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llBottomPart = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom_part, "field 'llBottomPart'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.frameLayout = (FrameLayout) finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.tvFollowNum = (TextView) finder.findRequiredView(source, R.id.tv_follow_num, "field 'tvFollowNum'");
    target.tvFanNum = (TextView) finder.findRequiredView(source, R.id.tv_fan_num, "field 'tvFanNum'");
    // badgeView, like the four click icons, is kept as a plain View, so any view type at this id
    // is accepted.
    target.badgeView = finder.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
    target.llStatusWrapperLeft = (LinearLayout) finder.findRequiredView(source, R.id.ll_status_wrapper_left, "field 'llStatusWrapperLeft'");
    target.llStatusWrapperRight = (LinearLayout) finder.findRequiredView(source, R.id.ll_status_wrapper_right, "field 'llStatusWrapperRight'");
    target.llStatusMailWrapper = (LinearLayout) finder.findRequiredView(source, R.id.ll_status_mail_wrapper, "field 'llStatusMailWrapper'");
  }

  /**
   * Nulls each field that inject assigns. After this, ExtraInfoView methods that use these fields
   * without a check, such as showBadge, would throw, while loadFaceImage returns early because it
   * tests ivFace for null.
   */
  public static void reset(com.belnerel.steps.activity.user.ExtraInfoView target) {
    target.tvName = null;
    target.ivFace = null;
    target.llSupport = null;
    target.llSetting = null;
    target.clickIcon1 = null;
    target.clickIcon2 = null;
    target.clickIcon3 = null;
    target.clickIcon4 = null;
    target.llCheckList = null;
    target.llBack = null;
    target.ivMsg = null;
    target.llCollection = null;
    target.llFollow = null;
    target.llFan = null;
    target.llMail = null;
    target.ivBackground = null;
    target.llContainer = null;
    target.llBottomPart = null;
    target.scrollView = null;
    target.frameLayout = null;
    target.tvFollowNum = null;
    target.tvFanNum = null;
    target.badgeView = null;
    target.llStatusWrapperLeft = null;
    target.llStatusWrapperRight = null;
    target.llStatusMailWrapper = null;
  }
}
