/*
 * Lets the user look up a flight by number and date through a cloud function, or skip to entering
 * it by hand. onCreate reads the step index and event id and closes the screen if the event id is
 * missing. initViews builds a section with a flight-number field and a date field, plus the two
 * buttons. The date picker stores the chosen date in calendar, which searchFlights combines with
 * the typed number to call the cloud function. handleFlightResult then sends one match straight to
 * the flight editor and several to the choose screen. Either way this screen closes.
 */
package com.belnerel.steps.activity.step.flight;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.activity.step.section.SectionFragment;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.StepFlight;
import com.belnerel.steps.model.local.TimeZone;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepImportFlightActivity extends BaseFragmentActivity {
    /**
     * Defaults to 1 without an intent extra; it is forwarded unchanged to whichever editor or
     * choose screen is opened next.
     */
    private int         stepIndex = 1;
    private long        eventId;
    /**
     * Stays null until the user picks a date. searchFlights refuses to query while it is null, and
     * updateStartTime skips the display update.
     */
    private Calendar calendar;
    private TimeZone timeZone;
    @InjectView(R.id.btn_hand_write)
    Button           btnHandWrite;
    @InjectView(R.id.btn_import)
    Button           btnImport;
    private SectionTitleFragment sectionFragment;

    /**
     * Kept as a field because handleFlightResult needs it after the asynchronous lookup, to
     * forward to the choose screen.
     */
    private String flightNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_flight_improt);
        ButterKnife.inject(this);
        if (null != getIntent()) {
            stepIndex = getIntent().getIntExtra("stepIndex", 1);
            eventId = getIntent().getLongExtra("event_id", 0L);
        }
        // Zero is the value that getLongExtra returns when event_id is absent, so it is treated as
        // a missing event.
        if (0L == eventId) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
        }
        initViews();
    }

    private void searchFlights() {
        // Field index 0 is the flight-number field, the first one added in onAfterInit.
        flightNo = sectionFragment.getFieldText(0);
        // Both the number and a picked date are required; otherwise an incomplete-information
        // toast is shown and no request is made.
        if (BasicUtils.judgeNotNull(flightNo) && calendar != null) {
            LoadingDialog.getInstance(StepImportFlightActivity.this).showDefaultLoading();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("flightNo", flightNo);
            params.put("year", calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so it is shifted up by one: a date in March gives 2,
            // which is sent as 3.
            params.put("month", calendar.get(Calendar.MONTH) + 1);
            params.put("day", calendar.get(Calendar.DAY_OF_MONTH));
            // 请求航班
            final StepImportFlightActivity activity = StepImportFlightActivity.this;
            // The server looks the flight up by number, year, month and day; done runs when the
            // call returns, and its result object is turned into JSON for parsing.
            AVCloud.callFunctionInBackground("getScheduledFlights", params, new FunctionCallback<Object>() {
                @Override
                public void done(Object o, AVException e) {
                    String validate = JSON.toJSONString(o);
                    // 处理返回数据
                    if (BasicUtils.judgeNotNull(validate)) {
                        handleFlightResult(validate);
                    } else {
                        ToastUtil.showShort(activity, R.string.error_flight_import);
                    }
                    // The loading dialog is hidden on both branches, so a failed or empty lookup
                    // does not leave it showing.
                    LoadingDialog.getInstance(activity).hideLoading();
                }
            });
        } else {
            ToastUtil.showShort(StepImportFlightActivity.this, R.string.error_info_incomplete);
            return;
        }
    }

    private void initViews() {
        final StepImportFlightActivity activity = this;
        FragmentManager fm = getSupportFragmentManager();
        TitleFragment fragment = (TitleFragment) fm.findFragmentById(R.id.fragment_title);
        fragment.setTitle(getResources().getString(R.string.flight_info));
        fragment.hideCompleteButton();
        FragmentTransaction ft = fm.beginTransaction();
        sectionFragment = new SectionTitleFragment();
        sectionFragment.setLabel(R.string.step_flight_import_title);
        // The fields are added inside the init listener because the fragment has to finish
        // initializing before fields can be added. The order sets the indexes: flight number is 0,
        // start time is 1.
        sectionFragment.setInitListener(new SectionFragment.AfterInitListener() {
            @Override
            public void onAfterInit() {
                sectionFragment.addIconEditText(R.string.step_flight_no, StepIcon.FLIGHT_NO, activity);
                sectionFragment.addClickableIconEditText(R.string.start_time, StepIcon.CLOCK, activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 显示时间选择
                        TimePickerUtils.getInstance().showPicker(activity, true, null, null, new SublimePickerFragment.Callback() {
                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onDateTimeRecurrenceSet(int year, int month, int day, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                                // Only year, month and day are copied; hour and minute from the
                                // picker are ignored, and the remaining fields keep the current
                                // time of day from getInstance.
                                calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                            }

                            @Override
                            public void onTimeZoneSet(TimeZone timeZone) {
                                // The visible date text is refreshed here, after the time zone
                                // callback, rather than when the date itself is set.
                                StepImportFlightActivity.this.timeZone = timeZone;
                                updateStartTime();
                            }
                        });
                    }
                });
            }
        });
        ft.add(R.id.ll_content, sectionFragment);
        ft.commit();
        btnHandWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVAnalytics.onEvent(activity, "Flight_Button_Actions", "Auto_Edit");
                // 手动输入
                UIHelper.getInstance().startFlightStepEdit(activity, stepIndex, eventId);
                finish();
            }
        });
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVAnalytics.onEvent(activity, "Flight_Button_Actions", "Auto_New");
                // 开始查询飞机票
                searchFlights();
            }
        });
    }

    private void updateStartTime() {
        if (calendar != null) {
            // Formats the picked date with date style 1 and writes it into field index 1, the
            // start-time field.
            String formatTime = DateUtils.getInstance().formatDateStyle(calendar.getTime(), 1);
            sectionFragment.setFieldText(1, formatTime);
        }
    }

    private void handleFlightResult(String validate) {
        try {
            List<StepFlight> stepFlightList = JSON.parseObject(validate, new TypeToken<List<StepFlight>>() {
            }.getType());
            // An empty list is thrown as an exception so that it reaches the same error toast as a
            // parse failure.
            if (stepFlightList.size() == 0) {
                throw new Exception("return null");
            } else if (stepFlightList.size() == 1) {
                // A single match skips the choose screen: it is converted into a step and opened
                // directly in the editor.
                UIHelper.getInstance().startFlightStepEditWithStep(this, stepIndex, eventId, StepService.getInstance().createFlightStep(stepFlightList.get(0)));
            } else {
                // Several matches go to the choose screen with the flight number for its title and
                // the raw JSON, which that screen parses again.
                UIHelper.getInstance().startFlightChoose(this, stepIndex, eventId, flightNo, validate);
            }
            // Reached only after a navigation call, so on any error this screen stays open and the
            // user can search again.
            finish();
        } catch (Exception e) {
            ToastUtil.showShort(this, R.string.error_flight_import);
            e.printStackTrace();
        }
    }
}
