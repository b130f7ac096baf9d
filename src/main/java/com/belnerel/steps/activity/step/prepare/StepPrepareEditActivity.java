/*
 * Edit screen for a step of category "Preparation", backed by a StepPrepareCreateFragment. Before
 * attaching the fragment, onPrepareData registers a listener that runs once the fragment has
 * initialized. That listener refreshes the action fragment and calls addSection(2, false). The
 * action fragment is refreshed again when the sections are ready. Step details are shown, and the
 * Step rebuilt, through the fragment using the value of loadWindowAnimations().
 */
package com.belnerel.steps.activity.step.prepare;

import com.belnerel.steps.activity.step.StepCreateActivity;
import com.belnerel.steps.activity.step.create.StepCreateFragment;
import com.belnerel.steps.activity.step.create.StepPrepareCreateFragment;
import com.belnerel.steps.model.local.Step;

public class StepPrepareEditActivity extends StepCreateActivity {

    StepPrepareCreateFragment createFragment;

    @Override
    protected Step loadSubStepData() {
        return createFragment.buildStep(loadWindowAnimations());
    }

    @Override
    protected void onPrepareData() {
        createFragment = new StepPrepareCreateFragment();
        // The listener must be set before attachContentFragment, so it is in place before the
        // fragment can finish initializing.
        createFragment.setAfterInitListener(new StepCreateFragment.AfterInitListener() {
            @Override
            public void onInitialized() {
                refreshActionFragment();
                addSection(2, false);
            }
        });
        super.attachContentFragment(createFragment);
    }

    @Override
    protected void onSectionsReady() {
        refreshActionFragment();
    }

    @Override
    protected void onStepDetailsReady() {
        createFragment.showStep(loadWindowAnimations());
    }

    @Override
    protected String getCategoryName() {
        return "Preparation";
    }

}
