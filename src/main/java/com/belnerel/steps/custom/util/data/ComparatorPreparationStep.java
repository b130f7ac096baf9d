package com.belnerel.steps.custom.util.data;

import com.belnerel.steps.model.local.Step;

import java.util.Comparator;

/**
 * 按 orderId 排序 (preparation steps have no time).
 */
public class ComparatorPreparationStep implements Comparator<Step> {
    @Override
    public int compare(Step first, Step second) {
        return Integer.compare(first.getOrderId(), second.getOrderId());
    }
}
