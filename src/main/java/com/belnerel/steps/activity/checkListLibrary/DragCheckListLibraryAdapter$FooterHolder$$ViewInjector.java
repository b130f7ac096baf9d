/*
 * Binds the add-row container, icon and label of DragCheckListLibraryAdapter.FooterHolder. inject
 * looks up each view by id through ButterKnife's finder as a required view, with the quoted field
 * name labelling the lookup. reset sets all three fields back to null.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class DragCheckListLibraryAdapter$FooterHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DragCheckListLibraryAdapter.FooterHolder target, Object source) {
    target.llAdd = (LinearLayout) finder.findRequiredView(source, R.id.ll_add, "field 'llAdd'");
    target.ivAdd = (ImageView) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.tvAdd = (TextView) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
  }

  public static void reset(DragCheckListLibraryAdapter.FooterHolder target) {
    target.llAdd = null;
    target.ivAdd = null;
    target.tvAdd = null;
  }
}
