/*
 * Binds StepCreateActivity's four view fields to their layout views by id. reset sets the same
 * fields back to null. findRequiredView gets a text naming each field, so a layout that lacks one
 * of these ids fails with that field named.
 */
package com.belnerel.steps.activity.step;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.CustomScrollView;

public class StepCreateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, StepCreateActivity target, Object source) {
        target.btnNext = (Button) finder.findRequiredView(source, R.id.btn_save_and_next, "field 'btnNext'");
        target.btnDelete = (Button) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
        target.hiddenText = (TextView) finder.findRequiredView(source, R.id.config_hidden, "field 'hiddenText'");
        target.scrollView = (CustomScrollView) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    }

    /**
     * Clears exactly the fields that inject sets, so no view stays referenced once the target is
     * done with them.
     */
    public static void reset(StepCreateActivity target) {
        target.btnNext = null;
        target.btnDelete = null;
        target.hiddenText = null;
        target.scrollView = null;
    }
}
