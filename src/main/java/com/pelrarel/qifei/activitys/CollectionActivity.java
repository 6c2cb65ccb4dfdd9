/*
 * Shows favorites split into pages, one CollectionFragment per category in the server's itemSrcs
 * list. A header button toggles a page's edit mode, and a bottom bar holds a select-all box, the
 * selected count and delete. Edit and select-all state live in each fragment as isEdit and
 * selectAll; the activity mirrors the current page's state into the header text, bar visibility
 * and checkbox whenever the page changes or a button is pressed. Fragments report selection
 * changes through selectItem, and a REMOVE_COLLECTION bus event is forwarded to the current page;
 * the bus registration made in onCreate is undone in onDestroy.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BasePagerActivity;
import com.pelrarel.qifei.beans.CollectionCategoryBean;
import com.pelrarel.qifei.eventarch.EventSubscribe;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.fragments.CollectionFragment;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.PageScrollCallback;
import com.pelrarel.qifei.util.JSONUtil;
import com.pelrarel.qifei.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *    宝贝收藏
 */

public class CollectionActivity extends BasePagerActivity implements View.OnClickListener {

    /**
     * Children of the bottom bar inflated in onCreate; the bar is hidden unless the current page
     * is in edit mode.
     */
    View ll_root;
    CheckBox checkbox_all;
    TextView tv_selectCount;
    TextView tv_delete;


    /**
     * Filled from itemSrcs; entry i supplies the id for the page at tab i in initFragment.
     */
    List<CollectionCategoryBean> categories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for remove(...) to receive REMOVE_COLLECTION events.
        TDDEventBus.getDefault().register(this);

        initHeader(getHeadTitle() == null ? "" : getHeadTitle(), new ColorDrawable(getResources().getColor(R.color.white_fafafa)));

        // Inflated straight into view_bottom; the returned view is used only to find the bar's
        // children.
        View view = LayoutInflater.from(this).inflate(R.layout.view_collection_opration, view_bottom, true);
        ll_root = view.findViewById(R.id.ll_root);
        checkbox_all = view.findViewById(R.id.checkbox_all);
        tv_selectCount = view.findViewById(R.id.tv_selectCount);
        tv_delete = view.findViewById(R.id.tv_delete);

        ll_root.setVisibility(View.GONE);

        checkbox_all.setOnClickListener(this);
        text_other.setText("管理");
        text_other.setTextColor(getResources().getColor(R.color.black1));
        text_other.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        text_other.setOnClickListener(this);

        tv_delete.setOnClickListener(this);

        // Each page keeps its own edit state, so on a page change the count, header text, bar and
        // checkbox are re-synced to that page.
        setPageScrollCallback(new PageScrollCallback() {
            @Override
            public void scrollTo(int page) {
                setSelectCount();//刷新已选个数

                if (((CollectionFragment) fragments.get(page)).isEdit) {
                    //管理状态打开，则按钮显示“完成”
                    ll_root.setVisibility(View.VISIBLE);
                    text_other.setText("完成");
                    text_other.setTextColor(getResources().getColor(R.color.color_FB6202));
                    checkbox_all.setChecked(((CollectionFragment) fragments.get(page)).selectAll);
                } else {
                    ll_root.setVisibility(View.GONE);
                    text_other.setText("管理");
                    text_other.setTextColor(getResources().getColor(R.color.black1));
                }
            }
        });

        // Pages exist only after this response arrives, which is why the click and event handlers
        // check fragments first.
        getCategoryTablayout();
    }


    @Override
    public boolean isFixedTab() {//这里tablayout 可以滚动
        return false;
    }

    @Override
    public void initTitle() {
    }


    /**
     * Example: 3 selected items show as "已选择3件" with only the 3 in main_color; setText resets the
     * label before the appends.
     */
    public void setSelectCount() {
        tv_selectCount.setText("已选择");
        int selectCount = ((CollectionFragment) fragments.get(currentIndex)).getSelectCount();

        SpannableString spannableString = new SpannableString(String.valueOf(selectCount));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_selectCount.append(spannableString);

        tv_selectCount.append("件");
    }

    //add/remove分别回调
    public void selectItem(boolean isAdd) {
        // Deselecting one item on a fully selected page clears the page's select-all flag and
        // unticks the box. Selecting the last unselected item (isSelectALL true) sets both. The
        // count is refreshed either way.
        if (!isAdd) {//remove
            if (((CollectionFragment) fragments.get(currentIndex)).selectAll) {//全选则所有一个取消了，则移除所有
                ((CollectionFragment) fragments.get(currentIndex)).justSetSelectAll(false);
                checkbox_all.setChecked(false);
            }
        } else {
            if (((CollectionFragment) fragments.get(currentIndex)).isSelectALL()) {//选到最后一个，则变为全选
                ((CollectionFragment) fragments.get(currentIndex)).justSetSelectAll(true);
                checkbox_all.setChecked(true);
            }
        }


        setSelectCount();

    }


    @Override
    public String getHeadTitle() {
        return "收藏夹";
    }


    @Override
    public Fragment initFragment(int currentItem) {
        // The category id is a string parsed to int, so a non-numeric id throws
        // NumberFormatException here.
        return CollectionFragment.getInstance(Integer.parseInt(categories.get(currentItem).getId()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_other:
                // The pages may not exist yet.
                if (fragments == null || currentIndex >= fragments.size()) {
                    break;
                }
                //把界面上的所有编辑状态变成相反的，然后刷新界面
                if (((CollectionFragment) fragments.get(currentIndex)).isEdit) {
                    //管理状态打开，则按钮显示“管理”，且把界面的状态变成未选中
                    ll_root.setVisibility(View.GONE);
                    text_other.setText("管理");
                    text_other.setTextColor(getResources().getColor(R.color.black1));

                    // Leaving edit mode also unticks the box and clears select-all on the page.
                    checkbox_all.setChecked(false);

                    ((CollectionFragment) fragments.get(currentIndex)).setEdit(false);
                    ((CollectionFragment) fragments.get(currentIndex)).setSelectAll(false);
                } else {
                    //打开管理状态，按钮显示“完成”
                    ll_root.setVisibility(View.VISIBLE);
                    text_other.setText("完成");
                    text_other.setTextColor(getResources().getColor(R.color.color_FB6202));
                    ((CollectionFragment) fragments.get(currentIndex)).setEdit(true);
                }
                setSelectCount();
                break;
            case R.id.checkbox_all:
                // The new state comes from the page's flag, not from the box, which has already
                // toggled itself on the click; setChecked then makes the box agree.
                boolean isCheck =
                        !((CollectionFragment) fragments.get(currentIndex)).selectAll;

                ((CollectionFragment) fragments.get(currentIndex)).setSelectAll(isCheck);
                setSelectCount();

                checkbox_all.setChecked(isCheck);
                break;

            // Deletion of the selected items is handled by the page.
            case R.id.tv_delete:
                ((CollectionFragment) fragments.get(currentIndex)).deleteCollection();
                break;
        }
    }

    private void getCategoryTablayout() {
        HashMap<String, String> map = new HashMap<>();
        // Sends empty params; the response's itemSrcs array lists the categories.
        NetRequestUtil.getInstance(this).get("v1/shop/favorites/srcs", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                LogUtil.e(t.toString());

                // Both are reset before parsing, so a reload replaces the old tabs instead of
                // adding to them.
                titles = null;
                categories.clear();

                // When this yields null, titles stays null and the pages are not rebuilt.
                JSONArray jsonArray = JSONUtil.GetJSONArrayFromJSONObject(t.toString(), "itemSrcs");
                if (jsonArray != null) {
                    titles = new String[jsonArray.length()];

                    for (int j = 0; j < jsonArray.length(); j++) {
                        try {
                            JSONObject objectItem = jsonArray.getJSONObject(j);
                            CollectionCategoryBean categoryBean = new CollectionCategoryBean();
                            categoryBean.fromJson(objectItem);
                            categories.add(categoryBean);

                            titles[j] = categoryBean.getName();
                        } catch (JSONException e) {
                            // A malformed item is skipped, so no category is added for it and its
                            // title slot stays null.
                            e.printStackTrace();
                        }
                    }

                    // Zero or one category hides the tab strip; for example, a single category
                    // shows only its page.
                    if (titles.length < 2) {//titles为初始化成员变量
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        tabLayout.setVisibility(View.VISIBLE);
                        tabLayout.setBackgroundColor(getResources().getColor(R.color.white_fafafa));
                    }

                    //tabLayout重置，viewpager重置
                    setView();
                }
            }

            // Failures are ignored, and the screen keeps whatever it showed before.
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onNetError(String ex) {
            }
        });
    }


    /**
     * Only the current page is told; the guard covers events that arrive before the pages are
     * built.
     */
    @EventSubscribe(tags = "REMOVE_COLLECTION")
    private void remove(String id) {
        LogUtil.e("remove:" + id);

        if (fragments != null && currentIndex < fragments.size()) {
            ((CollectionFragment) fragments.get(currentIndex)).remove(id);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        TDDEventBus.getDefault().unRegister(this);
    }
}
