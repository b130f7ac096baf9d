/*
 * Looks up the two child views of an EditTextWithDeleteButton by id in source and stores them in
 * its fields; reset clears both to null.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class EditTextWithDeleteButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditTextWithDeleteButton target, Object source) {
    View view;
    // The quoted field name is the description used if the id is not found.
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
  }

  public static void reset(EditTextWithDeleteButton target) {
    target.editText = null;
    target.ivDelete = null;
  }
}
