/*
 * Binds the hand-write and import buttons from the layout into the activity's btnHandWrite and
 * btnImport fields, requiring both ids to exist, and sets both fields back to null on reset.
 */
package com.belnerel.steps.activity.step.flight;

import android.widget.Button;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StepImportFlightActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final StepImportFlightActivity target, Object source)
    {
        target.btnHandWrite = ((Button) finder.findRequiredView(source, R.id.btn_hand_write, "field 'btnHandWrite'"));
        target.btnImport = ((Button) finder.findRequiredView(source, R.id.btn_import, "field 'btnImport'"));
    }

    public static void reset(StepImportFlightActivity target)
    {
        target.btnHandWrite = null;
        target.btnImport = null;
    }
}
