/*
 * Shows a points value in an inflated view_fanlibg layout. The constructor reads backPoint and
 * pointSize from the CouponView attributes and falls back to "0.0" when no text is given. init
 * then inflates the layout into this FrameLayout and applies the text and size to tv_back_point.
 * setBackPoint later changes only the text.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.Tool;

public class FanliView extends FrameLayout {

    private String backPoint = "0";

    private float pointSize = 10;


    Context mContext;


    public FanliView(@NonNull Context context) {
        this(context, null);
    }

    public FanliView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    TextView tv_back_point;

    public FanliView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CouponView);
        backPoint = ta.getString(R.styleable.CouponView_backPoint);
        // The dimension comes back in pixels, with 10dp as the default when the attribute is
        // absent.
        pointSize = ta.getDimension(R.styleable.CouponView_pointSize, DisplayUtil.dp2px(10));
        // Turned back into dp because init applies it with COMPLEX_UNIT_DIP; for example the 10dp
        // default goes to pixels and back, close to 10.
        pointSize = DisplayUtil.px2dip(pointSize);
        // Tool.isEmptyNull decides whether the attribute text counts as missing; if so, "0.0" is
        // shown instead.
        if (Tool.isEmptyNull(backPoint)) {
            backPoint = "0.0";
        }
        ta.recycle();

        mContext = context;
        init();
    }


    private void init() {
        // With attachToRoot true the layout is added to this view, and the returned view is this
        // FrameLayout, so the search covers the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_fanlibg, this, true);
        tv_back_point = view.findViewById(R.id.tv_back_point);
        // The guard skips setup when the layout has no tv_back_point.
        if (tv_back_point != null) {
            tv_back_point.setText(backPoint);
            tv_back_point.setTextSize(TypedValue.COMPLEX_UNIT_DIP,pointSize);
        }
    }

    /**
     * The value is stored even when tv_back_point is missing.
     */
    public void setBackPoint(String backPoint) {
        this.backPoint = backPoint;
        if (tv_back_point != null) {
            tv_back_point.setText(this.backPoint);
        }
    }
}
