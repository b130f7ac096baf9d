/*
 * Fills a row ViewHolder's time text and check icon from the row view given as source, failing if
 * either id is missing. reset nulls both fields so the holder drops its view references.
 */
package com.belnerel.steps.activity.general;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class AlarmActivity$AlarmAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlarmActivity.AlarmAdapter.ViewHolder target, Object source) {
        target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.ivChoose = (ImageView) finder.findRequiredView(source, R.id.iv_choose, "field 'ivChoose'");
    }

    public static void reset(AlarmActivity.AlarmAdapter.ViewHolder target) {
        target.tvTime = null;
        target.ivChoose = null;
    }
}
