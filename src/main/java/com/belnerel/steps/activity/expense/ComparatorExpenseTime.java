/*
 * Orders expenses by time, earliest first, placing those without a time after all timed ones; two
 * untimed expenses compare equal.
 */
package com.belnerel.steps.activity.expense;

import com.belnerel.steps.model.local.Expense;

import java.util.Comparator;
import java.util.Date;

/**
 * 按时间排序
 */
public class ComparatorExpenseTime implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        // Both arguments must be Expense instances, since this raw Comparator casts them.
        Expense first = (Expense) o;
        Expense second = (Expense) t1;

        int result = 0;
        Date d1 = first.getTime();
        Date d2 = second.getTime();

        if (d1 == null && d2 == null) {
            result = 0;
        } else if (d1 == null) {
            result = 1;
        } else if (d2 == null) {
            result = -1;
        } else {
            result = d1.compareTo(d2);
        }

        return result;
    }
}
