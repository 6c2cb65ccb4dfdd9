/*
 * Tab cell with an image, a count badge and a name label, inflated from view_table_ant. initView
 * or addCardCount update the stored count and call setView. setView picks the image from a
 * two-entry array, shows or hides the badge, and enables or disables the name depending on whether
 * the count is above zero.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

public class CustomMineAntTabView extends RelativeLayout {
    private int mCardCount = 0;
    private String mCardName = "";
    private int[] imgs = null;
    private boolean showName = true;
    private Context mContext;
    private ImageView ivImg;
    private TextView tvMsgCount;
    private TextView tvAntName;

    public CustomMineAntTabView(Context context) {
        this(context, null);
    }

    public CustomMineAntTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMineAntTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The name read here is only shown once setView runs, which the constructor does not call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomMineAntTabView);
        // showName defaults to true.
        mCardName = a.getString(R.styleable.CustomMineAntTabView_antTabName);

        showName = a.getBoolean(R.styleable.CustomMineAntTabView_antShowName, true);
        a.recycle();
        init();

    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.view_table_ant, this);
        ivImg = contentView.findViewById(R.id.ivImg);
        tvMsgCount = contentView.findViewById(R.id.tvMsgCount);
        tvAntName = contentView.findViewById(R.id.tvAntName);

        ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
        if (layoutParams != null) {
            // Makes the image square, one fifth of the screen width less 64 dp. Example: 1080 px
            // wide at density 3 gives (1080 - 192) / 5 = 177 px.
            int w = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(64)) / 5f);
            layoutParams.width = w;
            layoutParams.height = w;
        }
    }

    public void initView(int count, String name, int[] imgs) {
        this.mCardCount = count;
        this.mCardName = name;
        this.imgs = imgs;
        setView();
    }

    /**
     * Adds a delta, which may be negative; any total of zero or below is treated as empty.
     */
    public void addCardCount(int cardCount) {
        this.mCardCount += cardCount;
        setView();
    }

    private void setView() {
        if (mCardCount > 0) {
            // imgs[0] is used for a positive count and imgs[1] otherwise; an array of any other
            // length leaves the current image alone.
            if (imgs != null && imgs.length == 2) {
                ivImg.setImageResource(imgs[0]);
            }
            tvMsgCount.setText(String.valueOf(mCardCount));
            tvMsgCount.setVisibility(View.VISIBLE);
            tvAntName.setEnabled(true);
        } else {
            if (imgs != null && imgs.length == 2) {
                ivImg.setImageResource(imgs[1]);
            }
            tvMsgCount.setText("");
            tvMsgCount.setVisibility(View.GONE);
            tvAntName.setEnabled(false);
        }
        if (showName) {
            tvAntName.setText(mCardName);
        } else {
            // Once hidden, the label stays hidden: no path here makes it visible again.
            tvAntName.setVisibility(View.GONE);
        }
    }

    public int getCardCount() {
        return mCardCount;
    }

    /**
     * Does not refresh the image; it takes effect on the next setView.
     */
    public void setImgs(int[] imgs) {
        this.imgs = imgs;
    }

}
