/*
 * Supplies the train category to the step create and edit screen: it attaches a
 * StepTrainCreateFragment, fills it from the step once the details are loaded, and builds the Step
 * to save from it. onPrepareData must run before the other two hooks, because they use
 * createFragment.
 */
package com.belnerel.steps.activity.step.train;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepTrainCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepTrainEditActivity extends StepCreateActivity {
    StepTrainCreateFragment createFragment;

    @Override
    protected void onPrepareData() {
        createFragment = new StepTrainCreateFragment();
        super.attachContentFragment(createFragment);
    }

    @Override
    protected String getCategoryName() {
        return "Train";
    }

    @Override
    protected void onStepDetailsReady() {
        // Both fill and build get the value of loadWindowAnimations() as their argument.
        createFragment.showStep(loadWindowAnimations());
    }

    @Override
    protected Step loadSubStepData() {
        return createFragment.buildStep(loadWindowAnimations());
    }

}
