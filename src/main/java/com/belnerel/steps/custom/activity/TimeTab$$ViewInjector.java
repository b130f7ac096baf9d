/*
 * Binds the nine TimeTab view fields to the views with matching ids, found through the given
 * finder, and reset clears them all again; TimeTab runs this through ButterKnife.inject right
 * after inflating its layout.
 */
package com.belnerel.steps.custom.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class TimeTab$$ViewInjector {
  /**
   * Each lookup searches source, here the inflated root, by id; the quoted string names the target
   * field so a missing id can be reported against it. The casts assume each id sits on a view of
   * the declared type, and no lookup depends on another, so their order does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.TimeTab target, Object source) {
    target.tvStartBtn = (TextView) finder.findRequiredView(source, R.id.tv_start, "field 'tvStartBtn'");
    target.tvWithEndBtn = (TextView) finder.findRequiredView(source, R.id.tv_with_end, "field 'tvWithEndBtn'");
    target.tvWholeDayBtn = (TextView) finder.findRequiredView(source, R.id.tv_whole_day, "field 'tvWholeDayBtn'");
    target.lineFinish = (View) finder.findRequiredView(source, R.id.line_finish, "field 'lineFinish'");
    target.llStart = (LinearLayout) finder.findRequiredView(source, R.id.ll_start_time, "field 'llStart'");
    target.llFinish = (LinearLayout) finder.findRequiredView(source, R.id.ll_finish_time, "field 'llFinish'");
    target.tvStartTime = (TextView) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvFinishTime = (TextView) finder.findRequiredView(source, R.id.tv_finish_time, "field 'tvFinishTime'");
    target.wholeDayLine = (View) finder.findRequiredView(source, R.id.line_whole_day, "field 'wholeDayLine'");
  }

  /**
   * Sets every bound field back to null; after this, TimeTab methods that touch these fields would
   * fail until inject runs again.
   */
  public static void reset(com.belnerel.steps.custom.activity.TimeTab target) {
    target.tvStartBtn = null;
    target.tvWithEndBtn = null;
    target.tvWholeDayBtn = null;
    target.lineFinish = null;
    target.llStart = null;
    target.llFinish = null;
    target.tvStartTime = null;
    target.tvFinishTime = null;
    target.wholeDayLine = null;
  }
}
