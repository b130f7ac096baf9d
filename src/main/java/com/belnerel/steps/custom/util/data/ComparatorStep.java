/*
 * Orders steps by ascending start time, with null times at the end.
 */
package com.belnerel.steps.custom.util.data;

import com.belnerel.steps.model.local.Step;

import java.util.Comparator;
import java.util.Date;

/**
 * 按开始时间排序; steps without a start time go last.
 */
public class ComparatorStep implements Comparator<Step> {
    @Override
    public int compare(Step first, Step second) {
        Date d1 = first.getStartTime();
        Date d2 = second.getStartTime();
        if (d1 == null || d2 == null) {
            // First null and second set gives 1, first set and second null gives -1, both null
            // gives 0.
            return d1 == null ? (d2 == null ? 0 : 1) : -1;
        }
        return d1.compareTo(d2);
    }
}
