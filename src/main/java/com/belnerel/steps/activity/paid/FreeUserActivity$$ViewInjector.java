/*
 * Binds the QR image view and the clickable text view of the free-user screen into
 * FreeUserActivity when inject runs, and reset sets both fields back to null.
 */
package com.belnerel.steps.activity.paid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class FreeUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreeUserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
    target.ivQr = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = (TextView) view;
  }

  public static void reset(FreeUserActivity target) {
    target.ivQr = null;
    target.tvClick = null;
  }
}
