/*
 * Binds the three views WeixinOpenActivity uses by looking up each id in the given source through
 * ButterKnife's finder, which fails if an id is absent. reset sets all three fields back to null.
 */
package com.belnerel.steps.activity.extra;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class WeixinOpenActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WeixinOpenActivity target, Object source) {
        target.ivQr = (ImageView) finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
        target.tvClick = (TextView) finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
        target.rlTop = (FrameLayout) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    }

    public static void reset(WeixinOpenActivity target) {
        target.ivQr = null;
        target.tvClick = null;
        target.rlTop = null;
    }
}
