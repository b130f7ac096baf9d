/*
 * Edit screen for a step of category "Restaurant". onPrepareData creates and attaches a
 * StepRestaurantCreateFragment. The StepCreateActivity hooks then pass the value of
 * loadWindowAnimations() to that fragment to show the step and to rebuild it.
 */
package com.belnerel.steps.activity.step.restaurant;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepRestaurantCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepRestaurantEditActivity extends StepCreateActivity {

    StepRestaurantCreateFragment createFragment;

    @Override
    protected Step loadSubStepData() {
        return createFragment.buildStep(loadWindowAnimations());
    }

    @Override
    protected void onPrepareData() {
        createFragment = new StepRestaurantCreateFragment();
        super.attachContentFragment(createFragment);
    }

    @Override
    protected void onStepDetailsReady() {
        createFragment.showStep(loadWindowAnimations());
    }

    @Override
    protected String getCategoryName() {
        return "Restaurant";
    }

}
