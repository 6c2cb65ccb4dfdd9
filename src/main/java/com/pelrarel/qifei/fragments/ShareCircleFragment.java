/*
 * Builds the share-to-circle page: the user's avatar, the share text and command with copy
 * buttons, and a fixed three-column grid of picture items. newInstance keeps only the picture
 * items and puts the text and command in both fields and arguments. initView then prefers the
 * argument values, loads the avatar, and builds the grid adapter over the kept items.
 */
package com.pelrarel.qifei.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.ShareWxCircleItemAdapter;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.beans.ShareWXItem;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareCircleFragment extends BaseFragment {


    /**
     * Replaced in newInstance by the filtered copy. The grid adapter is built over this list.
     */
    public List<ShareWXItem> datas = new ArrayList<>();
    private String content;
    private String tkl;
    /**
     * Null until initView creates it.
     */
    public ShareWxCircleItemAdapter shareWxCircleItemAdapter;

    /**
     * Keeps only items of type 2 or 3. Each one is rebuilt with an empty first field and the same
     * pic, bitmap, type and selection. The text and command are also kept in the argument bundle;
     * the items are held in a field.
     */
    public static Fragment newInstance(List<ShareWXItem> datas, String content, String tkl, NewGoods newGoods) {
        List<ShareWXItem> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++){
            ShareWXItem item = datas.get(i);
            if(item.getType()==ShareWXItem.TYPE_MAINPIC|| item.getType()==ShareWXItem.TYPE_OTHERPIC){
                // A new ShareWXItem is created for each kept item, but it shares the pic and
                // bitmap of the source item.
                list.add(new ShareWXItem("", item.getPic(), item.getBitmap(), item.getType(), item.isSelected()));
            }
        }
        ShareCircleFragment fragment = new ShareCircleFragment();
        fragment.datas = list;
        fragment.content = content;
        fragment.tkl = tkl;
        fragment.newGoods = newGoods;
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("tkl", tkl);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {

        return R.layout.fragment_sharecircle;
    }

    @Override
    public void findView() {

    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.tv_kouling)
    TextView tv_kouling;
    @Override
    public void initView() {
        // If a locally saved avatar exists at the path stored under "SP_USER_LOCALHEAD", it is
        // shown directly. Otherwise Glide loads the stored user's headPic.
        File file = new File(SPConfigManager.getInstance().getString("SP_USER_LOCALHEAD"));
        if(file.exists()){
            imgHead.setImageURI(Uri.fromFile(file));
        }else{
            User user = SPConfigManager.getInstance().getUser();
            GlideApp.with(mContext).load(user.getHeadPic()).into(imgHead);
        }
        Bundle args = getArguments();
        // Values from the bundle override the fields, so the text still shows when only the
        // arguments are available.
        if (args != null) {
            content = args.getString("content");
            tkl = args.getString("tkl");
        }
        tv_content.setText(content);
        tv_kouling.setText(tkl);
        // With vertical scrolling turned off, the grid lays out all rows instead of scrolling on
        // its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        // Three columns with 7dp spacing.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(3, DisplayUtil.dp2px(7), false, false);
        recyclerView.addItemDecoration(itemDecoration);
        shareWxCircleItemAdapter = new ShareWxCircleItemAdapter(mContext, datas);
        recyclerView.setAdapter(shareWxCircleItemAdapter);
    }

    @OnClick({R.id.tv_copycontent,R.id.tv_copykouling})
    public void copy(View view) {
        // The button id decides which string is copied and which toast text is passed to
        // Tool.copyText.
        switch (view.getId()){
            case R.id.tv_copycontent:
                Tool.copyText(mContext,content,"文案复制成功");
                break;
            case R.id.tv_copykouling:
                Tool.copyText(mContext,tkl,"复制口令成功");
                break;
        }
    }
    @Override
    public void getDatas() {


    }

    @BindView(R.id.tv_name)
    TextView tv_name;


    @BindView(R.id.tv_discountprice)
    TextView tv_discountprice;
    @BindView(R.id.tv_preincome)
    TextView tv_preincome;
    @BindView(R.id.tv_sourceprice)
    TextView tv_sourceprice;
    private NewGoods newGoods;
}
