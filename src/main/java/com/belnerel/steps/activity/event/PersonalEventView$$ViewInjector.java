/*
 * Binds the seven views of PersonalEventView: inject looks each one up by id in source and casts
 * it to its field's type, and reset sets the same seven fields back to null.
 */
package com.belnerel.steps.activity.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.CustomRecyclerView;

public class PersonalEventView$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id absent from source fails with the quoted field
   * description instead of leaving the field null. A view of the wrong class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.PersonalEventView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_qr_code, "field 'iconQRCode'");
    target.iconQRCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_sync, "field 'iconSync'");
    target.iconSync = (ImageView) view;
    view = finder.findRequiredView(source, R.id.icon_add_event, "field 'iconAddEvent'");
    target.iconAddEvent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_add_event, "field 'llAddEvent'");
    target.llAddEvent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_qr_code, "field 'llQRCode'");
    target.llQRCode = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_sync, "field 'llSync'");
    target.llSync = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (CustomRecyclerView) view;
  }

  /**
   * Clears every injected reference so the target no longer holds these views.
   */
  public static void reset(com.belnerel.steps.activity.event.PersonalEventView target) {
    target.iconQRCode = null;
    target.iconSync = null;
    target.iconAddEvent = null;
    target.llAddEvent = null;
    target.llQRCode = null;
    target.llSync = null;
    target.listView = null;
  }
}
