/*
 * Null, empty and string-equality checks shared across the package. isEmpty treats several
 * sentinel values as empty, and the string comparisons treat two nulls as equal.
 */
package com.belnerel.steps.common;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class Helper
{
    /**
     * Besides null, empty strings, empty collections, empty maps and empty JSONObjects, this
     * counts as empty a Date at epoch 0, Long.MIN_VALUE and Integer.MIN_VALUE, but not 0. Any
     * other type is empty only when its toString gives an empty string.
     */
    public static boolean isEmpty(Object value) {
        boolean check = isNull(value);

        if (!check)
        {
            if (value instanceof String) {
                check = ((String) value).equals("");
            } else if (value instanceof Date) {
                check = ((Date) value).getTime() == 0;
            } else if (value instanceof Long) {
                check = ((Long) value).longValue() == Long.MIN_VALUE;
            } else if (value instanceof Integer) {
                check = ((Integer) value).intValue() == Integer.MIN_VALUE;
            } else if (value instanceof Collection) {
                check = ((Collection) value).size() == 0;
            } else if (value instanceof Map) {
                check = ((Map) value).size() == 0;
            } else if (value instanceof JSONObject) {
                check = !((JSONObject)value).keys().hasNext();
            } else {
                check = (value.toString()).equals("");
            }
        }

        return check;
    }

    public static boolean isNotEmpty(Object value)
    {
        return !isEmpty(value);
    }

    public static boolean isNull(Object value)
    {
        return value == null;
    }

    public static boolean isNotNull(Object value)
    {
        return (!Helper.isNull(value));
    }

    /**
     * Case-sensitive shortcut to isEqualStringCase.
     */
    public static boolean isEqualString(String value, String reference, boolean trim)
    {
        return isEqualStringCase(value, reference, trim, false);
    }
    /**
     * Two nulls are equal, and a null is never equal to a non-null. Trimming happens before
     * lower-casing, so " Abc " and "abc" match only when trim and ignorecase are both true.
     */
    public static boolean isEqualStringCase(String value, String reference, boolean trim, boolean ignorecase)
    {
        if (Helper.isNull(value) && Helper.isNull(reference))
        {
            return true;
        }

        if (Helper.isNull(value) && Helper.isNotNull(reference))
        {
            return false;
        }

        if (Helper.isNull(reference) && Helper.isNotNull(value))
        {
            return false;
        }

        if (trim)
        {
            if (ignorecase)
            {
                return value.trim().toLowerCase().equals(reference.trim().toLowerCase());
            }
            else
            {
                return value.trim().equals(reference.trim());
            }
        }
        else
        {
            if (ignorecase)
            {
                return value.toLowerCase().equals(reference.toLowerCase());
            }
            else
            {
                return value.equals(reference);
            }
        }
    }

}
