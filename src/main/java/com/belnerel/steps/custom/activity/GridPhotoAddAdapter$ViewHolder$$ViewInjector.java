/*
 * Looks up the photo and delete views by id inside one grid cell and stores them, cast to
 * ImageView, in the ViewHolder; reset nulls both fields.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class GridPhotoAddAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridPhotoAddAdapter.ViewHolder target, Object source) {
    View view;
    // Both ids must be present in the cell layout.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
  }

  public static void reset(GridPhotoAddAdapter.ViewHolder target) {
    target.ivPhoto = null;
    target.ivDelete = null;
  }
}
