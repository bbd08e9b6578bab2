/*
 * String helpers for display text: pulling digits out of text, truncating, optional joining,
 * testing a link for a marker and thousands grouping. Each helper returns a fallback value instead
 * of failing: 0, "" or the input unchanged.
 */
package com.calvevex.swisstime_android.utils;

import com.nanchen.compresshelper.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    /**
     * Marker looked for anywhere inside a link by containsKefuMark.
     */
    private static final String KEFU_MARK = "is_kefu=1";

    /**
     * 返回字符串中的数字
     *
     * @param text
     * @return
     */
    public static int parseDigitsToInt(String text){
        int num = 0;
        try {
            if (StringUtil.isEmpty(text)) {
                num = 0;
            } else {
                // Removes every character except digits and '(' or ')', so "ab12c3" becomes "123"
                // and then 123. If no valid int remains, for example with no digits or too many,
                // the exception is caught and 0 is returned.
                String numStr = text.replaceAll("[^(0-9)]", "");
                num = Integer.parseInt(numStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  num;
    }

    /**
     * 取字符串前面10个字符, 后加...
     *
     * @param text
     * @return
     */
    public static String truncateWithEllipsis(String text) {
        try {
            if (StringUtil.isEmpty(text)) {
                text = "";
            } else {
                // Text of 10 characters or more is cut to 10 and "..." is appended, so an exact
                // 10-character string still gains "...".
                if (text.length() >= 10) {
                    text = text.substring(0, 10);
                    text = text.concat("...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 联合两个字符后输出,例如 时间 + 日期
     *
     * @param prefix
     * @param text
     * @param suffix
     * @return
     */
    public static String joinIfPresent(String prefix, String text, String suffix) {
        try {
            // When StringUtil.isEmpty holds for text, the result is "" and prefix and suffix are
            // dropped.
            if (StringUtil.isEmpty(text)) {
                text = "";
                return text;
            }

            if (StringUtil.isEmpty(text)) {
                text = "";
            } else {
                // ("Time: ", "12:00", "") gives "Time: 12:00".
                text = prefix + text + suffix;
            }
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * 返回字符串本身, 为空时返回 ""
     *
     * @param text
     * @return
     */
    public static String keepText(String text) {
        // Null or empty text gives ""; any other text is returned unchanged.
        return joinIfPresent("", text, "");
    }

    /**
     * 参数中是否包含kefu标志
     *
     * @param href
     * @return
     */
    public static boolean containsKefuMark(String href) {
        // Null or empty links give false; otherwise this is a plain substring check anywhere in
        // href.
        if (StringUtil.isEmpty(href)) {
            return false;
        } else {
            return href.contains(KEFU_MARK);
        }
    }

    /**
     * 格式化千分位
     * @param text
     * @return
     */
    public static String formatThousands(String text) {
       try {
           if (!StringUtil.isEmpty(text)) {
               // Text that BigDecimal cannot parse throws, and the catch returns the original text
               // unchanged.
               BigDecimal bd = new BigDecimal(text);
               // The pattern has no fraction digits, so the default half-even rounding applies:
               // "1234567.5" becomes "1,234,568". The separator follows the default locale.
               DecimalFormat df = new DecimalFormat(",###,###");
               text = df.format(bd);
           }
       }
       catch (Exception ex) {}
        return text;
    }
}
