package com.belnerel.steps.activity.step;

import com.belnerel.steps.activity.general.BaseActivity;

/**
 * StepFileImportActivity
 */
public class StepFileImportActivity extends BaseActivity {
}
