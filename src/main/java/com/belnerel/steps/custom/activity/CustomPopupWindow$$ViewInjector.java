/*
 * Binds the list, title and container views of CustomPopupWindow from their ids. Each lookup fails
 * with the quoted field name when its id is missing. reset nulls all three fields.
 */
package com.belnerel.steps.custom.activity;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class CustomPopupWindow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.CustomPopupWindow target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_pop_title, "field 'tvTitle'");
    target.llPop = (LinearLayout) finder.findRequiredView(source, R.id.pop_layout, "field 'llPop'");
  }

  public static void reset(com.belnerel.steps.custom.activity.CustomPopupWindow target) {
    target.listView = null;
    target.tvTitle = null;
    target.llPop = null;
  }
}
