/*
 * Stand-in for CompressHelper 1.0.x's StringUtil, which no registry reachable
 * here serves. Only the member the app calls.
 */
package com.nanchen.compresshelper;

public class StringUtil {

    /**
     * True for null or empty text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
