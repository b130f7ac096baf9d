package com.belnerel.steps.model.transientObject;

/**
 * One alarm choice: label, stored value (null for none) and minutes before the step.
 */
public class AlarmData {
    private final String descript;
    private final String value;
    private final int minute;

    public AlarmData(String descript, String value, int minute) {
        this.descript = descript;
        this.value = value;
        this.minute = minute;
    }

    public String getDescript() { return descript; }
    public String getValue() { return value; }
    public int getMinute() { return minute; }
}
