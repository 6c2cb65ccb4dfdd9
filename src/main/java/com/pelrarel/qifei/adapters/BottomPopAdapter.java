/*
 * Base list adapter for the bottom pop-up. getView reuses a recycled row when one is given and
 * inflates the item layout only otherwise. It then hands the row, its position and its item to the
 * subclass's convertView to fill.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter for the bottom pop-up: each row is inflated from itemLayoutId and filled by
 * convertView.
 */
public abstract class BottomPopAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mList;
    private int mItemLayoutId;

    public BottomPopAdapter(Context context, List<T> list, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.mItemLayoutId = itemLayoutId;
    }

    protected abstract void convertView(View item, int position, T bottomPopBase);

    /**
     * Replaces the whole list and redraws. A null list is allowed and counts as zero rows.
     */
    public void setList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // There is no null check here; with a null list getCount is 0, so the list view asks for
        // no positions.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, so the parent's layout params apply but the list
            // view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        }
        convertView(convertView, position, getItem(position));
        return convertView;
    }
}
