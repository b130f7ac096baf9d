/*
 * Binds the ViewHolder's tvNum to the view with id text in the given source, failing if absent;
 * reset sets it back to null.
 */
package com.belnerel.steps.activity.general;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class NormalPopupAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NormalPopupAdapter$ViewHolder target, Object source) {
        target.tvNum = (TextView) finder.findRequiredView(source, R.id.text, "field 'tvNum'");
    }

    public static void reset(NormalPopupAdapter$ViewHolder target) {
        target.tvNum = null;
    }
}
