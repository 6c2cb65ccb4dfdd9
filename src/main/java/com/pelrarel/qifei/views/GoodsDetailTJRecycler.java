/*
 * Shows a list of NewGoods in a three-column grid that does not scroll vertically on its own. init
 * sets up the grid, its spacing decoration, and an adapter over the mdatas list. It also adds a
 * click handler that opens GoodsDetailActivity for the tapped item. Callers supply items through
 * setDatas, which refills that list and tells the adapter to redraw.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.adapters.NewGoodsAdapter3;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailTJRecycler extends RecyclerView {


    NewGoodsAdapter3 adapter;

    List<NewGoods> mdatas;

    public GoodsDetailTJRecycler(@NonNull Context context) {
        this(context, null);
    }

    public GoodsDetailTJRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailTJRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private Context mContext;

    private void init() {
        // canScrollVertically returns false, so vertical drags are not handled by this list and
        // its rows are laid out within whatever height the parent gives.
        setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The first argument, 3, matches the column count of the grid above.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(3, DisplayUtil.dp2px(6), DisplayUtil.dp2px(15), false, false);
        addItemDecoration(spacesItemDecoration);
        mdatas = new ArrayList<>();
        adapter = new NewGoodsAdapter3(mContext, mdatas);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewGoods>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, NewGoods good, int position) {
                // Passes the item and its getSrc value, with empty strings for the two remaining
                // arguments.
                GoodsDetailActivity.startGoodsDetailActivity(mContext, good, good.getSrc(), "", "");
            }
        });
    }

    /**
     * Clears and refills the same list instance that was given to the adapter rather than
     * replacing it, then calls notifyDataSetChanged.
     */
    public void setDatas(List<NewGoods> datas) {
        mdatas.clear();
        mdatas.addAll(datas);
        adapter.notifyDataSetChanged();
    }
}
