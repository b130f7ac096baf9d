/* Stand-in for UltimateAndroid's BasicUtils (not served by Maven Central): a small working
   replacement with only the members this app calls. */
package com.marshalchen.common.commonUtils.basicUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class BasicUtils {

    /** False for null and for an empty string, collection, map or array; true otherwise. */
    public static boolean judgeNotNull(Object o) {
        if (o == null) return false;
        if (o instanceof CharSequence) return ((CharSequence) o).length() > 0;
        if (o instanceof Collection) return !((Collection<?>) o).isEmpty();
        if (o instanceof Map) return !((Map<?, ?>) o).isEmpty();
        if (o.getClass().isArray()) return Array.getLength(o) > 0;
        return true;
    }
}
