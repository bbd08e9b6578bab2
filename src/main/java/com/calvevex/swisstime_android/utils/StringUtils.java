package com.calvevex.swisstime_android.utils;

import com.nanchen.compresshelper.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    private static final String KEFU_MARK = "is_kefu=1";

    /**
     * 返回字符串中的数字
     *
     * @param s
     * @return
     */
    public static int parseDigitsToInt(String s){
        int num = 0;
        try {
            if (StringUtil.isEmpty((CharSequence) s)) {
                num = 0;
            } else {
                // Characters other than digits and parentheses are removed: "a1b2" gives 12. If
                // the remainder does not parse as an int, the exception is caught and 0 is
                // returned.
                String numStr = s.replaceAll("[^(0-9)]", "");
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
     * @param s
     * @return
     */
    public static String truncateWithEllipsis(String s) {
        try {
            if (StringUtil.isEmpty((CharSequence) s)) {
                s = "";
            } else {
                // A string of exactly 10 characters also gains "...", so "abcdefghij" becomes
                // "abcdefghij...".
                if (s.length() >= 10) {
                    s = s.substring(0, 10);
                    s = s.concat("...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 联合两个字符后输出,例如 时间 + 日期
     *
     * @param s1
     * @param s2
     * @param s3
     * @return
     */
    public static String joinIfPresent(String s1, String s2, String s3) {
        try {
            // When StringUtil.isEmpty holds for s2, the result is "" and s1 and s3 are dropped.
            if (StringUtil.isEmpty((CharSequence) s2)) {
                s2 = "";
                return s2;
            }

            if (StringUtil.isEmpty((CharSequence) s2)) {
                s2 = "";
            } else {
                s2 = s1 + s2 + s3;
            }
        } catch (Exception e) {
        }
        return s2;
    }

    /**
     * 返回字符串本身, 为空时返回 ""
     *
     * @param s
     * @return
     */
    public static String keepText(String s) {
        return joinIfPresent("", s, "");
    }

    /**
     * 参数中是否包含kefu标志
     *
     * @param href
     * @return
     */
    public static boolean containsKefuMark(String href) {
        if (StringUtil.isEmpty((CharSequence) href)) {
            return false;
        } else {
            // This is a plain substring match, so the mark can appear anywhere in href.
            return href.contains(KEFU_MARK);
        }
    }

    /**
     * 格式化千分位
     * @param s
     * @return
     */
    public static String formatThousands(String s) {
       try {
           if (!StringUtil.isEmpty((CharSequence) s)) {
               BigDecimal bd = new BigDecimal(s);
               // No fraction digits are kept, and the default rounding is half-even: "1234567"
               // becomes "1,234,567" and "1234.5" becomes "1,234". Text that does not parse is
               // returned unchanged.
               DecimalFormat df = new DecimalFormat(",###,###");
               s = df.format(bd);
           }
       }
       catch (Exception ex) {}
        return s;
    }
}
