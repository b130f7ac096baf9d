/*
 * Supplies the transport category to the step create and edit screen: it attaches a
 * StepTransportCreateFragment, fills it from the step when the details are ready, and collects the
 * edited Step from it. createFragment exists only after onPrepareData, so the fill and collect
 * hooks depend on that order.
 */
package com.belnerel.steps.activity.step.transport;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepTransportCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepTransportEditActivity extends StepCreateActivity {
    StepTransportCreateFragment createFragment;

    @Override
    protected void onPrepareData() {
        createFragment = new StepTransportCreateFragment();
        super.attachContentFragment(createFragment);
    }

    @Override
    protected String getCategoryName() {
        return "Transport";
    }

    @Override
    protected void onStepDetailsReady() {
        // fillFromStep and collectStep both take the value of loadWindowAnimations().
        createFragment.fillFromStep(loadWindowAnimations());
    }

    @Override
    protected Step loadSubStepData() {
        return createFragment.collectStep(loadWindowAnimations());
    }

}
