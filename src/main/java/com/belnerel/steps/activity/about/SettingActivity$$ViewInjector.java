/*
 * Binds the ten view fields of SettingActivity to their layout ids when ButterKnife.inject runs,
 * and reset nulls the same ten fields. findRequiredView fails when an id is missing from the
 * inflated layout, and the quoted string names the field for that error. The four click icons and
 * tvPrivateAgreement are bound as plain View, the rows are cast to LinearLayout, and the version
 * label is cast to TextView.
 */
package com.belnerel.steps.activity.about;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.about.SettingActivity target, Object source) {
    target.llWebsite = (LinearLayout) finder.findRequiredView(source, R.id.ll_website, "field 'llWebsite'");
    target.llWeibo = (LinearLayout) finder.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo'");
    target.llWeixin = (LinearLayout) finder.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin'");
    target.llThemeSkin = (LinearLayout) finder.findRequiredView(source, R.id.ll_theme_skin, "field 'llThemeSkin'");
    target.tvVersion = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.clickIcon1 = finder.findRequiredView(source, R.id.v_click_icon1, "field 'clickIcon1'");
    target.clickIcon2 = finder.findRequiredView(source, R.id.v_click_icon2, "field 'clickIcon2'");
    target.clickIcon3 = finder.findRequiredView(source, R.id.v_click_icon3, "field 'clickIcon3'");
    target.tvPrivateAgreement = finder.findRequiredView(source, R.id.tvPrivateAgreement, "field 'tvPrivateAgreement'");
    // clickIcon4 is bound to the v_theme_skin id rather than a v_click_icon id.
    target.clickIcon4 = finder.findRequiredView(source, R.id.v_theme_skin, "field 'clickIcon4'");
  }

  public static void reset(com.belnerel.steps.activity.about.SettingActivity target) {
    target.llWebsite = null;
    target.llWeibo = null;
    target.llWeixin = null;
    target.llThemeSkin = null;
    target.tvVersion = null;
    target.clickIcon1 = null;
    target.clickIcon2 = null;
    target.clickIcon3 = null;
    target.tvPrivateAgreement = null;
    target.clickIcon4 = null;
  }
}
