/*
 * Edit screen for a step of category "Place". onPrepareData creates and attaches a
 * StepPlaceCreateFragment. The StepCreateActivity hooks then hand the value of
 * loadWindowAnimations() to that fragment to show the step and to rebuild it.
 */
package com.belnerel.steps.activity.step.place;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepPlaceCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepPlaceEditActivity extends StepCreateActivity {

    StepPlaceCreateFragment createFragment;

    @Override
    protected Step loadSubStepData() {
        return createFragment.buildStep(loadWindowAnimations());
    }

    @Override
    protected void onPrepareData() {
        createFragment = new StepPlaceCreateFragment();
        super.attachContentFragment(createFragment);
    }

    @Override
    protected void onStepDetailsReady() {
        createFragment.showStep(loadWindowAnimations());
    }

    @Override
    protected String getCategoryName() {
        return "Place";
    }

}
