/*
 * Turns a past instant into relative text: minutes or hours ago when it is on today's date,
 * "yesterday" or "two days ago" strings one or two local days back, and otherwise a yyyy-MM-dd
 * date. The formatter is held per thread because a SimpleDateFormat keeps state while formatting.
 */
package com.belnerel.steps.custom.util.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.belnerel.steps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendlyDateTime
{
    private final static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static String getFriendlyTime(Context context, Date sourceTime)
    {
        Resources resources = context.getResources();
        if(sourceTime == null) {
            // A plain literal, not a string resource, so it is not translated.
            return "Unknown";
        }

        // 获取当前的时间
        Calendar cal = Calendar.getInstance();

        // 判断是否为同一天
        String curDate = dateFormat.get().format(cal.getTime());
        String paramDate = dateFormat.get().format(sourceTime);
        if(curDate.equals(paramDate)){
            // Whole hours, truncated. Under an hour it shows minutes with a floor of 1, so a time
            // 20 seconds ago reads as 1 minute.
            int hour=(int)((cal.getTimeInMillis() - sourceTime.getTime()) / 3600000);
            if(hour == 0)
                return Math.max((cal.getTimeInMillis() - sourceTime.getTime()) / 60000,1)+resources.getString(R.string.minutes_ago);
            else
                return hour+resources.getString(R.string.hours_ago);
        }

        // These day numbers count from local midnight, not UTC midnight. For example, 86,400,000
        // ms of local time is day 1.
        long lt = (sourceTime.getTime() + cal.getTimeZone().getOffset(sourceTime.getTime()))/86400000;
        long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis()))/86400000;
        // 1 gives yesterday and 2 gives last_two_day; 3 or more, and negative values for future
        // times, fall through to the plain date.
        int days = (int)(ct - lt);
        if(days == 0)
        {
            int hour=(int)((cal.getTimeInMillis() - sourceTime.getTime()) / 3600000);
            if(hour == 0)
                return Math.max((cal.getTimeInMillis() - sourceTime.getTime()) / 60000,1)+resources.getString(R.string.minutes_ago);
            else
                return hour+resources.getString(R.string.hours_ago);
        }
        else if(days == 1)
        {
            return resources.getString(R.string.yesterday);
        }
        else if(days == 2)
        {
            return resources.getString(R.string.last_two_day);
        }

        return dateFormat.get().format(sourceTime);
    }
}
