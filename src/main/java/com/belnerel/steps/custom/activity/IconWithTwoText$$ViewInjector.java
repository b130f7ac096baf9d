/*
 * Looks up an IconWithTwoText's icon, label and content views by id in source and stores each,
 * cast, in its field; reset sets all three back to null.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class IconWithTwoText$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IconWithTwoText target, Object source) {
    View view;
    // A missing id or a view of another type fails here, before the remaining lookups.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
  }

  public static void reset(IconWithTwoText target) {
    target.ivIcon = null;
    target.tvLabel = null;
    target.tvContent = null;
  }
}
