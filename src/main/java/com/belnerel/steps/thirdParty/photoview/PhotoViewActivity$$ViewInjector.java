/*
 * Binds a PhotoViewActivity's pager and back button to views looked up by id in a source object,
 * and clears both references again.
 */
package com.belnerel.steps.thirdParty.photoview;

import android.widget.Button;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.thirdParty.viewpagerindicator.HackyViewPager;

public class PhotoViewActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent, so the layout must contain both R.id.pager and
   * R.id.btn_back.
   */
  public static void inject(ButterKnife.Finder finder, final PhotoViewActivity target, Object source) {
    target.pager = (HackyViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.btnBack = (Button) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
  }

  /**
   * Nulls both fields so the target stops holding view references.
   */
  public static void reset(PhotoViewActivity target) {
    target.pager = null;
    target.btnBack = null;
  }
}
