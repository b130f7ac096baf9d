/*
 * Binds the three row views of DragCheckListGroupAdapter.ViewHolder. inject looks up each view by
 * id through ButterKnife's finder as a required view, and the quoted field name labels the lookup
 * if that view is missing. reset sets all three fields back to null.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class DragCheckListGroupAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DragCheckListGroupAdapter.ViewHolder target, Object source) {
    target.ivDelete = (ImageView) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.edtTitle = (EditText) finder.findRequiredView(source, R.id.edt_parent, "field 'edtTitle'");
    target.ivMove = (ImageView) finder.findRequiredView(source, R.id.move_icon, "field 'ivMove'");
  }

  public static void reset(DragCheckListGroupAdapter.ViewHolder target) {
    target.ivDelete = null;
    target.edtTitle = null;
    target.ivMove = null;
  }
}
