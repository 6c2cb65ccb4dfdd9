/*
 * Coupon badge that inflates view_couponbg into this FrameLayout and shows the amount as
 * 券<amount>元 in tv_cp_point. The amount and text size come from XML attributes, and setCoupon or
 * setNoCoupon change the label afterwards.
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

public class CouponView extends FrameLayout {

    TextView tv_cp_point;

    private String coupon = "0";

    private float pointSize = 10;

    Context mContext;


    public CouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CouponView);
        // Null or empty falls back to "0".
        coupon = ta.getString(R.styleable.CouponView_coupon);
        // The dimension arrives in pixels (default 10 dp), and px2dip turns it back into dp so
        // init can apply it with COMPLEX_UNIT_DIP.
        pointSize = ta.getDimension(R.styleable.CouponView_pointSize, DisplayUtil.dp2px(10));
        pointSize = DisplayUtil.px2dip(pointSize);
        if (Tool.isEmptyNull(coupon)) {
            coupon = "0";
        }
        ta.recycle();

        mContext = context;
        init();
    }

    public CouponView(@NonNull Context context) {
        this(context, null);
    }

    public CouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_couponbg, this, true);
        tv_cp_point = v.findViewById(R.id.tv_cp_point);
        if (tv_cp_point != null) {
            tv_cp_point.setText("券" + coupon + "元");
            tv_cp_point.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pointSize);
        }
    }

    /**
     * Unlike the constructor, no empty fallback is applied here: the value is concatenated as
     * given.
     */
    public void setCoupon(String coupon) {
        this.coupon = coupon;
        if (tv_cp_point != null) {
            tv_cp_point.setText("券" + coupon + "元");
        }
    }

    /**
     * Replaces the whole label with the given text, without the 券 and 元 wrapping; the stored
     * coupon value is left as it was.
     */
    public void setNoCoupon(String nocoupun){
        if (tv_cp_point != null) {
            tv_cp_point.setText(nocoupun);
        }
    }


}
