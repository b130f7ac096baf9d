/*
 * Binds the five ImageView fields of PaidActivity to the views with matching ids, and clears them
 * again. inject looks up each id through the Finder, which requires the view to exist, then casts
 * it to ImageView. reset nulls the same five fields so the activity stops holding those views.
 */
package com.belnerel.steps.activity.paid;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class PaidActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final PaidActivity target, Object source) {

    View view1;

    view1 = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack =  (ImageView) (view1);

    view1 = finder.findRequiredView(source, R.id.iv_no, "field 'ivNo'");
    target.ivNo =  (ImageView) (view1);

    view1 = finder.findRequiredView(source, R.id.iv_go, "field 'ivGo'");
    target.ivGo =  (ImageView) (view1);

    view1 = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore =  (ImageView) (view1);

    view1 = finder.findRequiredView(source, R.id.iv_free, "field 'ivFree'");
    target.ivFree =  (ImageView) (view1);

  }

  public static void reset(PaidActivity target) {

    target.ivBack = null;
    target.ivNo = null;
    target.ivGo = null;
    target.ivMore = null;
    target.ivFree = null;
  }

}
