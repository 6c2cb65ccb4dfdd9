/*
 * Row of small round dots marking the current page: every dot uses shape_dot_orange and the
 * selected one uses shape_dot_white. init rebuilds the dots whenever the count changes and
 * reapplies the stored position, and changePostion moves the highlight.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

/**
 * 底部指示器
 */

public class CustomBottomIndicator extends LinearLayout {

    private Context mContext;

    /**
     * Dot count; setNumber ignores values below 1, so there is always at least one dot.
     */
    private int number = 1;
    private int postion;

    public CustomBottomIndicator(Context context) {
        this(context, null);
    }

    public CustomBottomIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBottomIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        if (number > 0) {
            this.number = number;
            init();
        }
    }

    public int getPostion() {
        return postion;
    }

    /**
     * Only stores the index; the dots are not redrawn until changePostion or setNumber runs.
     */
    public void setPostion(int postion) {
        this.postion = postion;

    }

    public void changePostion(int postion) {
        int childCount = getChildCount();
        // Resets every dot first so the previous highlight is cleared. Example with three dots and
        // position 1: orange, white, orange.
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) != null) {
                ImageView view = (ImageView) getChildAt(i);
                view.setBackground(getResources().getDrawable(R.drawable.shape_dot_orange));
            }
        }

        // getChildAt returns null for an index outside the row, so an out-of-range position leaves
        // all dots orange while still being stored.
        if (getChildAt(postion) != null) {
            ImageView view = (ImageView) getChildAt(postion);
            view.setBackground(getResources().getDrawable(R.drawable.shape_dot_white));
        }
        this.postion = postion;
    }

    private void init() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < number; i++) {
            ImageView iv = new ImageView(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each dot is 6 dp square with 4 dp of space on its right.
            params.setMargins(0, 0, DisplayUtil.dp2px(4), 0);
            params.width = DisplayUtil.dp2px(6);
            params.height = DisplayUtil.dp2px(6);
            iv.setLayoutParams(params);
            iv.setBackground(getResources().getDrawable(R.drawable.shape_dot_orange));
            addView(iv);
        }
        changePostion(postion);
    }

}
