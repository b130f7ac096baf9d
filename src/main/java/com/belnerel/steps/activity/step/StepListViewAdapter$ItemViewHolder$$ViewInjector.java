/*
 * Binds the seven widget fields of an item row holder to the views with the matching ids inside a
 * row, and clears them again. inject looks up each id through the ButterKnife finder, whose
 * required lookup fails and names the field when the view is missing. reset sets every field back
 * to null so the holder no longer refers to those views.
 */
package com.belnerel.steps.activity.step;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepListViewAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StepListViewAdapter.ItemViewHolder target, Object source) {
    target.ivStep = (ImageView) finder.findRequiredView(source, R.id.iv_step, "field 'ivStep'");
    target.tvLeftTime = (TextView) finder.findRequiredView(source, R.id.tv_left_time, "field 'tvLeftTime'");
    target.tvLeftText = (TextView) finder.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText'");
    target.tvRightTime = (TextView) finder.findRequiredView(source, R.id.tv_right_time, "field 'tvRightTime'");
    target.tvRightText = (TextView) finder.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText'");
    target.llTopPart = (LinearLayout) finder.findRequiredView(source, R.id.ll_top_part, "field 'llTopPart'");
    target.ivTo = (ImageView) finder.findRequiredView(source, R.id.iv_to, "field 'ivTo'");
  }

  public static void reset(StepListViewAdapter.ItemViewHolder target) {
    target.ivStep = null;
    target.tvLeftTime = null;
    target.tvLeftText = null;
    target.tvRightTime = null;
    target.tvRightText = null;
    target.llTopPart = null;
    target.ivTo = null;
  }
}
