/*
 * Turns steps into AlarmManager broadcasts. setEventAlarms hands an event's steps to
 * setStepAlarms, which drops null steps and steps without an id; setStepAlarm then arms or cancels
 * each remaining step's PendingIntent. A step rings only while it, and its event if it has one,
 * are in the "Current" row status and its alarm time from AlarmService is still ahead.
 */
package com.belnerel.steps.custom.util.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.receiver.AlarmReceiver;
import com.belnerel.steps.service.AlarmService;

import java.util.Date;
import java.util.List;

/**
 * Schedules (or cancels) one AlarmManager broadcast per step to AlarmReceiver, extra "step_id",
 * at the step's alarm time. Only current steps of current events ring.
 */
public class AlarmUtils {

    public static void setEventAlarms(Context context, Event event) {
        if (event != null) {
            setStepAlarms(context, event.steps());
        }
    }

    public static void setStepAlarms(Context context, List<Step> steps) {
        if (steps == null) {
            return;
        }
        for (Step step : steps) {
            if (step != null && step.getId() != null) {
                setStepAlarm(context, step);
            }
        }
    }

    private static void setStepAlarm(Context context, Step step) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("step_id", step.getId().longValue());
        // The step id as request code gives each step its own PendingIntent, so arming it again
        // replaces the earlier alarm and cancel reaches it; FLAG_UPDATE_CURRENT refreshes the
        // extra.
        PendingIntent pending = PendingIntent.getBroadcast(context, step.getId().intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Date time = AlarmService.getInstance(context).getStepAlarmTime(step);
        Event event = step.getEvent();
        boolean current = "Current".equals(step.getRowStatus())
                && (event == null || "Current".equals(event.getRowStatus()));
        // Example: a time one minute in the past, or a step whose status is anything but
        // "Current", cancels rather than arms.
        if (time == null || !current || time.getTime() <= System.currentTimeMillis()) {
            manager.cancel(pending);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, time.getTime(), pending);
        }
    }
}
