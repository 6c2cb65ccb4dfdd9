/*
 * Shows the given share items in a vertical list that does not scroll on its own, using
 * ShareWxItemAdapter. The items and goods are handed over in fields by newInstance rather than
 * through arguments, and initView builds the adapter from that list.
 */
package com.pelrarel.qifei.fragments;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.ShareWxItemAdapter;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.beans.ShareWXItem;

import java.util.List;

public class ShareWXFragment extends BaseFragment {


    /**
     * The caller's list is held as-is. Null if the fragment was not created through newInstance.
     */
    List<ShareWXItem> datas;
    public ShareWxItemAdapter shareWxItemAdapter;


    public static Fragment newInstance(List<ShareWXItem> datas, NewGoods newGoods) {
        ShareWXFragment fragment = new ShareWXFragment();
        fragment.datas = datas;
        fragment.newGoods = newGoods;
        return fragment;
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_sharewx;
    }

    @Override
    public void findView() {

    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void initView() {
        // With vertical scrolling turned off, every item is laid out instead of the list scrolling
        // by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        shareWxItemAdapter = new ShareWxItemAdapter(mContext, datas);
        recyclerView.setAdapter(shareWxItemAdapter);
    }

    @Override
    public void getDatas() {


    }

    @BindView(R.id.tv_preincome)
    TextView tv_preincome;


    private NewGoods newGoods;

}
