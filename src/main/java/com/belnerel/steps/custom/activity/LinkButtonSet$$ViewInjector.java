/*
 * Looks up a LinkButtonSet's add icon, clickable new-link row and its label by id in source and
 * stores each in the matching field; reset sets all three to null.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class LinkButtonSet$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LinkButtonSet target, Object source) {
    View view;
    // The field ivAdd is bound to the view with id iv_add_link.
    view = finder.findRequiredView(source, R.id.iv_add_link, "field 'ivAdd'");
    target.ivAdd = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_new_link, "field 'llNewLink'");
    target.llNewLink = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_link, "field 'tvAddLink'");
    target.tvAddLink = (TextView) view;
  }

  public static void reset(LinkButtonSet target) {
    target.ivAdd = null;
    target.llNewLink = null;
    target.tvAddLink = null;
  }
}
