/*
 * Edit screen for a generic step. onPrepareData creates and attaches a StepOtherCreateFragment.
 * The StepCreateActivity hooks then pass the value of loadWindowAnimations() to that fragment to
 * display the step and to rebuild it. getCategoryName returns null for this kind.
 */
package com.belnerel.steps.activity.step.other;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepOtherCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepOtherEditActivity extends StepCreateActivity {

    StepOtherCreateFragment createFragment;

    @Override
    protected Step loadSubStepData() {
        return createFragment.buildStep(loadWindowAnimations());
    }

    @Override
    protected void onPrepareData() {
        createFragment = new StepOtherCreateFragment();
        super.attachContentFragment(createFragment);
    }

    @Override
    protected void onStepDetailsReady() {
        createFragment.showStep(loadWindowAnimations());
    }

    @Override
    protected String getCategoryName() {
        return null;
    }

}
