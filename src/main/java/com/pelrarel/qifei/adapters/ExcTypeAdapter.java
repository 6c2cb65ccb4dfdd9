/*
 * Shows up to six withdrawal amounts as selectable chips and highlights the one at selectPosition.
 * convert first paints each chip in the unselected style, then restyles the selected position and
 * shows the new badge for type 1 items, so recycled chips drop stale highlights and badges.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.ExcTypeBean;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.List;

public class ExcTypeAdapter extends BaseRecyclerAdapter<ExcTypeBean.WdAmountEntity> {
    private int selectPosition = 0;

    public ExcTypeAdapter(Context context, List<ExcTypeBean.WdAmountEntity> datas) {
        super(context, R.layout.item_exctype, datas);
    }

    /**
     * Only stores the index; the highlight on screen changes when rows are bound again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at six, e.g. eight amounts show only the first six; a
        // selectPosition of 6 or more matches no shown chip.
        if (mDatas.size() > 6) {//最多展示
            return 6;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, ExcTypeBean.WdAmountEntity item, int position) {
        SuperTextView tv_point = holder.getView(R.id.tv_point);
        TextView tv_new = holder.getView(R.id.tv_new);

        tv_point.setText(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(item.getAmount()) + "元");
        tv_point.setTextColor(mContext.getResources().getColor(R.color.black_main));
        tv_point.setShowState(false);
        // Plain anti-aliased text, no stroke and a light fill for unselected chips; the selected
        // one adds fake bold, an orange fill and text, and a 1dp stroke.
        tv_point.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        tv_point.setSolid(mContext.getResources().getColor(R.color.white_fafafa));
        tv_new.setVisibility(View.GONE);
        tv_point.setStrokeWidth(0);
        if (position == selectPosition) {
            tv_point.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            tv_point.setTextColor(mContext.getResources().getColor(R.color.color_FB6202));
            tv_point.setSolid(mContext.getResources().getColor(R.color.color_FFF2E5));
            tv_point.setShowState(true);
            tv_point.setStrokeWidth(DisplayUtil.dp2px(1));
        }
        if (item.getType() == 1) {
            tv_new.setVisibility(View.VISIBLE);
        }
    }

}
