// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView 4.x): one options wheel
// (id options1) over the given list; options2 and options3 are hidden.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.pelrarel.qifei.R;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final NumberPicker options1;

    public OptionsPickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener, int selectOption) {
        super(context, decorView, layoutRes, customListener);
        this.listener = listener;
        this.selectOption = selectOption;
        options1 = wheel(R.id.options1);
        wheel(R.id.options2).setVisibility(View.GONE);
        wheel(R.id.options3).setVisibility(View.GONE);
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        options1.setDisplayedValues(null);
        options1.setMinValue(0);
        options1.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) {
            options1.setDisplayedValues(names);
        }
        options1.setValue(selectOption);
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(options1.getValue(), 0, 0, content);
        }
    }
}
