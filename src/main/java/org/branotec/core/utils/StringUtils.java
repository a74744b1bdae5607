package org.branotec.core.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true for null and for ""
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
