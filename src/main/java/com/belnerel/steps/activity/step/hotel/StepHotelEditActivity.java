/*
 * Hotel variant of the step create screen. onPrepareData creates and attaches a
 * StepHotelCreateFragment. onStepDetailsReady fills that fragment from the step, and
 * loadSubStepData saves the edits through it. Both read createFragment, so they depend on
 * onPrepareData having run first.
 */
package com.belnerel.steps.activity.step.hotel;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepHotelCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepHotelEditActivity extends StepCreateActivity {

    private StepHotelCreateFragment createFragment;

    @Override
    protected Step loadSubStepData() {
        return createFragment.saveStep(loadWindowAnimations());
    }

    @Override
    protected void onPrepareData() {
        createFragment = new StepHotelCreateFragment();
        super.attachContentFragment(createFragment);
    }

    @Override
    protected void onStepDetailsReady() {
        createFragment.fillFromStep(loadWindowAnimations());
    }

    @Override
    protected String getCategoryName() {
        return "Hotel";
    }
}
