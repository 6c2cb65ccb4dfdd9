/*
 * Binds PieceExcTypeBean items into fixed-proportion tiles sized from the item width given to the
 * constructor. Each tile shows the formatted rmb value, the piece count it consumes, and a marker
 * for new items.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.PieceExcTypeBean;
import com.pelrarel.qifei.util.DecimalFormatUtil;

import java.util.List;

public class PieceexcTypeAdapter extends BaseRecyclerAdapter<PieceExcTypeBean> {

    private float mItemWidth = 0;

    public PieceexcTypeAdapter(Context context, List<PieceExcTypeBean> datas, float width) {
        super(context, R.layout.item_excpiece, datas);
        mItemWidth = width;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, PieceExcTypeBean item, int position) {

        View root = holder.getView(R.id.root);
        View ll_point = holder.getView(R.id.ll_point);
        root.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height keeps a 280:364 ratio to the width, so a width of 280f gives 364. The point area
        // then takes 46/121.33 of that height, about 138 for the same width.
        root.getLayoutParams().height = (int) (mItemWidth * 364 / 280);

        ll_point.getLayoutParams().height = (int) (mItemWidth * 364 / 280 * 46/121.33f);

        TextView tv_point = holder.getView(R.id.tv_point);
        View tv_new = holder.getView(R.id.tv_new);
        TextView tv_piece_count = holder.getView(R.id.tv_piece_count);


        tv_point.setText(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(item.getRmb()));
        // Reset on every bind because holders are reused; INVISIBLE still keeps the marker's space
        // in the layout.
        tv_new.setVisibility(View.INVISIBLE);
        tv_piece_count.setText("消耗" + item.getPiece());
        if (item.isNew()) {
            tv_new.setVisibility(View.VISIBLE);
        }
    }

}
