/*
 * Binds the title, expand indicator and badge of DragCheckListLibraryAdapter.GroupHolder. inject
 * looks up each view by id through ButterKnife's finder as a required view, with the field name
 * labelling the lookup. reset sets all three fields back to null.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class DragCheckListLibraryAdapter$GroupHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DragCheckListLibraryAdapter.GroupHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.tv_parent, "field 'title'");
    target.indicator = (ImageView) finder.findRequiredView(source, R.id.iv_indicator, "field 'indicator'");
    target.badgeView = (TextView) finder.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
  }

  public static void reset(DragCheckListLibraryAdapter.GroupHolder target) {
    target.title = null;
    target.indicator = null;
    target.badgeView = null;
  }
}
