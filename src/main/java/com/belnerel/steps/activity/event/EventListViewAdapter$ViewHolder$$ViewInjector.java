/*
 * Binds a list row's title text, info text and background image by resource id into an
 * EventListViewAdapter$ViewHolder with ButterKnife; findRequiredView fails when a view is absent.
 * reset sets the three fields back to null.
 */
package com.belnerel.steps.activity.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class EventListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.EventListViewAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = (ImageView) view;
  }

  public static void reset(com.belnerel.steps.activity.event.EventListViewAdapter$ViewHolder target) {
    target.tvTitle = null;
    target.tvInfo = null;
    target.ivBackground = null;
  }
}
