package com.pelrarel.qifei.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Money and count formatting. Trailing zeros are dropped except in formatThreeDecimals and
 * getOneDecimal.
 */
public class DecimalFormatUtil {
    private static final DecimalFormatUtil instance = new DecimalFormatUtil();

    public static DecimalFormatUtil getInstanse() {
        return instance;
    }

    private String format(String pattern, RoundingMode mode, double value) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(mode);
        return format.format(value);
    }

    /**
     * At most two decimals: 123.45 stays "123.45", 12.3 gives "12.3", 5.0 gives "5".
     */
    public String getMostTwoDecimal(double value) {
        return format("0.##", RoundingMode.HALF_UP, value);
    }

    /**
     * At most three decimals: 29.6 gives "29.6".
     */
    public String formatMaxThreeDecimals(double value) {
        return format("0.###", RoundingMode.HALF_UP, value);
    }

    /**
     * Always three decimals: 1.5 gives "1.500".
     */
    public String formatThreeDecimals(double value) {
        return format("0.000", RoundingMode.HALF_UP, value);
    }

    /**
     * One decimal: 7.5 gives "7.5", 1.2345 gives "1.2".
     */
    public String getOneDecimal(double value) {
        return format("0.0", RoundingMode.HALF_UP, value);
    }

    /**
     * The integer part: 10.9 gives "10".
     */
    public String getInteger(double value) {
        return format("0", RoundingMode.DOWN, value);
    }
}
