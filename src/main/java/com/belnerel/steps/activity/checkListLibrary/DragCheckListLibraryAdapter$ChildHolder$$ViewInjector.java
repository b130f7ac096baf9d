/*
 * Binds the drag handle, delete button and text field of DragCheckListLibraryAdapter.ChildHolder.
 * inject looks up each view by id through ButterKnife's finder as a required view, with the field
 * name labelling the lookup. reset sets all three fields back to null.
 */
package com.belnerel.steps.activity.checkListLibrary;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class DragCheckListLibraryAdapter$ChildHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, DragCheckListLibraryAdapter.ChildHolder target, Object source) {
    target.edtChild = (EditText) finder.findRequiredView(source, R.id.edt_child, "field 'edtChild'");
    target.ivMove = (ImageView) finder.findRequiredView(source, R.id.move_icon, "field 'ivMove'");
    target.ivDelete = (ImageView) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
  }

  public static void reset(DragCheckListLibraryAdapter.ChildHolder target) {
    target.edtChild = null;
    target.ivMove = null;
    target.ivDelete = null;
  }
}
