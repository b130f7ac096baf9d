/*
 * Looks up an EditTextWithIcon's text box and icon view by id in source and stores them in its
 * fields; reset nulls both.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class EditTextWithIcon$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditTextWithIcon target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    // Stored without a cast, since the field is a plain View.
    target.ivIcon = view;
  }

  public static void reset(EditTextWithIcon target) {
    target.editText = null;
    target.ivIcon = null;
  }
}
