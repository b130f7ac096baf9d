/*
 * Looks up the create button of FragmentTestActivity by id and stores it in btnCreate, failing
 * with the field name if it is missing; reset clears it.
 */
package com.belnerel.steps.activity.step;

import android.widget.Button;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class FragmentTestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentTestActivity target, Object source) {
        target.btnCreate = (Button) finder.findRequiredView(source, R.id.btn_step_create, "field 'btnCreate'");
    }

    public static void reset(FragmentTestActivity target) {
        target.btnCreate = null;
    }
}
