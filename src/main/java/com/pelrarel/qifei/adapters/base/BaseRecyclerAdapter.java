package com.pelrarel.qifei.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout, with an optional header view (view type 0, at position 0) and
 * footer view (view type 2, after the data); data rows are view type 1. convert gets the data index,
 * the header already taken off. A tap on a row's root reaches the item click listener unless convert
 * sets a listener of its own on it.
 */
public abstract class BaseRecyclerAdapter<T> extends DefaultAdapter<T> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;

    protected Context mContext;
    protected List<T> mDatas;
    private int mItemLayoutId;
    private View mHeaderView;
    private View mFooterView;

    public BaseRecyclerAdapter(Context context, int itemLayoutId, List<T> datas) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public BaseRecyclerAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position);

    /**
     * The list the adapter was built with, not a copy.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        this.mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        this.mFooterView = null;
        notifyDataSetChanged();
    }

    public void addSingleData(T item, int position) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * With isRefresh the current items are dropped first. A null list adds nothing.
     */
    public void addDatas(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            mDatas.clear();
        }
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mDatas.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == headerCount() + mDatas.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public BaseRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseRecyclerHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseRecyclerHolder(mFooterView);
        }
        return new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerHolder holder, int position) {
        if (getItemViewType(position) != TYPE_NORMAL) {
            return;
        }
        int index = position - headerCount();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = holder.getAdapterPosition() - headerCount();
                if (mOnItemClickListener != null && i >= 0 && i < mDatas.size()) {
                    mOnItemClickListener.onClick(v, holder, mDatas.get(i), i);
                }
            }
        });
        convert(holder, mDatas.get(index), index);
    }
}
