/*
 * Turns a pasted text message into a travel step for an existing event. onCreate loads the Event
 * named by the "event_id" extra and builds the note input and title bar. The title's complete
 * button calls importMessage, which sends the note text to the cloud function "parseTxtMsg". The
 * reply is re-serialized to JSON and given to importSteps. importSteps builds a flight or train
 * departure Step, hands it to StepService with the event, asks the open EventDetailActivity to
 * refresh and closes. A rejected note, an empty reply or any exception while parsing shows the
 * same import error toast.
 */
package com.belnerel.steps.activity.step.other;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.step.section.SectionFragment;
import com.belnerel.steps.activity.step.section.SectionNoteFragment;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.StepTrain;
import com.belnerel.steps.model.transientObject.JsonResult;
import com.belnerel.steps.model.transientObject.TransportWrapper;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class StepMsgImportActivity extends BaseFragmentActivity {

    /**
     * Created in initViews; its text is read when the complete button is tapped.
     */
    private SectionNoteFragment noteFragment;
    /**
     * Loaded in onCreate from the intent; the imported step is attached to it.
     */
    private Event event;

    private void importMessage() {
        String message = noteFragment.getNote();
        // When judgeNotNull rejects the note, no network call is made and only the error toast
        // appears.
        if (BasicUtils.judgeNotNull(message)) {
            // The loading dialog is shown before the background call and hidden in the callback
            // after either outcome.
            LoadingDialog.getInstance(this).showDefaultLoading();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("message", message);
            // hasSeconds is sent as true with every request alongside the raw message text.
            params.put("hasSeconds", true);
            final StepMsgImportActivity activity = this;
            AVCloud.callFunctionInBackground("parseTxtMsg", params, new FunctionCallback<Object>() {
                @Override
                public void done(Object o, AVException avException) {
                    // The reply object is turned back into a JSON string so importSteps can parse
                    // it into the typed JsonResult and step classes.
                    String jsonStr = JSON.toJSONString(o);
                    if (BasicUtils.judgeNotNull(jsonStr)) {
                        importSteps(jsonStr);
                    } else {
                        ToastUtil.showShort(activity, R.string.error_msg_import);
                    }
                    // Runs after both branches, so the dialog closes whether or not the import
                    // succeeded.
                    LoadingDialog.getInstance(activity).hideLoading();
                }
            });
        } else {
            ToastUtil.showShort(this, R.string.error_msg_import);
        }

    }

    private void initViews() {
        FragmentManager manager = getSupportFragmentManager();

        TitleFragment titleFragment = (TitleFragment) manager.findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.event_import));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                importMessage();
            }
        });

        FragmentTransaction ft = manager.beginTransaction();
        noteFragment = new SectionNoteFragment();
        // Label, hint and minimum line count are applied only once the fragment reports it has
        // initialized, not right after construction.
        noteFragment.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                noteFragment.setMinLines(4);
                noteFragment.setLabel(R.string.msg_import_label);
                noteFragment.setHintRes(R.string.msg_import_hint);
            }
        });
        ft.add(R.id.ll_content, noteFragment);
        // The transaction is committed without waiting, so noteFragment exists from here, but its
        // setup above happens only in the init callback.
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_import);
        ButterKnife.inject(this);

        if (getIntent() != null) {
            // An id of 0 is the default when the extra is absent and is treated as "no event".
            long eventId = getIntent().getLongExtra("event_id", 0);
            if (eventId != 0) {
                event = Event.load(Event.class, eventId);
            }
        }
        // Without an event there is nothing to attach a step to, so the error toast is shown and
        // the activity is finished.
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
        }

        initViews();

    }

    /**
     * Expects JSON carrying a type and an object with a departure string. For type "Flight",
     * departure is parsed directly as a StepFlight. For any other type, it is parsed as a
     * TransportWrapper whose own departure is a StepTrain, and the step category becomes
     * "Transport". In both cases the sub-object is saved with saveWithTime before being linked to
     * the step, then passed with the event to StepService.prepareStep.
     */
    private void importSteps(String jsonStr) {
        try {
            JsonResult result = JSON.parseObject(jsonStr, JsonResult.class);
            Step departureStep = new Step();
            departureStep.setEvent(event);
            // A null type or a missing object throws here and falls into the catch below, giving
            // the error toast.
            if (result.getType().equals("Flight")) {
                StepFlight stepFlight = JSON.parseObject(result.getObject().getDeparture(), StepFlight.class);
                stepFlight.saveWithTime();
                departureStep.setStepFlight(stepFlight);
                StepService.getInstance().prepareStep(event, departureStep);
            } else {
                TransportWrapper transportWrapper = JSON.parseObject(result.getObject().getDeparture(), TransportWrapper.class);
                departureStep.setCategory("Transport");

                StepTrain stepTrain = JSON.parseObject(transportWrapper.getDeparture(), StepTrain.class);
                stepTrain.saveWithTime();

                departureStep.setStepTrain(stepTrain);
                StepService.getInstance().prepareStep(event, departureStep);
            }

            // When getInstance returns null the refresh is skipped and only this activity closes.
            final EventDetailActivity activity = EventDetailActivity.getInstance();
            if (activity != null) {
                activity.refreshSteps();
            }
            this.finish();
        } catch (Exception e) {
            ToastUtil.showShort(this, R.string.error_msg_import);
            e.printStackTrace();
        }
    }

}
