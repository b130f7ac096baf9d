/*
 * Butter Knife binder for EventCreateActivity. inject assigns the required title field from
 * source, and reset nulls it again.
 */
package com.belnerel.steps.activity.event;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.EditTextWithIcon;

// Generated code from Butter Knife. Do not modify!
public class EventCreateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventCreateActivity target, Object source) {
    target.edtTitle = (EditTextWithIcon) finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'");
  }

  public static void reset(EventCreateActivity target) {
    target.edtTitle = null;
  }
}
