/*
 * Binds search words into rounded text chips of a fixed height and routes each chip's click to the
 * base adapter's item click listener with the holder, word and position. The default height is
 * 30dp; the three-argument constructor overrides it. A height of exactly 45dp switches to larger
 * text and a grey background.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;

import java.util.List;

public class SearchGoodsWordsAdapter extends BaseRecyclerAdapter<String> {

    int mItemHeight = DisplayUtil.dp2px(30);

    public SearchGoodsWordsAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_searchgoods_word, datas);
    }

    public SearchGoodsWordsAdapter(Context context, List<String> datas, int itemHeight) {
        super(context, R.layout.item_searchgoods_word, datas);
        this.mItemHeight = itemHeight;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final String item, final int position) {


        final TextView tv_word = holder.getView(R.id.tv_word);
        tv_word.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 8,
                Color.WHITE, 0, 0));
        tv_word.setText(item);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) tv_word.getLayoutParams();
        params.height = mItemHeight;

        if (params != null) {
            // Positions 1, 3, 5 and so on, every second item counting from one, get an 8dp left
            // margin. The rest are set to zero explicitly because recycled views keep their old
            // margin.
            if ((position + 1) % 2 == 0) {
                params.leftMargin = DisplayUtil.dp2px(8);
            } else {
                params.leftMargin = DisplayUtil.dp2px(0);
            }
        }

        // Compared in px, so only an itemHeight built as dp2px(45) matches; any other value keeps
        // the white background and default text size.
        if (mItemHeight == DisplayUtil.dp2px(45)) {
            tv_word.setTextSize(14);
            tv_word.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 8,
                    0xfff5f5f5, 0, 0));
        }
        tv_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(tv_word, holder, item, position);
                }
            }
        });

    }

}
