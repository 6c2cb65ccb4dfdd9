package com.pelrarel.qifei.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Shows a price with its decimals smaller than the integer part, e.g. 19.9 as "19" + ".9".
 */
public class DoublePointParseUtil {

    /**
     * Lists and cards: decimals at 70% size.
     */
    public static void getDoublePoint(TextView textView, double price) {
        setPrice(textView, price, 0.7f);
    }

    /**
     * Goods detail page, where the price is larger: decimals at 60% size.
     */
    public static void getDoublePoint2(TextView textView, double price) {
        setPrice(textView, price, 0.6f);
    }

    private static void setPrice(TextView textView, double price, float decimalScale) {
        String text = DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(price);
        SpannableString spannable = new SpannableString(text);
        int point = text.indexOf('.');
        if (point >= 0) {
            spannable.setSpan(new RelativeSizeSpan(decimalScale), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
