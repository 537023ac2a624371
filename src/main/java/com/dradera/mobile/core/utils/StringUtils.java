/*
 * Number formatting for display, with a dot whatever the device locale.
 */
package com.dradera.mobile.core.utils;

import java.util.Locale;

/**
 * desc：字符串工具
 */
public class StringUtils {

    /**
     * Always two decimals with a dot: 12.5 gives "12.50".
     */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
