/*
 * Second stage of choosing a step: it keeps a single checked step from the chosen event's list and
 * returns it as the "step" extra with RESULT_OK when complete is pressed.
 */
package com.belnerel.steps.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.extra.BaseStepChooseActivity;
import com.belnerel.steps.activity.step.StepCheckListViewAdapter;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;
import com.marshalchen.common.ui.ToastUtil;

public class ChatChooseStepPartTwoActivity extends BaseStepChooseActivity {
    private Step selectedStep;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    protected void onStepItemClicked(int position, StepCheckListViewAdapter adapter, PinnedSectionZoomListView listView) {
        // The new row is checked before the old one is unchecked. Tapping the row that is already
        // selected therefore leaves it unchecked, while selectedStep stays set to its step.
        adapter.setItemChecked(listView, position, true);
        adapter.setItemChecked(listView, selectedPosition, false);
        PinedSection section = (PinedSection) adapter.getItem(position);
        selectedStep = section.step;
        selectedPosition = position;
    }

    @Override
    protected void onCompleteClicked(Context context) {
        // Without a selection, an error is shown and the screen stays open.
        if (selectedStep == null) {
            ToastUtil.showShort(context, R.string.error_step_check_empty);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("step", selectedStep);
        setResult(RESULT_OK, intent);
        this.finish();
    }


}
