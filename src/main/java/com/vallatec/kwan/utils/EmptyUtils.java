package com.vallatec.kwan.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Empty means null, a text of length 0, or an empty collection, map or array. With several
 * arguments, isEmpty is true when any one is empty and isNotEmpty only when none is.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isEmpty(Object obj1, Object obj2) {
        return isEmpty(obj1) || isEmpty(obj2);
    }

    public static boolean isEmpty(Object obj1, Object obj2, Object obj3) {
        return isEmpty(obj1) || isEmpty(obj2) || isEmpty(obj3);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj1, Object obj2) {
        return !isEmpty(obj1) && !isEmpty(obj2);
    }
}
