/*
 * Screen for editing one step, marked deprecated. onCreate reads a step index (default 1) and a
 * step id from the intent and loads the step by id through ActiveAndroid. If no step is found, it
 * shows an error toast and calls finish. setupFragments then sets the title fragment's text to the
 * step number, has the complete button show a short "complete" toast, and attaches an action
 * listener that does nothing. The title and action fragments must be declared in
 * activity_step_edit, since they are fetched by id after setContentView.
 */
package com.belnerel.steps.activity.step;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.activeandroid.Model;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.StepActionFragment;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.model.local.Step;
import com.marshalchen.common.ui.ToastUtil;

/**
 * Step Edit Activity
 */
@Deprecated
public class StepEditActivity extends BaseFragmentActivity {

    private Step step;
    private StepActionFragment actionFragment;

    private void setupFragments(int num) {
        FragmentManager fm = getSupportFragmentManager();
        TitleFragment titleFragment = (TitleFragment) fm.findFragmentById(R.id.fragment_title);
        // The title joins the edit string, " - ", the number string, the index and the step
        // string; with index 3 it reads edit - number 3 step, using the localized strings.
        titleFragment.setTitle(getResources().getString(R.string.edit) + " - " + getResources().getString(R.string.number) + num + getResources().getString(R.string.step));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                ToastUtil.showShort(StepEditActivity.this, "complete");
            }
        });

        actionFragment = (StepActionFragment) fm.findFragmentById(R.id.fragment_step_action);
        actionFragment.setOnActionClickListener(new StepActionFragment.OnActionClickListener() {
            @Override
            public void onActionClick(int actionType) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_edit);
        ButterKnife.inject(this);

        int num = 1;
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "stepIndex" extra, the number stays 1.
            num = getIntent().getIntExtra("stepIndex", 1);
            long stepId = getIntent().getLongExtra("step_id", 0);
            // An id of 0, the default when "step_id" is absent, skips the database load and leaves
            // step null.
            if (0 != stepId) {
                step = Model.load(Step.class, stepId);
            }
        }

        if (null == step) {
            ToastUtil.showShort(this, R.string.error_step_lose);
            finish();
        }

        setupFragments(num);

    }
}
