/*
 * Binds the seven title bar views into the matching TitleFragment fields by resource id. reset
 * sets the same seven fields back to null.
 */
package com.belnerel.steps.activity.general;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class TitleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TitleFragment target, Object source) {
    View view;
    // A missing id fails with an error naming the quoted field. Fields bound earlier in this
    // sequence stay set.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_complete, "field 'llComplete'");
    target.llComplete = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) view;
  }

  /**
   * After reset, setCompleteIcon, setBackIcon and setBackIconSize are unaffected or return early,
   * but the setters without null checks would fail.
   */
  public static void reset(TitleFragment target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.llBack = null;
    target.llComplete = null;
    target.rlTitle = null;
  }
}
