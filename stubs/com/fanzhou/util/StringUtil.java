// Stand-in for the maker's com.fanzhou library (not available).
package com.fanzhou.util;

public class StringUtil {
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
