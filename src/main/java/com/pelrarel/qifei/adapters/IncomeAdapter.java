/*
 * Binds each Income item to a row that shows its description and its point value.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.Income;

import java.util.List;

public class IncomeAdapter extends BaseRecyclerAdapter<Income> {
    public IncomeAdapter(Context context, List<Income> datas) {
        super(context, R.layout.item_income_data, datas);
    }

    /**
     * Only fills the two text views; every other part of the row comes unchanged from the
     * item_income_data layout.
     */
    @Override
    public void convert(BaseRecyclerHolder holder, Income item, int position) {
        TextView tv_sub=holder.getView(R.id.tv_sub);
        TextView tv_point=holder.getView(R.id.tv_point);

        tv_sub.setText(item.getDesc());
        tv_point.setText(item.getPoint());
    }
}
