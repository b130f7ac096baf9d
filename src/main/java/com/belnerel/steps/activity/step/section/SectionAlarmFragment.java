/*
 * Shows a single reminder row in a section and turns the chosen text into a stored Alarm. The base
 * class calls bindLabel once, from its first onStart, and that call sets the label and builds the
 * clickable row. setAlarmName fills the row with a description looked up from a value through
 * AlarmService, and createAlarm maps that description back to a value and saves it. Clicks are
 * passed to a listener set by the host. clearAlarm is static and works on a Step without any view.
 */
package com.belnerel.steps.activity.step.section;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnerel.steps.R;
import com.belnerel.steps.custom.activity.TextViewWithIcon;
import com.belnerel.steps.model.local.Alarm;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.service.AlarmService;

import java.util.Date;

public class SectionAlarmFragment extends SectionFragment {

    private TextViewWithIcon alarmText;

    private OnClickListener clickListener;

    /**
     * The row is built only through bindLabel, which the base class runs once, and it is added
     * without animation.
     */
    private void setupAlarmView() {
        setLabel(R.string.remind);
        alarmText = new TextViewWithIcon(getActivity());

        alarmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes before setClickListener has been called is ignored.
                if (clickListener != null) clickListener.onClick();
            }
        });
        addView(alarmText, false);
    }

    @Override
    public void bindLabel() {
        super.bindLabel();
        setupAlarmView();
    }

    public void setAlarmName(String alarmName) {
        // Before bindLabel has run the row does not exist, so a name set earlier is dropped.
        if (alarmText != null) {
            alarmText.setText(AlarmService.getInstance(getActivity()).getDescriptByValue(alarmName));
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Alarm createAlarm(Date startTime) {
        // An empty row means no reminder was chosen, so nothing is saved and null is returned.
        // Otherwise the shown description is mapped back to its value and to an alert time
        // measured from startTime.
        if (!alarmText.getText().isEmpty()) {
            Alarm alarm = new Alarm();
            FragmentActivity context = getActivity();
            alarm.setValue(AlarmService.getInstance(context).getValueByDescript(alarmText.getText()));
            alarm.setAlertTime(AlarmService.getInstance(context).getAlarmTime(alarmText.getText(), startTime));
            alarm.saveWithTime();
            return alarm;
        } else {
            return null;
        }
    }

    public static void clearAlarm(Step step) {
        // Steps with no id are left untouched.
        if (step == null || step.getId() == null) return;
        Alarm alarm = step.getAlarm();
        // The step is cleared and saved before the alarm is deleted, so the saved step no longer
        // refers to the alarm when it goes away.
        if (alarm != null) {
            step.setAlarm(null);
            step.saveWithTime();
            alarm.delete();
        }
    }


    public interface OnClickListener {
        public void onClick();
    }

}
