package com.ciyun.appfanlishop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text whose size stays as the code defines it: sizes given in sp are applied as dp, so the
 * system font scale does not enlarge them.
 */
public class CustomFontSizeDefineText extends AppCompatTextView {
    public CustomFontSizeDefineText(Context context) {
        this(context, null);
    }

    public CustomFontSizeDefineText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit == TypedValue.COMPLEX_UNIT_SP ? TypedValue.COMPLEX_UNIT_DIP : unit, size);
    }
}
