package com.belnerel.steps.model.transientObject;

import com.belnerel.steps.custom.util.data.DateUtils;
import com.belnerel.steps.model.local.Step;

import java.util.Date;

/**
 * A row of the pinned step list: a step (type 0) or a day header (type 1). Headers without a
 * date have dateType 0 (preparation) or 1 (no time); dated headers have dateType 2.
 */
public class PinedSection {
    public int type;
    public Step step;
    public Date date;
    public int days;
    public int sectionPosition;
    public int listPosition;
    private int dateType = 2;
    private String timeZoneName;
    private int itemSize = 1;

    public PinedSection(Step step) {
        this.type = 0;
        this.step = step;
        this.date = step != null ? step.getStartTime() : null;
        this.timeZoneName = step != null ? step.getStartTimeZoneName() : null;
    }

    public PinedSection(int dateType) {
        this.type = 1;
        this.dateType = dateType;
    }

    public PinedSection(Date date, String timeZoneName) {
        this.type = 1;
        this.date = date;
        this.timeZoneName = timeZoneName;
    }

    public int getDateType() { return dateType; }
    public String getStringOfDateTimeZone() { return timeZoneName; }
    public void addItemSize() { itemSize++; }
    public int getItemSize() { return itemSize; }

    @Override
    public String toString() {
        return date == null ? null : DateUtils.getInstance().formatDateInZone(date, 1, timeZoneName, true);
    }
}
