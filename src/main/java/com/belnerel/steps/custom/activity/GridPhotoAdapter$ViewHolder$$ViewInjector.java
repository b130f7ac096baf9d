/*
 * Looks up the photo view by id inside one grid cell and stores it in the ViewHolder's ivPhoto;
 * reset clears it back to null.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class GridPhotoAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridPhotoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = (ImageView) view;
  }

  public static void reset(GridPhotoAdapter.ViewHolder target) {
    target.ivPhoto = null;
  }
}
