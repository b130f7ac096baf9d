/*
 * Orders checklist groups by ascending orderId; Integer.compare avoids the overflow that
 * subtracting two ints could cause.
 */
package com.belnerel.steps.custom.util.data;

import com.belnerel.steps.model.transientObject.CheckListGroup;

import java.util.Comparator;

/**
 * 按 orderId 排序
 */
public class ComparatorCheckListGroup implements Comparator<CheckListGroup> {
    @Override
    public int compare(CheckListGroup first, CheckListGroup second) {
        return Integer.compare(first.getOrderId(), second.getOrderId());
    }
}
