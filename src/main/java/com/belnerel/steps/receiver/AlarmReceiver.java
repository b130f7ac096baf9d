/*
 * Shows the notification for a step alarm. It reads the step id from the broadcast, loads that
 * step from the local database and hands it to UIHelper only while its row status is still
 * "Current".
 */
package com.belnerel.steps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.activeandroid.Model;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.local.Step;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            // A missing extra yields 0, and 0 is treated as "no step", so a step whose id is 0
            // could never ring.
            long id = intent.getLongExtra("step_id", 0L);

            if (id != 0L) {
                Step step = Model.load(Step.class, id);
                // A step deleted since the alarm was set (gone or marked "Deleted") rings no more.
                if (step != null && "Current".equals(step.getRowStatus())) {
                    UIHelper.getInstance().showStepNotification(context, step);
                }
            } else {
                // Broadcasts without a step id only produce a debug log; nothing is shown.
                Log.d("cai", "empty step");
            }

        }
    }

}
