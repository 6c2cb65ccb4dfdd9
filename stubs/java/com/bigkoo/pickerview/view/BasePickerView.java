// Stand-in for com.bigkoo.pickerview.view.BasePickerView (Android-PickerView 4.x): the caller's layout
// shown at the bottom of a dimmed overlay inside the decor view. Wheels are android.widget.NumberPicker
// views under the picker's ids; a view of another type under such an id is replaced by a NumberPicker.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final View content;
    private final ViewGroup decorView;
    private final FrameLayout overlay;

    protected BasePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener) {
        this.decorView = decorView != null ? decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        content = LayoutInflater.from(context).inflate(layoutRes, overlay, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        overlay.addView(content);
        if (customListener != null) {
            customListener.customLayout(content);
        }
    }

    public void show() {
        if (overlay.getParent() == null) {
            decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * Hands the current wheel selection to the select listener.
     */
    public abstract void returnData();

    protected NumberPicker wheel(int id) {
        View view = content.findViewById(id);
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        NumberPicker picker = new NumberPicker(content.getContext());
        picker.setId(id);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(picker, index, view.getLayoutParams());
        }
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }
}
