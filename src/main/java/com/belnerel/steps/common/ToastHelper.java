/*
 * Shows short messages through one reused Toast made on the application context, so each new
 * message replaces the text on that same toast.
 */
package com.belnerel.steps.common;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

import com.belnerel.steps.BubuApplication;

/**
 * Toast helper
 */
public class ToastHelper
{
    private static Toast  toast;

    private static Toast getToast()
    {
        if (Helper.isNull(toast))
        {
            toast = Toast.makeText(BubuApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void showToast(CharSequence info)
    {
        showToastInternal(Toast.LENGTH_SHORT,info);
    }

    public static void showToastById (int stringId)
    {
        showToastInternal(Toast.LENGTH_SHORT, ResourceHelper.getString(stringId));
    }

    private static void showToastInternal(int druation, CharSequence info)
    {
        try {
            // Creating the Toast and the CountDownTimer both need a thread with a Looper, normally
            // the main thread. Any exception is printed and swallowed.
            final Toast toast = getToast();
            if (Helper.isNotNull(toast))
            {
                toast.setText(info);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                // The toast is shown with the long duration, shown again on the timer's tick, and
                // cancelled when the one-second countdown finishes, so it disappears about a
                // second after it appears.
                CountDownTimer timer = new CountDownTimer(1000, 1000)
                {
                    public void onFinish()
                    {
                        toast.cancel();
                    }

                    public void onTick(long millisUntilFinished)
                    {
                        toast.show();
                    }

                };
                toast.show();
                timer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
