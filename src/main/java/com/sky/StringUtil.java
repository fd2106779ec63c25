/*
 * Null-tolerant string checks. Null and "" both count as empty, so valueOrDefault replaces either
 * one with the default.
 */
package com.sky;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }
}
