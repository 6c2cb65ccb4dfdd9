/*
 * Base fragment that inflates its layout once, caches the root view and, on the first onCreateView
 * only, runs the subclass hooks findView, initView and then getDatas if isLoadDataWhenCreateView
 * returns true. When the host context is a BaseActivity, a reference is kept from onAttach, and
 * the toast, loading-dialog and navigation helpers forward to it. With any other host those
 * helpers do nothing.
 */
package com.pelrarel.qifei.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.Random;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public long clickTime = 0;
    public Random random = new Random();
    public View rootView;
    /**
     * Overwritten in onCreateView from isLoadDataWhenCreateView before the hooks run, so
     * overriding that method is what changes it.
     */
    public boolean loadDataWhenCreateView = true;
    /**
     * Set only in onAttach when the host is a BaseActivity, otherwise null; every forwarding
     * helper below checks it first.
     */
    private BaseActivity baseActivity;
    public ViewDataBinding viewDataBinding;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.mContext = context;
        if (mContext instanceof BaseActivity) {
            baseActivity = (BaseActivity) this.mContext;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView survives view destruction, so a returning fragment reuses the same view and its
        // bindings without running the hooks or getDatas again.
        if (rootView == null) {
            viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            // When data binding yields no binding or root for this layout, the layout is inflated
            // plainly and viewDataBinding may be null.
            if (viewDataBinding != null && viewDataBinding.getRoot() != null)
                rootView = viewDataBinding.getRoot();
            else
                rootView = inflater.inflate(this.getLayoutId(), container, false);
            // 初始化视图
            ButterKnife.bind(this, rootView);
            loadDataWhenCreateView = isLoadDataWhenCreateView();
            findView();
            initView();
            if (loadDataWhenCreateView) {
                getDatas();
            }
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 是否在创建视图时加载数据
     */
    public boolean isLoadDataWhenCreateView() {
        return true;
    }


    /**
     * 获取页面布局文件id
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void findView();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 获取数据
     */
    public abstract void getDatas();


    /**
     * Looks up inside rootView, so it only works once onCreateView has set rootView; the cast to T
     * is unchecked and a wrong type fails at the caller.
     */
    public <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    public void showToast(String str) {
        if (baseActivity != null) {
            baseActivity.showToast(str);
        }
    }

    public void showLoadingDialog() {
        if (baseActivity != null) {
            baseActivity.showLoadingDialog();
        }

    }

    public void closeLoadingDialog() {
        if (baseActivity != null) {
            baseActivity.closeLoadingDialog();
        }
    }

    public void forward(Class<?> clazz) {
        if (baseActivity != null) {
            // Delegates to the activity's farword method; nothing happens without a BaseActivity
            // host.
            baseActivity.farword(clazz);
        }
    }

    public void forward(Intent intent) {
        if (baseActivity != null) {
            baseActivity.farwordIntent(intent);
        }
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }


}
