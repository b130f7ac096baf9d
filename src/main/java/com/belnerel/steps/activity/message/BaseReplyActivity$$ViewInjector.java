/*
 * Binds BaseReplyActivity's editText field to the view with id edit_text found in the source, and
 * reset clears it again; a missing view makes the required lookup fail.
 */
package com.belnerel.steps.activity.message;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class BaseReplyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.message.BaseReplyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) view;
  }

  public static void reset(com.belnerel.steps.activity.message.BaseReplyActivity target) {
    target.editText = null;
  }
}
