/*
 * Lets the user build or edit a hotel step in four sections: hotel, check-in, check-out and order.
 * The name field opens a place search whose result fills name, address and phone. Check-in and
 * check-out come from a picker seeded with default hours, and the room count from an action sheet
 * of ten choices. As in the flight editor, addSections runs on view creation and setupItems on the
 * first onStart, and fillFromStep and saveStep read those fields by index. saveStep needs a
 * non-empty name and a check-out after check-in, otherwise it shows a toast and throws
 * IllegalArgumentException.
 */
package com.belnerel.steps.activity.step.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.SublimePickerFragment;
import com.belnerel.steps.activity.step.hotel.SearchHotelActivity;
import com.belnerel.steps.activity.step.section.SectionTitleFragment;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.custom.util.data.TimePickerUtils;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.StepHotel;
import com.belnerel.steps.model.local.TimeZone;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.util.Calendar;

public class StepHotelCreateFragment extends StepCreateFragment {
    /**
     * Field indices follow setupItems: hotel 0 name, 1 address, 2 phone; check-in and check-out 0
     * time; order 0 confirmation number, 1 room type, 2 room count.
     */
    private SectionTitleFragment hotelSection, checkInSection, checkOutSection, orderSection;
    private Calendar checkInTime, checkOutTime;
    private TimeZone checkInTimeZone, checkOutTimeZone;
    /**
     * Ten labels filled by fillRoomOptions in setupItems and shown by the room-count action sheet.
     */
    private String[] roomOptions = new String[10];
    /**
     * Starts at 1 and changes only through the action sheet or a positive stored count in
     * fillFromStep; saveStep stores it as it is.
     */
    private int numberOfRooms = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only one search is started, with request code 1, so requestCode is not checked. A result
        // code other than 1 or a missing intent is ignored.
        if (resultCode != 1 || intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        PoiItem poiItem = (PoiItem) extras.get("poi_item");
        // A chosen place fills name, address and phone from its title, snippet and tel. Typed text
        // becomes the name only, and address and phone are cleared so they do not stay from an
        // earlier hotel.
        if (poiItem != null) {
            hotelSection.setFieldText(0, poiItem.getTitle());
            hotelSection.setFieldText(1, poiItem.getSnippet());
            hotelSection.setFieldText(2, poiItem.getTel());
        } else {
            String createNew = extras.getString("string");
            hotelSection.setFieldText(0, createNew);
            hotelSection.setFieldText(1, null);
            hotelSection.setFieldText(2, null);
        }
    }

    private void fillRoomOptions() {
        for (int i = 0; i < 10; i++) {
            // i + 1 is added as numbers before the string joins in, so i = 0 gives "1" plus the
            // label and i = 9 gives "10" plus the label.
            roomOptions[i] = i + 1 + getString(R.string.num_room);
        }
    }

    /**
     * Formats with DateUtils style 3 in the chosen zone's name, or null; while checkInTime is null
     * the field is left alone.
     */
    private void updateCheckInText() {
        if (checkInTime != null) {
            String tzName = checkInTimeZone != null ? checkInTimeZone.getName() : null;
            String timeText = DateUtils.getInstance().formatDate(checkInTime.getTime(), 3, tzName);

            checkInSection.setFieldText(0, timeText);
        }
    }

    private void updateCheckOutText() {
        if (checkOutTime != null) {
            String tzName = checkOutTimeZone != null ? checkOutTimeZone.getName() : null;
            String timeText = DateUtils.getInstance().formatDate(checkOutTime.getTime(), 3, tzName);
            checkOutSection.setFieldText(0, timeText);
        }
    }
    
    @Override
    protected void setupItems() {
        final Context context = getActivity();

        hotelSection.addClickableIconEditText(R.string.hotel_name, StepIcon.HOTEL, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, SearchHotelActivity.class);

                // The current name is passed as "default" when judgeNotNull accepts it, so the
                // search can start from what is already typed.
                String defaultContent = hotelSection.getFieldText(0);
                if (BasicUtils.judgeNotNull(defaultContent)) {
                    intent.putExtra("default", defaultContent);
                }
                // Request code 1, the only one onActivityResult expects.
                startActivityForResult(intent, 1);
            }
        });
        hotelSection.addIconEditText(R.string.hotel_location, StepIcon.LOCATION, context);
        hotelSection.addIconEditText(R.string.hotel_phone, StepIcon.TELPHONE, context);

        checkInSection.addClickableIconEditText(R.string.time, StepIcon.CHECK_IN_TIME, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initCal only seeds the picker; checkInTime changes only in the callback. With no
                // time yet, a default calendar from DataUtils is moved up to hour 14 when earlier,
                // keeping its minutes: 09:30 becomes 14:30 and 16:00 stays.
                Calendar initCal = Calendar.getInstance();
                if (checkInTime == null) {
                    initCal = DataUtils.getInstance().getDefaultCalendar(context);
                    if (initCal.get(Calendar.HOUR_OF_DAY) < 14) initCal.set(Calendar.HOUR_OF_DAY, 14);
                } else {
                    initCal.setTime(checkInTime.getTime());
                }

                TimePickerUtils timePickerUtils = TimePickerUtils.getInstance();
                timePickerUtils.showPicker(context, false, initCal, checkInTimeZone, new SublimePickerFragment.Callback() {
                    @Override
                    public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                        // A fresh calendar in the device default zone with seconds and
                        // milliseconds cleared.
                        checkInTime = Calendar.getInstance();
                        checkInTime.set(Calendar.YEAR, year);
                        checkInTime.set(Calendar.MONTH, monthOfYear);
                        checkInTime.set(Calendar.DATE, dayOfMonth);
                        checkInTime.set(Calendar.HOUR_OF_DAY, hour);
                        checkInTime.set(Calendar.MINUTE, minute);
                        checkInTime.set(Calendar.SECOND, 0);
                        checkInTime.set(Calendar.MILLISECOND, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onTimeZoneSet(TimeZone tz) {
                        // The zone is applied to the calendar just built, and only then is the
                        // text refreshed.
                        checkInTimeZone = tz;
                        DateUtils.getInstance().setCalendarZone(checkInTime, checkInTimeZone.getName());
                        updateCheckInText();
                    }
                });
            }
        });

        checkOutSection.addClickableIconEditText(R.string.time, StepIcon.CHECK_OUT_TIME, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no check-out yet, the default calendar moves one day on and to hour 12,
                // keeping minutes: day D at 09:30 becomes day D+1 at 12:30.
                Calendar initCal = Calendar.getInstance();
                if (checkOutTime == null) {
                    initCal = DataUtils.getInstance().getDefaultCalendar(context);
                    initCal.add(Calendar.DATE, 1);
                    initCal.set(Calendar.HOUR_OF_DAY, 12);
                } else {
                    initCal.setTime(checkOutTime.getTime());
                }


                TimePickerUtils timePickerUtils = TimePickerUtils.getInstance();
                timePickerUtils.showPicker(context, false, initCal, checkOutTimeZone, new SublimePickerFragment.Callback() {
                    @Override
                    public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                        // Same construction as for check-in.
                        checkOutTime = Calendar.getInstance();
                        checkOutTime.set(Calendar.YEAR, year);
                        checkOutTime.set(Calendar.MONTH, monthOfYear);
                        checkOutTime.set(Calendar.DATE, dayOfMonth);
                        checkOutTime.set(Calendar.HOUR_OF_DAY, hour);
                        checkOutTime.set(Calendar.MINUTE, minute);
                        checkOutTime.set(Calendar.SECOND, 0);
                        checkOutTime.set(Calendar.MILLISECOND, 0);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onTimeZoneSet(TimeZone tz) {
                        // Same order as for check-in: zone, then calendar zone, then text.
                        checkOutTimeZone = tz;
                        DateUtils.getInstance().setCalendarZone(checkOutTime, checkOutTimeZone.getName());
                        updateCheckOutText();
                    }
                });
            }
        });

        // Fills the labels before the room-count field that shows them is set up.
        fillRoomOptions();
        orderSection.addIconEditText(R.string.order_no, StepIcon.CONFIRMATION_NO, context);
        orderSection.addIconEditText(R.string.hotel_type, StepIcon.ROOM_TYPE, context);
        orderSection.addClickableIconEditText(R.string.hotel_room_num, StepIcon.NUMBER_OF_ROOM, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ActionSheetDialog mDialog = new ActionSheetDialog(context, roomOptions, null);
                mDialog.isTitleShow(false).show();
                mDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position counts from 0, so position 2 shows "3" plus the label and
                        // sets numberOfRooms to 3.
                        orderSection.setFieldText(2, (position + 1) + getString(R.string.num_room));
                        numberOfRooms = position + 1;
                        mDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void addSections() {
        super.addSections();
        // One transaction adds all four sections to ll_normal_content in screen order.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        hotelSection = new SectionTitleFragment();
        hotelSection.setLabel(R.string.hotel_info);

        checkInSection = new SectionTitleFragment();
        checkInSection.setLabel(R.string.check_in);

        checkOutSection = new SectionTitleFragment();
        checkOutSection.setLabel(R.string.check_out);

        orderSection = new SectionTitleFragment();
        orderSection.setLabel(R.string.order_info);

        ft.add(R.id.ll_normal_content, hotelSection);
        ft.add(R.id.ll_normal_content, checkInSection);
        ft.add(R.id.ll_normal_content, checkOutSection);
        ft.add(R.id.ll_normal_content, orderSection);
        ft.commit();
    }

    /**
     * Loads a stored step and returns at once when it has no hotel part. Each field is written
     * only when its value is present.
     */
    public void fillFromStep(Step step) {
        StepHotel stepHotel = step.getStepHotel();
        if (stepHotel == null)
            return;

        if (stepHotel.getName() != null) {
            hotelSection.setFieldText(0, stepHotel.getName());
        }
        if (stepHotel.getAddress() != null) {
            hotelSection.setFieldText(1, stepHotel.getAddress());
        }
        if (stepHotel.getTelephone() != null) {
            hotelSection.setFieldText(2, stepHotel.getTelephone());
        }

        if (step.getStartTime() != null) {
            checkInTime = Calendar.getInstance();
            checkInTime.setTime(step.getStartTime());
            // The stored zone name is looked up so picker and text use the saved zone.
            checkInTimeZone = TimeZoneDAO.getInstance().findByName(step.getStartTimeZoneName());

            updateCheckInText();
        }
        if (step.getEndTime() != null) {
            checkOutTime = Calendar.getInstance();
            checkOutTime.setTime(step.getEndTime());
            checkOutTimeZone = TimeZoneDAO.getInstance().findByName(step.getEndTimeZoneName());

            updateCheckOutText();
        }

        if (stepHotel.getConfirmationNo() != null) {
            orderSection.setFieldText(0, stepHotel.getConfirmationNo());
        }
        if (stepHotel.getRoomType() != null) {
            orderSection.setFieldText(1, stepHotel.getRoomType());
        }
        // A count of zero or less leaves numberOfRooms at its current value, 1 by default, and the
        // field unchanged.
        if (stepHotel.getNumberOfRooms() > 0) {
            numberOfRooms = stepHotel.getNumberOfRooms();
            orderSection.setFieldText(2, numberOfRooms + getString(R.string.num_room));
        }
    }

    /**
     * The name is checked before any Step or StepHotel is created or changed, so an empty name
     * leaves the given step untouched.
     */
    public Step saveStep(Step step) {
        FragmentActivity activity = getActivity();
        String title = hotelSection.getFieldText(0);
        if (title.isEmpty()) {
            ToastUtil.showShort(activity, R.string.error_title);
            throw new IllegalArgumentException("wrong time");
        }

        if (step == null) {
            step = new Step();
        }

        StepHotel stepHotel = step.getStepHotel();
        if (stepHotel == null) {
            stepHotel = new StepHotel();
        }

        stepHotel.setName(title);
        stepHotel.setAddress(hotelSection.getFieldText(1));
        stepHotel.setTelephone(hotelSection.getFieldText(2));

        if (checkInTime != null) {
            // applyStartTime writes the step's start time and zone name and returns the Date
            // stored as check-in.
            stepHotel.setCheckInTime(applyStartTime(checkInTime, checkInTimeZone, step));
        }

        if (checkOutTime != null) {
            // Same for check-out through the step's end time and end zone name.
            stepHotel.setCheckOutTime(applyEndTime(checkOutTime, checkOutTimeZone, step));
        }

        stepHotel.setConfirmationNo(orderSection.getFieldText(0));
        stepHotel.setRoomType(orderSection.getFieldText(1));
        // Saved even when the room field was never touched, which stores 1.
        stepHotel.setNumberOfRooms(numberOfRooms);

        // Runs after the step's times were already written. When isBefore reports false for
        // check-in then check-out, a toast shows and the exception stops the save before
        // saveWithTime.
        if (!DateUtils.getInstance().isBefore(stepHotel.getCheckInTime(), stepHotel.getCheckOutTime())) {
            ToastUtil.showShort(getActivity(), R.string.error_checkout_time);
            throw new IllegalArgumentException("wrong time");
        }

        // Only the hotel part is persisted here; the step is returned with it attached.
        stepHotel.saveWithTime();

        step.setStepHotel(stepHotel);
        return step;
    }
}
