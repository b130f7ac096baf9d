/*
 * Lets the user reorder an event's steps by dragging them between dated sections, shift all step
 * times to a new start, and then save the result. onCreate loads the event from the "event_id"
 * extra and closes with a toast when it cannot. initViews then wires the title bar, the calendar
 * button and the drag list, whose adapter loadSteps fills. Drops are checked against section rules
 * before the adapter changes. Nothing is stored until the complete button runs saveOrder, which
 * turns row positions and section dates into order ids and start times, and then saveSteps.
 */
package com.belnerel.steps.activity.step;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.Model;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.TimeZone;
import com.belnerel.steps.model.transientObject.PinedSection;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.service.StepService;
import com.belnerel.steps.thirdParty.dslv.DragSortListView;
import com.belnerel.steps.thirdParty.listview.PinnedSectionDragListView;
import com.kanak.emptylayout.EmptyLayout;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepOrderChangeActivity extends BaseFragmentActivity {

    private EmptyLayout emptyLayout;
    @InjectView(R.id.iv_change)
    ImageView ivChange;
    @InjectView(R.id.listview)
    PinnedSectionDragListView listView;
    @InjectView(R.id.ll_change)
    LinearLayout llChange;
    private StepDragListViewAdapter adapter;

    private Event event = null;
    /**
     * Steps as last loaded from the event; saveSteps persists this list, and loadSteps(false)
     * rebuilds the adapter from it without reloading.
     */
    private List<Step> steps = new ArrayList<Step>();

    /**
     * Date and time chosen in the picker, seeded with the list's start date each time the picker
     * opens.
     */
    private Calendar selectedTime;
    /**
     * Start date captured on the first applied shift and reused as the shift origin on later
     * shifts.
     */
    private Date pickedDate = null;

    /**
     * Shifts the event's step times from pickedDate to selectedTime through EventService, then
     * redraws the list from the held steps. Does nothing until both a start date and a picked time
     * exist.
     */
    private void applyNewTime() {
        if (adapter.getStartDate() != null &&  selectedTime != null) {
            if (pickedDate == null){
                pickedDate = adapter.getStartDate();
            }
            EventService.getInstance().shiftStepTimes(event, pickedDate, selectedTime.getTime());
            loadSteps(false);
        }
    }

    private void initViews() {
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle((CharSequence) getString(R.string.adjust_event));
        titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
            @Override
            public void onComplete() {
                saveOrder();
                saveSteps();
                finish();
            }
        });

        IconicFontDrawable iconDrawable = new IconicFontDrawable(this);
        iconDrawable.setIcon(StepIcon.CALENDAR);
        iconDrawable.setIconColor(getResources().getColor(CommonMethod.getThemeColor()));
        ivChange.setBackground(iconDrawable);

        adapter = new StepDragListViewAdapter(this, R.layout.item_step_drag_list);
        listView.setAdapter(adapter);
        emptyLayout = new EmptyLayout(this, listView);
        emptyLayout.setEmptyViewRes(R.layout.viewstub_step_list_empty_view);

        // dnd
        listView.setFloatAlpha(0.8f);
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drop onto the same row changes nothing, and row 0 is never accepted as a
                // target.
                if (from == to || to == 0) {
                    return;
                }

                PinedSection fromSection = adapter.getItem(from);
                PinedSection toSection1 = adapter.findSectionAt(to);
                PinedSection targetSection = adapter.getItem(to);

                // When dragging upward, the moved row lands above the row now at `to`. If that row
                // holds the same date object as its section, as a header row does, the section is
                // taken from the row before instead.
                if (from > to && toSection1 != null && targetSection != null && toSection1.date == targetSection.date) {
                    toSection1 = adapter.findSectionAt(to - 1);
                }

                // Preparation steps may only go into a section whose date type is 0, and any other
                // step needs a section with a date. A rejected drop leaves the adapter untouched.
                boolean allow = false;
                if (fromSection.step.getCategory().equals("Preparation")) {
                    if (toSection1 != null && toSection1.getDateType() == 0) {
                        allow = true;
                    }
                } else {
                    if (toSection1 != null && toSection1.date != null) {
                        allow = true;
                    }
                }

                if (allow) {
                    // Removing first and then inserting at `to` moves the row rather than
                    // duplicating it.
                    adapter.remove(fromSection);
                    adapter.insert(fromSection, to);
                }
            }
        });

        loadSteps(true);

        llChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }


    /**
     * Opens the date-time picker at the list's current start date. The chosen fields only land in
     * selectedTime, and the shift is applied when the time zone callback fires.
     */
    private void showTimePicker() {
        if(adapter.getStartDate() != null) {
            selectedTime = Calendar.getInstance();
            selectedTime.setTime(adapter.getStartDate());
        }

        TimePickerUtils.getInstance().showPicker(this, false, selectedTime, null, new SublimePickerFragment.Callback() {
            @Override
            public void onCancelled() {

            }

            @Override
            public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                String recurrenceRule) {
                // A fresh Calendar takes only the picked year, month, day, hour and minute, so
                // picking 14:05 keeps whatever seconds the clock currently shows.
                selectedTime = Calendar.getInstance();

                selectedTime.set(Calendar.YEAR, year);
                selectedTime.set(Calendar.MONTH, monthOfYear);
                selectedTime.set(Calendar.DATE, dayOfMonth);

                selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectedTime.set(Calendar.MINUTE, minute);
            }

            @Override
            public void onTimeZoneSet(TimeZone selectedTimeZone) {
                applyNewTime();
            }
        });

    }

    /**
     * Persists every held step and asks an open event detail screen to refresh; a null or empty
     * list skips both.
     */
    private void saveSteps() {
        if (BasicUtils.judgeNotNull(steps)) {
            for (Step step : steps) {
                step.saveWithTime();
            }

            EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
            if (eventDetailActivity != null) {
                eventDetailActivity.refreshSteps();
            }
        }
    }

    /**
     * Writes the on-screen arrangement back to the steps and closes the activity itself.
     * Preparation steps get their row index as order id, counted with header rows included, while
     * other steps move onto their section's day. An empty adapter returns at once.
     */
    private void saveOrder() {
        if (adapter.getCount() == 0) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            PinedSection object = adapter.getItem(i);
            // type 1 rows are section headers, not steps
            if (object.type == 1) {
                continue;
            }

            Step step = object.step;
            if (step.getCategory().equals("Preparation")) {
                step.setOrderId(i);
                step.saveWithTime();
            } else {
                PinedSection newSection = adapter.findSectionAt(i);
                if (newSection != null && newSection.date != null) {
                    Calendar stepCalendar = Calendar.getInstance();
                    Calendar newDate = Calendar.getInstance(); // new Date
                    newDate.setTime(newSection.date);
                    // A step with no start time takes the section date's time of day; otherwise
                    // its own time of day is kept.
                    if (step.getStartTime() == null) {
                        stepCalendar.setTime(newDate.getTime());
                    } else {
                        stepCalendar.setTime(step.getStartTime());
                    }
                    // Only year, month and day are replaced, so a step at 09:30 dragged under
                    // another day's header starts at 09:30 on that day. Its end time is not
                    // changed here.
                    stepCalendar.set(newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE));
                    step.setStartTime(stepCalendar.getTime());

                    applyTimesToStep(step);

                    step.saveWithTime();
                }
            }
        }

        EventDetailActivity eventDetailActivity = EventDetailActivity.getInstance();
        if (eventDetailActivity != null) {
            eventDetailActivity.refreshSteps();
        }
        finish();
    }

    @Override
    public void finish() {
        // The fade runs after every finish, including the early exit in onCreate.
        super.finish();
        fadeOutTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_step);
        ButterKnife.inject(this);

        if (getIntent() != null) {
            // A missing extra reads as 0, which is treated as no event.
            long eventId = getIntent().getLongExtra("event_id", 0L);
            if (eventId != 0) {
                event = Model.load(Event.class, eventId);
            }
        }

        // Every later method assumes event is set, so the screen closes before initViews when it
        // could not be loaded.
        if (event == null) {
            ToastUtil.showShort(this, R.string.error_event_lose);
            finish();
            return;
        }

        initViews();
    }

    /**
     * 加载行程
     */
    private void loadSteps(boolean needReload) {
        // true fetches the event's current steps again, while false reuses the held list, as after
        // a time shift. arrangeSteps orders them using the adapter before each is added. A null or
        // empty list shows the empty view without clearing the adapter.
        if (needReload) {
            steps = event.currentSteps();
        }

        if (BasicUtils.judgeNotNull(steps)) {
            adapter.clear();
            for (Step step : StepService.getInstance().arrangeSteps(steps, adapter, true)) {
                adapter.addStep(step);
            }
        } else {
            emptyLayout.showEmpty();
        }
    }

    /**
     * Mirrors the step's start and end times onto its transport, train, hotel or flight record;
     * other categories and a null step are left as they are.
     */
    private void applyTimesToStep(Step step) {
        if (step == null) {
            return;
        }
        switch (step.getCategory()) {
            case "Transport":
                step.getStepTransport().setDepartureTime(step.getStartTime());
                step.getStepTransport().setArrivalTime(step.getEndTime());
                break;
            case "Train":
                step.getStepTrain().setDepartureTime(step.getStartTime());
                step.getStepTrain().setArrivalTime(step.getEndTime());
                break;
            case "Hotel":
                step.getStepHotel().setCheckInTime(step.getStartTime());
                step.getStepHotel().setCheckOutTime(step.getEndTime());
                break;
            case "Flight":
                step.getStepFlight().setDepartureTime(step.getStartTime());
                step.getStepFlight().setArrivalTime(step.getEndTime());
                break;
        }
    }
}
