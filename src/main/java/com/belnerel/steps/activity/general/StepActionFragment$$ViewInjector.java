/*
 * Binds StepActionFragment's six action icons and their six clickable row containers to views
 * found by id in the fragment's root view, and reset nulls the same twelve fields.
 */
package com.belnerel.steps.activity.general;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepActionFragment$$ViewInjector {

  /**
   * Each lookup fails with the field's name if its id is missing. All twelve ids must therefore
   * exist in the inflated layout before the fragment's later setup code touches them.
   */
  public static void inject(ButterKnife.Finder finder, StepActionFragment host, Object view) {
    host.ivAlarm = (ImageView) finder.findRequiredView(view, R.id.iv_alarm, "field 'ivAlarm'");
    host.ivCheckList = (ImageView) finder.findRequiredView(view, R.id.iv_check_list, "field 'ivCheckList'");
    host.ivRemark = (ImageView) finder.findRequiredView(view, R.id.iv_remark, "field 'ivRemark'");
    host.ivPicture = (ImageView) finder.findRequiredView(view, R.id.iv_picture, "field 'ivPicture'");
    host.ivExpense = (ImageView) finder.findRequiredView(view, R.id.iv_expense, "field 'ivExpense'");
    host.ivMore = (ImageView) finder.findRequiredView(view, R.id.iv_more, "field 'ivMore'");
    host.llAlarm = (LinearLayout) finder.findRequiredView(view, R.id.ll_alarm_action, "field 'llAlarm'");
    host.llCheckList = (LinearLayout) finder.findRequiredView(view, R.id.ll_check_list_action, "field 'llCheckList'");
    host.llNote = (LinearLayout) finder.findRequiredView(view, R.id.ll_remark_action, "field 'llNote'");
    host.llPicture = (LinearLayout) finder.findRequiredView(view, R.id.ll_picture_action, "field 'llPicture'");
    host.llExpense = (LinearLayout) finder.findRequiredView(view, R.id.ll_expense_action, "field 'llExpense'");
    host.llMore = (LinearLayout) finder.findRequiredView(view, R.id.ll_more_action, "field 'llMore'");
  }

  /**
   * After reset, fragment methods that touch these fields, such as hideAlarmAction, would hit null
   * references until the next inject.
   */
  public static void reset(StepActionFragment host) {
    host.ivAlarm = null;
    host.ivCheckList = null;
    host.ivRemark = null;
    host.ivPicture = null;
    host.ivExpense = null;
    host.ivMore = null;
    host.llAlarm = null;
    host.llCheckList = null;
    host.llNote = null;
    host.llPicture = null;
    host.llExpense = null;
    host.llMore = null;
  }
}
