package com.belnerel.steps.activity.step.create;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.model.local.Step;
import com.belnerel.steps.model.local.TimeZone;

import java.util.Calendar;
import java.util.Date;

/**
 * Base form for creating a step. Subclasses place their sections in addSections and add the fields
 * to them in setupItems.
 */
public class StepCreateFragment extends Fragment {
    private boolean initialized = false;
    protected AfterInitListener afterInitListener;

    public interface AfterInitListener {
        void onInitialized();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_step_create_normal, container, false);
        ButterKnife.inject(this, v);
        // This runs on every view creation, so a subclass must not expect it to run only once.
        addSections();
        initialized = false;
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Items are set up only on the first onStart after each view creation, so a restart does not add
        // the fields a second time. The listener is called after the items exist, so it can fill
        // them.
        if (!initialized) {
            initialized = true;
            setupItems();
            if (afterInitListener != null) {
                afterInitListener.onInitialized();
            }
        }
    }

    protected void setupItems() {
    }

    protected void addSections() {
    }

    public void setAfterInitListener(AfterInitListener afterInitListener) {
        this.afterInitListener = afterInitListener;
    }

    /**
     * Stores the calendar's instant and the zone name as the step's start (a zone not found in the
     * table keeps the step's stored name). The same Date is
     * returned so the caller can also store it on the detail record.
     */
    protected Date applyStartTime(Calendar calendar, TimeZone timeZone, Step step) {
        Date date = calendar.getTime();
        step.setStartTime(date);
        step.setStartTimeZoneName(timeZone != null ? timeZone.getName() : step.getStartTimeZoneName());
        return date;
    }

    /**
     * Same as applyStartTime, but for the step's end.
     */
    protected Date applyEndTime(Calendar calendar, TimeZone timeZone, Step step) {
        Date date = calendar.getTime();
        step.setEndTime(date);
        step.setEndTimeZoneName(timeZone != null ? timeZone.getName() : step.getEndTimeZoneName());
        return date;
    }
}
