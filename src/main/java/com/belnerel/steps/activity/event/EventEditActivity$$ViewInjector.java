/*
 * Binds the edit screen's title field and delete button by resource id into the activity's fields
 * with ButterKnife. inject must run before those fields are used, and reset sets them back to
 * null.
 */
package com.belnerel.steps.activity.event;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.EditTextWithIcon;

public class EventEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.EventEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'");
    target.edtTitle = (EditTextWithIcon) view;
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = (Button) view;
  }

  /**
   * Once reset has run, the activity no longer holds its title field or delete button.
   */
  public static void reset(com.belnerel.steps.activity.event.EventEditActivity target) {
    target.edtTitle = null;
    target.btnDelete = null;
  }
}
