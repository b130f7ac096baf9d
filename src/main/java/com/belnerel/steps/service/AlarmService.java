/*
 * Holds the fixed list of reminder choices for a step and converts between a choice's description,
 * its stored value and its minute offset. The list is built once, from the resources of the
 * Context given on the first getInstance call. getStepAlarmTime chains the lookups: it maps a
 * step's saved alarm value back to a description, then subtracts that description's offset from
 * the step's start time.
 */
package com.belnerel.steps.service;

import android.content.Context;
import android.content.res.Resources;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.transientObject.AlarmData;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmService {

    private static AlarmService instance;

    private String selectedItem = null;

    // 提醒时间
    private Integer[] descriptionResIds = new Integer[]{
            R.string.alarm_item_2,
            R.string.alarm_item_3,
            R.string.alarm_item_4,
            R.string.alarm_item_5,
            R.string.alarm_item_6,
            R.string.alarm_item_7,
            R.string.alarm_item_8,
            R.string.alarm_item_9,
            R.string.alarm_item_10
    };

    private String[] descriptions = new String[]{
            "At time of event",
            "5 minutes before",
            "15 minutes before",
            "30 minutes before",
            "1 hour before",
            "2 hours before",
            "1 day before",
            "2 days before",
            "1 week before"
    };

    /**
     * The three arrays are read by the same index, so they must stay aligned and equally long. The
     * constructor loops over descriptionResIds, so a shorter descriptions or offsetMinutes array
     * throws. Example: index 4 is the 60-minute choice.
     */
    private Integer[] offsetMinutes = new Integer[]{
            0, 5, 15, 30, 60, 120, 1440, 2880, 10080
    };

    private List<AlarmData> alarmDataList = null;

    AlarmService(Context context) {
        Resources res = context.getResources();
        alarmDataList = new ArrayList<AlarmData>();
        // The first entry has a null second field and a zero offset, so list positions run one
        // ahead of the arrays: list entry i+1 comes from array index i.
        alarmDataList.add(new AlarmData(res.getString(R.string.alarm_item_1), null, 0));

        for (int i = 0; i < descriptionResIds.length; i++) {
            String alarmItemName = res.getString(descriptionResIds[i]);
            alarmDataList.add(new AlarmData(alarmItemName, descriptions[i], offsetMinutes[i]));
        }
    }

    /**
     * Lazily created and unsynchronized; later calls ignore their Context, so the labels stay in
     * the language of the first call.
     */
    public static AlarmService getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmService(context);
        }

        return instance;
    }

    /**
     * Linear search; returns null when no entry matches, including for a null argument.
     */
    public String getValueByDescript(String descript) {
        for (AlarmData data : alarmDataList) {
            if (data.getDescript().equals(descript)) {
                return data.getValue();
            }
        }

        return null;
    }

    /**
     * value must be non-null because equals is called on it; entries whose value is null never
     * match.
     */
    public String getDescriptByValue(String value) {
        for (AlarmData data : alarmDataList) {
            if (value.equals(data.getValue())) {
                return data.getDescript();
            }
        }

        return null;
    }

    /**
     * An unknown description returns 0, the same offset as the at-time-of-event choice, so it
     * silently fires at the start time.
     */
    public int getMinuteByDescript(String descript) {
        for (AlarmData data : alarmDataList) {
            if (data.getDescript().equals(descript)) {
                return data.getMinute();
            }
        }

        return 0;
    }

    /**
     * Positions follow the full list: 0 is the extra first entry and yields null, and position p
     * yields descriptions[p - 1]. Positions above 9 throw.
     */
    public String getDescriptionAt(int position) {
        if (position == 0) {
            return null;
        } else {
            return descriptions[position - 1];
        }
    }

    public String[] getDescriptions() {
        String[] result = new String[alarmDataList.size()];
        for (int i = 0; i < alarmDataList.size(); i++) {
            result[i] = alarmDataList.get(i).getDescript();
        }

        return result;
    }

    /**
     * A null or empty description yields null. Otherwise startTime must be non-null.
     */
    public Date getAlarmTime(String descript, Date startTime) {
        if (!BasicUtils.judgeNotNull(descript)) {
            return null;
        }

        Date alarmTime = new Date(startTime.getTime());
        // The product is computed in int and then widened. The largest offset, 10080 * 60 * 1000 =
        // 604,800,000, still fits. Example: a 60-minute choice subtracts 3,600,000 ms.
        long offset = getMinuteByDescript(descript) * 60 * 1000;
        alarmTime.setTime(alarmTime.getTime() - offset);

        return alarmTime;
    }

    public Date getStepAlarmTime(Step step) {
        if (step == null || step.getAlarm() == null || step.getStartTime() == null) {
            return null;
        }

        // If no entry holds the step's alarm value, the description is null and getAlarmTime
        // returns null.
        return getAlarmTime(getDescriptByValue(step.getAlarm().getValue()), step.getStartTime());
    }

}
