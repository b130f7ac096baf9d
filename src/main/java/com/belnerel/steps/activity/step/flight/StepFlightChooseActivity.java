/*
 * Shows the flights that a flight-number lookup returned so the user can pick one. onCreate reads
 * the step index, event id, flight number and a JSON array of flights from the intent, then titles
 * the screen with the flight number and builds one tappable card per parsed flight. Tapping a card
 * turns that flight into a step through StepService, opens the flight step editor with it, and
 * closes this list.
 */
package com.belnerel.steps.activity.step.flight;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.activity.StepTransportView;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.service.StepService;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.List;

public class StepFlightChooseActivity extends BaseFragmentActivity {

    /**
     * Defaults to 1 when the intent carries no stepIndex extra; it is passed unchanged to the
     * editor so the new step lands at the same position.
     */
    private int  stepIndex = 1;
    private long eventId;

    @InjectView(R.id.ll_container) LinearLayout llContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_flight_choose);
        ButterKnife.inject(this);

        String validate = null;
        String flightNo = null;
        if (null != getIntent()) {
            stepIndex = getIntent().getIntExtra("stepIndex", 1);
            eventId = getIntent().getLongExtra("event_id", 0L);
            flightNo = getIntent().getStringExtra("flight_no");
            validate = getIntent().getStringExtra("flight_json");
        }

        // Both the flight number and the flight JSON are needed, since one feeds the title and the
        // other the card list; if either is missing, an import error is shown and the screen is
        // closed.
        if ((!BasicUtils.judgeNotNull(flightNo)) || (!BasicUtils.judgeNotNull(validate))) {
            ToastUtil.showShort(StepFlightChooseActivity.this, R.string.error_flight_import);
            finish();
        }

        // 单航班将不会调Choose页面，所以不考虑单航班
        setupTitle(flightNo);
        showFlights(validate);
    }

    private void showFlights(String data) {
        StepFlightChooseActivity activity = this;
        // fastjson parses the array, using the Gson TypeToken only to supply the generic
        // List<StepFlight> type, so each element becomes a StepFlight.
        List<StepFlight> stepFlightList = JSON.parseObject(data, new TypeToken<List<StepFlight>>() {
        }.getType());
        if (BasicUtils.judgeNotNull(stepFlightList)) {
            for (final StepFlight flight : stepFlightList) {
                // Each flight gets a card followed by a light divider, so the container alternates
                // card, divider, card, divider.
                StepTransportView card = new StepTransportView(this, 1);
                llContainer.addView(card);
                llContainer.addView(UIHelper.getInstance().createLightDivider(this));
                card.setData(flight);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the step from the flight captured for this card, not from a
                        // shared variable, so each card opens its own flight; finishing afterwards
                        // keeps Back from returning to this list.
                        UIHelper.getInstance().startFlightStepEditWithStep(activity, stepIndex, eventId, StepService.getInstance().createFlightStep(flight));
                        finish();
                    }
                });
            }
        }

    }

    private void setupTitle(String flightNo) {
        TitleFragment fragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        fragment.hideCompleteButton();
        fragment.setBackIcon(StepIcon.LEFT);
        // The title reads as the localized flight_choose text, a space-hyphen-space separator,
        // then the flight number from the intent.
        fragment.setTitle(getString(R.string.flight_choose) + " - " + flightNo);
    }

}
