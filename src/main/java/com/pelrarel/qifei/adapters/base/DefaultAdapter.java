package com.pelrarel.qifei.adapters.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler adapter with an item click listener.
 */
public abstract class DefaultAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    /**
     * Raw, so subclasses can also report data of another type (a nested adapter's items).
     */
    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onClick(View view, RecyclerView.ViewHolder holder, T data, int position);
    }
}
