/*
 * Builds a horizontal row of dot images and reports which dot was tapped. The constructors call
 * init, which clears the children and adds imageNumber images (3 unless changed beforehand), each
 * with a 6dp right margin. Every image gets a click handler that passes its zero-based index to
 * the registered OnItemChildClickListener. The listener is read at click time, so it can be set
 * any time after construction.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

//自定义显示圆点个数的控件
public class CustomNumberImage extends LinearLayout {

    private Context mContext;
    /**
     * Read only by init, which runs from the constructor, so the count used for the row is the
     * value held at that point.
     */
    private int imageNumber = 3;

    public int getImageNumber() {
        return imageNumber;
    }

    /**
     * Only stores the count; it adds and removes no image views.
     */
    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public CustomNumberImage(Context context) {
        this(context, null);
    }

    public CustomNumberImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNumberImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Clears any existing children so that the row holds exactly imageNumber images after
        // init.
        removeAllViews();
        for (int i = 0; i < imageNumber; i++) {
            // The loop variable cannot be captured by the anonymous listener, so a final copy
            // fixes each image's own index, e.g. the third dot always reports 2.
            final int finalI = i;
            ImageView image = new ImageView(mContext);
            image.setImageResource(R.mipmap.icon_message_radio_orange);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DisplayUtil.dp2px(6), 0);
            image.setLayoutParams(layoutParams);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is registered are ignored rather than failing.
                    if (itemChildClickListener != null) {
                        itemChildClickListener.onItemChildClickListener(finalI);
                    }
                }
            });
            addView(image);
        }

    }

    private OnItemChildClickListener itemChildClickListener;

    public interface OnItemChildClickListener {
        void onItemChildClickListener(int position);
    }

    public void setItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }
}
