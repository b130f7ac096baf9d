/*
 * Lets the user tick any number of steps of the source event and copy them into a target event.
 * super.onCreate already loads the source event and builds the list. This class then loads the
 * target from target_event_id, which is needed only once the complete button is pressed.
 * Completing copies the checked steps, closes the event chooser through its static instance, asks
 * an open EventDetailActivity to refresh, and finishes.
 */
package com.belnerel.steps.activity.extra;

import android.content.Context;
import android.os.Bundle;

import com.activeandroid.Model;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.step.StepCheckListViewAdapter;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.listview.PinnedSectionZoomListView;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.ui.ToastUtil;

/**
 * Copy Step Choose Activity, override base activity
 */
public class CopyStepChooseActivity extends BaseStepChooseActivity {

    private Event targetEvent;

    /**
     * Item Selection Listener
     */
    @Override
    protected void onStepItemClicked(int position, StepCheckListViewAdapter adapter, PinnedSectionZoomListView listView) {

        // Each tap flips the row's checked state, so tapping a checked row unchecks it and several
        // rows can stay checked at once.
        boolean checked = adapter.isChecked(position);
        if (!checked) {
            adapter.setItemChecked(listView, position, true);
        } else {
            adapter.setItemChecked(listView, position, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            long eventId = getIntent().getLongExtra("target_event_id", 0);
            if (eventId != 0) {
                targetEvent = Model.load(Event.class, eventId);
            }
        }

        if (targetEvent == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
        }
    }

    /**
     * Copy the checked steps into the target event
     */
    @Override
    protected void onCompleteClicked(Context context) {

        // The copy runs on the calling thread, so the dialog is shown and hidden within this one
        // call.
        LoadingDialog.getInstance(context).showDefaultLoading();

        StepService.getInstance().copySteps(context, adapter.getCheckedSteps(), targetEvent);
        ToastUtil.showShort(context, R.string.copy_success);


        //notify
        BaseFragmentActivity currentActivity = CopyEventChooseActivity.getInstance();
        if (currentActivity != null) {
            // Finishing the chooser means leaving this screen does not return to the event list.
            currentActivity.finish();
        }

        EventDetailActivity eventDetailInstance = EventDetailActivity.getInstance();
        if (eventDetailInstance != null) {

            //refresh target event
            eventDetailInstance.refreshSteps();
        }

        LoadingDialog.getInstance(context).hideLoading();
        finish();

    }
}
