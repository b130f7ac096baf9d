/*
 * Fills the eight view fields of a StepTransportView from the inflated layout and later clears
 * them. The icon field stays a plain View with no cast, while the seven text fields are cast to
 * TextView; reset sets all eight back to null.
 */
package com.belnerel.steps.custom.activity;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class StepTransportView$$ViewInjector {
  /**
   * Every lookup is required, so any id absent from the layout makes findRequiredView throw, with
   * the named field in the message.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.StepTransportView target, Object source) {
    target.ivIcon = finder.findRequiredView(source, R.id.iv_transport, "field 'ivIcon'");
    target.tvStartPosition = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_start_position, "field 'tvStartPosition'");
    target.tvEndPosition = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_end_position, "field 'tvEndPosition'");
    target.tvStartTime = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvEndTime = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvStartDate = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate'");
    target.tvEndDate = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate'");
    target.tvSpendTime = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_spend_time, "field 'tvSpendTime'");
  }

  /**
   * After reset, setData or setCheckType would reach null fields until inject runs again.
   */
  public static void reset(com.belnerel.steps.custom.activity.StepTransportView target) {
    target.ivIcon = null;
    target.tvStartPosition = null;
    target.tvEndPosition = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvSpendTime = null;
  }
}
