/*
 * Binds the seven views of the tab title layout into the matching TabTitleFragment fields by
 * resource id. reset sets the same seven fields back to null.
 */
package com.belnerel.steps.activity.general;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class TabTitleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TabTitleFragment target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field when its id is absent from source.
    // Fields bound before the missing id stay set.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_complete, "field 'llComplete'");
    target.llComplete = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'ivComplete'");
    target.ivComplete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    target.tvComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_left_tab, "field 'tvLeftTab'");
    target.tvLeftTab = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right_tab, "field 'tvRightTab'");
    target.tvRightTab = (TextView) view;
  }

  /**
   * After this, the fragment's setLeftTabText and setRightTabText skip their update because of
   * their null checks.
   */
  public static void reset(TabTitleFragment target) {
    target.llBack = null;
    target.ivBack = null;
    target.llComplete = null;
    target.ivComplete = null;
    target.tvComplete = null;
    target.tvLeftTab = null;
    target.tvRightTab = null;
  }
}
