/*
 * Binds the EditText and the cancel icon of EditTextWithCheckBox from their ids, and reset nulls
 * both fields. A missing id fails with the quoted field name.
 */
package com.belnerel.steps.custom.activity;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class EditTextWithCheckBox$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.EditTextWithCheckBox target, Object source) {
    target.editText = (EditText) finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.ivCancel = (ImageView) finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
  }

  public static void reset(com.belnerel.steps.custom.activity.EditTextWithCheckBox target) {
    target.editText = null;
    target.ivCancel = null;
  }
}
