package com.pelrarel.qifei.views.verticaltabpager;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

/**
 * One tab of a VerticalTabLayout: a centred title, drawn in the accent colour on white while
 * checked and in grey on light grey otherwise.
 */
public class TabView extends CheckedTextView {
    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setSingleLine(true);
        setMinHeight(DisplayUtil.dp2px(50));
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setTextColor(getResources().getColor(checked ? R.color.main_color : R.color.color_4D4D4D));
        setBackgroundColor(getResources().getColor(checked ? R.color.white : R.color.color_F5F5F5));
    }
}
