/*
 * Lenient string-to-number conversion: each parser trims its input and returns zero for blank or
 * unparsable text, logging the parse error through LogUtil instead of throwing.
 */
package com.pelrarel.qifei.util;

import android.text.TextUtils;

public class NumberParseUtil {

    /**
     * Example: " 3.5 " gives 3.5 and "abc" logs and gives 0.0; the argument must not be null,
     * because trim() is called before any check.
     */
    public static Double parseDouble(String number) {
        if (TextUtils.isEmpty(number.trim())) {
            return 0D;
        }
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            LogUtil.e(e.toString());
        }
        return 0D;
    }

    public static int parseInt(String number) {
        if (TextUtils.isEmpty(number.trim())) {
            return 0;
        }
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            LogUtil.e(e.toString());
        }
        return 0;
    }

    public static Float parseFloat(String number) {
        if (TextUtils.isEmpty(number.trim())) {
            return 0F;
        }
        try {
            return Float.parseFloat(number.trim());
        } catch (NumberFormatException e) {
            LogUtil.e(e.toString());
        }
        return 0F;
    }
}
