/*
 * Runs a product keyword search screen with selectable search sources. While the keyboard is open,
 * typing fetches a suggestion list. A search can be started by the enter key, the search button, a
 * suggestion, a history chip or a hot-search chip, and each goes through getGoodsByKey and then
 * searchByKey. searchByKey saves the key to the comma-separated history preference, switches from
 * the history/hot panel (linear1) to the result panel (linear3) and asks the SearchResultFragment
 * to load. The sort and coupon-filter controls change the order and filter fields and reload
 * through that same fragment. The fields searchKey, canSearch, isClearKey and searchTypeIndex are
 * shared state, set by listeners and read by the search path.
 */
package com.pelrarel.qifei.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ciyun.appfanlishop.views.FlowLayout;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.SearchKeyListAdapter;
import com.pelrarel.qifei.base.ShareBaseActivity;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.SearchTypeItem;
import com.pelrarel.qifei.eventarch.EventSubscribe;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.fragments.SearchResultFragment;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.KeyboardChangeListener;
import com.pelrarel.qifei.interf.OnSearchWordItemClickCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.ParseBannerJumpUtil;
import com.pelrarel.qifei.util.SoftInputUtil;
import com.pelrarel.qifei.util.TabLayoutReflexUtil;
import com.pelrarel.qifei.views.ShadowLayout;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click handler for most of its views and for every history chip. It also
 * receives keyboard show/hide changes, which decide whether typing may fetch suggestions.
 */
public class SearchCategoryActivity extends ShareBaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {
    @BindView(R.id.tv_top_change)
    ImageView ivTopType;
    /**
     * Prefix for analytics event names. For example, selecting the third tab sends "searchcoupon_"
     * + "select" + 2, which is "searchcoupon_select2".
     */
    private String EVENT_PREFIX = "searchcoupon_";
    @BindView(R.id.flow_layout)
    FlowLayout historySearchFlowLayout;
    private String findUrl;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.linear1)
    View linear1;
    @BindView(R.id.iv4_top)
    ImageView iv4Top;
    @BindView(R.id.iv4_bottom)
    ImageView iv4Bottom;
    @BindView(R.id.tv_notice)
    TextView tv_notice;
    /**
     * Current keyword. The text watcher, the enter key, imgClearKeyWord and searchByKey overwrite
     * it, and onDestroy empties it.
     */
    String searchKey;
    /**
     * Hint from the intent. When the box is empty, the search button and the enter key search it
     * instead, unless isKeyHot says it matches a hot entry that is not of type normal_search.
     */
    String hintKey;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv4)
    TextView tv4;
    private static final int TYPE_VIEW_V = 0;
    private static final int TYPE_VIEW_H = 1;
    /**
     * Toggled by ll_top_type between the two constants. It starts horizontal, which matches the
     * goodsSortType handed to the fragment in setView.
     */
    private int defaultViewType = TYPE_VIEW_H;
    @BindView(R.id.linear3)
    View linear3;
    @BindView(R.id.rl4)
    LinearLayout rl4;
    @BindView(R.id.ll_top_type)
    LinearLayout llTopType;
    @BindView(R.id.linear_history)
    LinearLayout linear_history;
    @BindView(R.id.linear_search)
    LinearLayout linearLayout;
    @BindView(R.id.et_key)
    EditText editText;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Either captured in onAttachFragment when the fragment manager restores the fragment, or
     * created in setView. Most handlers dereference it without a null check, so setView must run
     * before any search or sort action.
     */
    SearchResultFragment itemFragment;
    int type = 0;
    /**
     * Last key the fragment reported through the searchKeys callback.
     */
    String localKeys = "";
    @BindView(R.id.flow_layout2)
    FlowLayout hotSearchflowLayout2;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    /**
     * Replaced by the stored preference object in setHotKeysSearchflow_layout and may become null
     * there, which isKeyHot allows for.
     */
    private List<Bannel> hotSearchList = new ArrayList<>();
    @BindView(R.id.imgClearKeyWord)
    ImageView imgClearKeyWord;
    @BindView(R.id.ll_notice)
    View ll_notice;
    @BindView(R.id.btn_search)
    View btnSearch;
    @BindView(R.id.shadow_search)
    ShadowLayout shadow_search;
    @BindView(R.id.tv_filter_coupon)
    TextView tv_filter_coupon;
    @BindView(R.id.view_top_stub)
    View view_top_stub;
    /**
     * Sort order passed to the fragment: "0" from tv1, "1" from tv2, and "3" or "-3" from the
     * price control. filter resets it to nothing, since only getDataByOrder writes it.
     */
    private String order = "0";
    /**
     * Coupon filter code from 0 to 3, stepped by tv_filter_coupon and reset to 0 by getGoodsByKey.
     */
    int filter = 0;
    @BindView(R.id.tabLayout_searchType)
    TabLayout tabLayout_searchType;
    /**
     * Search sources shown as tabs, in tab order, so a tab position indexes straight into this
     * list.
     */
    List<SearchTypeItem> searchTypeItems = new ArrayList<>();
    /**
     * 当前选中的搜索类型
     */
    private int searchTypeIndex = 0;


    /**
     * When the activity is recreated, super.onCreate attaches the restored fragment before setView
     * runs. Keeping only the first SearchResultFragment here lets setView show that instance
     * instead of adding a second one to the container.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (itemFragment == null && fragment instanceof SearchResultFragment) {
            itemFragment = (SearchResultFragment) fragment;
        }
    }

    /**
     * Views must be bound before the intent values are applied to them. initView then setView run
     * last, because setView creates the fragment and may start the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category);
        initStatusBarView(getResources().getColor(R.color.background));
        ButterKnife.bind(this);
        // Registration lets updateHistoryLayoutHeight receive "SEARCH_LAYOUT" events. onDestroy
        // unregisters it.
        TDDEventBus.getDefault().register(this);
        Intent intent = getIntent();
        hintKey = intent.getStringExtra("hintKey");
        searchKey = intent.getStringExtra("searchKey");
        LogUtil.e("searchKey:" + searchKey);
        type = intent.getIntExtra("type", 1);
        img_back.setOnClickListener(this);
        linearLayout = findViewById(R.id.linear_search);
        linearLayout.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white),
                1, getResources().getColor(R.color.main_color)));
        linearLayout.setOnClickListener(this);
        editText = findViewById(R.id.et_key);
        // setHint and setText run before setView adds the text watcher, so a key passed in here
        // fetches no suggestions.
        if (!TextUtils.isEmpty(hintKey)) {
            editText.setHint(hintKey);
        }
        if (!TextUtils.isEmpty(searchKey)) {
            editText.setText(searchKey);
            // Puts the cursor at the end of the prefilled key.
            editText.setSelection(searchKey.length());
        }
        imgClearKeyWord = findViewById(R.id.imgClearKeyWord);
        imgClearKeyWord.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // onKeyboardChange from this listener is the only code that sets canSearch true.
        mKeyboardChangeListener = new KeyboardChangeListener(SearchCategoryActivity.this);
        mKeyboardChangeListener.setKeyBoardListener(this);

        initView();
        setView();

    }


    private void initView() {
        llTopType.setOnClickListener(this);
        linear1.setOnClickListener(this);
        // The clicked position indexes dataList, the list from the most recent suggestion response
        // that also built the adapter now shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                isClickItem = true;
                hiddenSoftInput();
                String key = dataList.get(i);
                getGoodsByKey(key);
            }
        });
        tv_filter_coupon = findViewById(R.id.tv_filter_coupon);
        iv4Top = findViewById(R.id.iv4_top);
        iv4Bottom = findViewById(R.id.iv4_bottom);
        // Both price arrows start unselected, matching the initial sort on tv1.
        iv4Top.setSelected(false);
        iv4Bottom.setSelected(false);
        tv_filter_coupon.setOnClickListener(this);
        // Stays hidden until the fragment's searchNoResult callback supplies a non-empty URL.
        ll_notice.setVisibility(View.GONE);
        String taobaoName = "淘宝";
        tv_notice.setText("没有找到该商品优惠券，你去");
        SpannableString spannableString = new SpannableString(taobaoName);
        // The color span covers only the inserted word, because it is built on a separate
        // SpannableString and appended between the two plain texts.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB6202)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_notice.append(spannableString);
        tv_notice.append("查看类似商品。\n蚂蚁严选推荐以下相关商品");
        tv_notice.setOnClickListener(this);
    }

    protected void hiddenSoftInput() {
        //隐藏键盘
        SoftInputUtil.getInstanse().hideSoftInput(SearchCategoryActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds the source tabs, sizes the rl_video box, fills the hot and history chips, installs
     * the text and key listeners, then creates or shows the result fragment with arguments that
     * depend on whether a key was passed in.
     */
    private void setView() {
        setTablayoutType();
        final View rl_video = findViewById(R.id.rl_video);
        int margin24dp = DisplayUtil.dp2px(24);
        // Height is kept at 225/1053 of the width, less 24dp. For example, a screen 1080px wide at
        // density 3 gives (1080 - 72) * 225 / 1053 = 215.4, truncated to 215px.
        int acRlheight = (int) ((getResources().getDisplayMetrics().widthPixels - margin24dp) * 225f / 1053f);
        ViewGroup.LayoutParams rlLayoutParams = rl_video.getLayoutParams();
        // The height is written into the view's existing params object, not set through a new one.
        rlLayoutParams.height = acRlheight;
        rl_video.setOnClickListener(this);
        historySearchFlowLayout.setVerticalSpacing(DisplayUtil.dp2px(10));
        historySearchFlowLayout.setHorizontalSpacing(DisplayUtil.dp2px(10));
        hotSearchflowLayout2.setVerticalSpacing(DisplayUtil.dp2px(10));
        hotSearchflowLayout2.setHorizontalSpacing(DisplayUtil.dp2px(10));
        setHotKeysSearchflow_layout();
        setHistorySearchflow_layout();
        imgClear.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtil.e("onTextChanged" + charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                LogUtil.e("afterTextChanged" + editable.toString());
                searchKey = key;
                if (!TextUtils.isEmpty(key)) {
                    imgClearKeyWord.setVisibility(View.VISIBLE);
                    if (canSearch) {
                        getKeys(key);
                    }
                } else {
                    // Setting this flag makes any suggestion response still in flight be dropped
                    // in getKeys.
                    isClearKey = true;
                    imgClearKeyWord.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one enter press starts one search. Every path
                // returns false, so the key event is still passed on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        searchKey = key;
                        getGoodsByKey(searchKey);
                        return false;
                    } else if (!TextUtils.isEmpty(hintKey)) {
                        if (isKeyHot(hintKey)) {
                            return false;
                        }
                        getGoodsByKey(hintKey);
                    }

                }
                return false;
            }
        });

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv4.setOnClickListener(this);
        rl4.setOnClickListener(this);
        // 创建fragment的实例，并传递参数
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("api", "v1/public/shop/search");
        bundle.putString("order", "0");
        bundle.putBoolean("canRefresh", true);
        bundle.putInt("goodsSortType", TYPE_VIEW_H);
        // With no initial key the fragment is told not to load, and the history/hot panel is shown
        // with the input-style search bar.
        if (TextUtils.isEmpty(searchKey)) {
            bundle.putBoolean("dontLoadData", true);
            linear1.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            viewChange(false);
        } else {
            bundle.putBoolean("dontLoadData", false);
            bundle.putString("key", searchKey);
            linear1.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            linear3.setVisibility(View.VISIBLE);
            viewChange(true);
        }
        // 创建fragment的实例，并关联到Activity中，这个操作由Fragment的辅助类完成
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Adds a new fragment only when none was restored. Otherwise it just shows the restored
        // one.
        if (itemFragment == null) {
            itemFragment = SearchResultFragment.newInstance(bundle);
            transaction.add(R.id.search_fragment_container, itemFragment);
        } else {
            transaction.show(itemFragment);
        }
        transaction.commitAllowingStateLoss();
        // The callback is set right after commit, on the same instance that later calls from
        // searchByKey and the tabs use.
        itemFragment.setOnSearchWordItemClickCallback(new OnSearchWordItemClickCallback() {
            @Override
            public void searchWordItemClick(String word) {
                getGoodsByKey(word);
            }

            @Override
            public void searchKeys(String key) {
                // localKeys changes only when the reported key differs from the stored one.
                if (!key.equals(localKeys)) {
                    localKeys = key;
                }
            }

            @Override
            public void searchPrices(String price) {
            }

            @Override
            public void searchNoResult(String findUrl) {
                // An empty URL leaves the notice hidden and findUrl unchanged, so tapping the
                // notice opens the last URL received.
                if (!TextUtils.isEmpty(findUrl)) {
                    SearchCategoryActivity.this.findUrl = findUrl;
                    ll_notice.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sort buttons use disabled to mark the active sort, so disabling tv1 shows sort "0" as
        // current.
        tv1.setEnabled(false);
        // A key from the intent is searched at once, which also saves it to history.
        if (!TextUtils.isEmpty(searchKey)) {
            getGoodsByKey(searchKey);
        }
    }

    private void setHotKeysSearchflow_layout() {
        // Reads a stored object and casts it without a type check. Entries that are null or have
        // an empty title get no chip.
        hotSearchList = (List<Bannel>) SPConfigManager.getInstance().getObject("hotsearch_list");
        if (hotSearchList != null) {
            for (int i = 0, count = hotSearchList.size(); i < count; i++) {
                Bannel bannel = hotSearchList.get(i);

                if (bannel != null && !TextUtils.isEmpty(bannel.getTitle())) {
                    addHotKeyItem(this, hotSearchflowLayout2, bannel);
                }
            }
        }
    }

    int MIN_HEIGHT1 = DisplayUtil.dp2px(0);
    int MAX_HEIGHT1 = DisplayUtil.dp2px(40);
    boolean doAniamtion = false;


    /**
     * Hot chips handle their own clicks, unlike history chips. A normal_search entry searches its
     * title, and any other type is handed to ParseBannerJumpUtil. A pic value of "1" only switches
     * the text to the main color.
     */
    private void addHotKeyItem(Context context, FlowLayout view, final Bannel bannel) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(34));
        textView.setLayoutParams(layoutParams);

        int padding = paddingLeft;
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(bannel.getTitle());
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(DisplayUtil.dp2px(40));
        textView.setMaxEms(10);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The chip has a tag but no id in the 100 to 9999 range. Its own listener replaces the
        // activity's onClick, so the tag branch of onClick never runs for it.
        textView.setTag(bannel.getTitle());
        textView.setSingleLine(true);
        if ("1".equals(bannel.getPic())) {
            textView.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_4D4D4D));
        }
        textView.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SearchCategoryActivity.this, 40,
                getResources().getColor(R.color.color_F5F5F5), 0, 0));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("normal_search".equals(bannel.getType())) {
                    String key = bannel.getTitle();
                    getGoodsByKey(key);
                } else {
                    ParseBannerJumpUtil.jumpByBannerType(SearchCategoryActivity.this, bannel);
                }

            }
        });

        view.addView(textView);
    }

    /**
     * Source tabs come from the JSON array in the "searchSrcs" preference. Each element gives
     * name, type, src and id, with optString/optInt defaults for missing fields, and an element
     * that is not an object is skipped. If the string is missing, unparsable or an empty array,
     * four built-in sources are used instead.
     */
    private void setTablayoutType() {
        searchTypeItems.clear();
        String src = SPConfigManager.getInstance().getString("searchSrcs");
        JSONArray array = null;
        try {
            // Parse failures are swallowed on purpose: array stays null, and the built-in list is
            // used.
            array = new JSONArray(src);
        } catch (Exception e) {

        }
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    searchTypeItems.add(new SearchTypeItem(jsonObject.optString("name"), jsonObject.optInt("type"), jsonObject.optString("src"), jsonObject.optString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            searchTypeItems.add(new SearchTypeItem("淘宝", 1, "home", "0"));
            searchTypeItems.add(new SearchTypeItem("蚂蚁严选", 1, "tqb", "1"));
            searchTypeItems.add(new SearchTypeItem("京东", 10, "", ""));
            searchTypeItems.add(new SearchTypeItem("拼多多", 11, "", ""));
        }


        // Tabs are added before the listener is attached. The first tab is selected as it is
        // added, so no callback fires for it, and searchTypeIndex keeps its initial 0, which
        // already matches.
        tabLayout_searchType.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (SearchTypeItem typeItem : searchTypeItems) {
            tabLayout_searchType.addTab(tabLayout_searchType.newTab().setText(typeItem.name));
        }

        tabLayout_searchType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching source passes the new type and src to the fragment. It reruns the
                // current key only while results are on screen, which also re-adds the key to
                // history and resets no filter.
                searchTypeIndex = tab.getPosition();
                SearchTypeItem searchTypeItem = searchTypeItems.get(searchTypeIndex);
                itemFragment.setSearchType(searchTypeItem.type);
                itemFragment.setSrc(searchTypeItem.src);
                if (linear3.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchKey)) {
                    searchByKey(searchKey);
                }
                MobclickAgent.onEvent(SearchCategoryActivity.this, EVENT_PREFIX + "select" + searchTypeIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each tab is given one fifth of the screen width. For example, 1080px gives 216px.
        TabLayoutReflexUtil.reflex(tabLayout_searchType, (int) (getResources().getDisplayMetrics().widthPixels / 5f));
    }

    /**
     * Returns true only for a hot entry whose title equals key and whose type is not
     * normal_search. A null list or no match returns false.
     */
    private boolean isKeyHot(String key) {
        if (hotSearchList != null) {
            for (int i = 0, count = hotSearchList.size(); i < count; i++) {
                Bannel bannel = hotSearchList.get(i);
                if (bannel != null && !TextUtils.isEmpty(bannel.getTitle())) {
                    if (key.equals(bannel.getTitle())) {
                        if (!"normal_search".equals(bannel.getType())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the history chips from scratch out of the comma-separated preference, newest first
     * as searchByKey writes them. Each chip's id is its index plus 100, which is how onClick
     * recognises history chips. Empty entries get no chip but still take up an index.
     */
    private void setHistorySearchflow_layout() {
        historySearchFlowLayout.removeAllViews();
        String searchHistory = SPConfigManager.getInstance().getDefaultSpString("historySearch");
        if (!TextUtils.isEmpty(searchHistory)) {
            linear_history.setVisibility(View.VISIBLE);
            // historyWords keeps every split entry, empty ones included. updateHistoryLayoutHeight
            // compares its length with the laid-out count.
            historyWords = searchHistory.split(",");
            for (int i = 0; i < historyWords.length; i++) {
                if (!TextUtils.isEmpty(historyWords[i])) {
                    int id = i + 100;
                    addHistorySearchTextView(this, historySearchFlowLayout, historyWords[i], id);
                }
            }
        } else {
            linear_history.setVisibility(View.GONE);
        }
    }

    String[] historyWords = new String[0];
    int paddingLeft = DisplayUtil.dp2px(14);

    /**
     * Gives the chip its text as a tag and the activity as its click listener, so onClick's tag
     * branch searches that text.
     */
    private void addHistorySearchTextView(Context context, FlowLayout view, final String txt, int id) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(34));
        textView.setLayoutParams(layoutParams);
        textView.setPadding(paddingLeft, 0, paddingLeft, 0);
        textView.setText(txt);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(DisplayUtil.dp2px(60));
        textView.setMaxEms(10);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTag(txt);
        textView.setSingleLine(true);
        textView.setId(id);
        textView.setTextColor(getResources().getColor(R.color.color_4D4D4D));
        textView.setBackgroundDrawable(DrawableUtil.getGradientDrawable(SearchCategoryActivity.this, 40,
                getResources().getColor(R.color.color_F5F5F5), 0, 0));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setOnClickListener(this);
        view.addView(textView);
    }

    String tv4Order = "3";
    boolean isClickItem;

    /**
     * Handles layout reports posted under "SEARCH_LAYOUT". Only reports for the history flow
     * layout are used, and only when the laid-out child count equals the number of history entries
     * and is above zero. In that case the history layout is fixed at the reported height.
     */
    @EventSubscribe(tags = "SEARCH_LAYOUT")
    public void updateHistoryLayoutHeight(Integer id, Integer count, Integer height) {
        if (id != R.id.flow_layout) {
            return;
        }
        if (count == historyWords.length) {
            if (count > 0) {
                historySearchFlowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        }
    }

    /**
     * Reloads the fragment using the order field as it is at call time.
     */
    private void loadDataFristTime() {
        if (itemFragment != null) {
            itemFragment.loadDataFristTime(order);
        }
    }

    /**
     * Stores the order first, so later reloads, such as the coupon-filter toggle, reuse it.
     */
    private void getDataByOrder(String order) {
        this.order = order;
        loadDataFristTime();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        // The "SP_CLIP_CONTENT" preference is emptied on every click handled here, before the view
        // is even identified.
        SPConfigManager.getInstance().setSpString("SP_CLIP_CONTENT", "");
        Object tag = v.getTag();
        if (tag != null) {
            // Tagged views search their tag: history chips, which are TextViews with ids 100 to
            // 9999, or any view whose id is 10000 or more. For example, the third history chip has
            // id 102 and searches its own text. A tagged view outside those ranges does nothing.
            if ((v instanceof TextView && v.getId() >= 100 && v.getId() < 10000) || v.getId() >= 10000) {
                isClickItem = true;
                String key = tag.toString();
                getGoodsByKey(key);
            }
        } else {
            switch (v.getId()) {
                case R.id.btn_search:
                    MobclickAgent.onEvent(this, EVENT_PREFIX + "search");
                    // Same fallback as the enter key: the typed key first, then the hint unless it
                    // names a non-plain hot entry, and otherwise a toast asking for a keyword.
                    if (!TextUtils.isEmpty(searchKey)) {
                        getGoodsByKey(searchKey);
                    } else if (!TextUtils.isEmpty(hintKey)) {
                        if (isKeyHot(hintKey)) {
                            return;
                        }
                        getGoodsByKey(hintKey);
                    } else {
                        showToast("必须输入搜索关键词");
                    }
                    break;
                case R.id.img_back:
                    // Hides the keyboard before leaving. onBackPressed adds a fade animation on
                    // its way out.
                    SoftInputUtil.getInstanse().hideSoftInput(SearchCategoryActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    onBackPressed();
                    viewChange(false);
                    break;
                case R.id.ll_top_type:
                    // Flips between the two layouts. The icon is selected for the vertical layout,
                    // and the fragment is told whether it is vertical.
                    defaultViewType = defaultViewType == TYPE_VIEW_V ? TYPE_VIEW_H : TYPE_VIEW_V;
                    ivTopType.setSelected(defaultViewType == TYPE_VIEW_V);
                    itemFragment.setRecyclerViewType(defaultViewType == TYPE_VIEW_V);
                    break;
                case R.id.tv1:
                    MobclickAgent.onEvent(this, EVENT_PREFIX + "sortbyzonghe");
                    // Disabling the chosen button and enabling the others marks it as the active
                    // sort. The price arrows and tv4 are cleared.
                    tv1.setEnabled(false);
                    tv2.setEnabled(true);
                    tv4.setEnabled(true);
                    tv4.setSelected(false);
                    iv4Top.setSelected(false);
                    iv4Bottom.setSelected(false);
                    getDataByOrder("0");
                    break;
                case R.id.tv2:
                    MobclickAgent.onEvent(this, EVENT_PREFIX + "sortbyxiaoliang");
                    tv1.setEnabled(true);
                    tv2.setEnabled(false);
                    tv4.setEnabled(true);
                    tv4.setSelected(false);
                    iv4Top.setSelected(false);
                    iv4Bottom.setSelected(false);
                    getDataByOrder("1");
                    break;
                case R.id.rl4:
                case R.id.tv4:
                    tv1.setEnabled(true);
                    tv2.setEnabled(true);
                    // Each press flips the price order. tv4Order starts at "3", so the first press
                    // switches to "-3", selects the lower arrow and logs sortbyprice_down. The
                    // second press goes back to "3" with the upper arrow and sortbyprice_up.
                    if (tv4Order.equals("-3")) {
                        tv4.setSelected(true);
                        iv4Top.setSelected(true);
                        iv4Bottom.setSelected(false);
                        tv4Order = "3";
                        MobclickAgent.onEvent(this, EVENT_PREFIX + "sortbyprice_up");
                    } else {
                        tv4.setSelected(true);
                        iv4Top.setSelected(false);
                        iv4Bottom.setSelected(true);
                        tv4Order = "-3";
                        MobclickAgent.onEvent(this, EVENT_PREFIX + "sortbyprice_down");
                    }
                    getDataByOrder(tv4Order);
                    break;

                case R.id.tv_filter_coupon:
                    MobclickAgent.onEvent(this, EVENT_PREFIX + "sortbycoupon");
                    // Steps the filter code from its previous value. Selecting moves 0 to 1 and
                    // any other value to 3. Deselecting moves 3 to 2 and 1 to 0, and leaves 0 or 2
                    // as they are. For example, 0 goes to 1 on select and back to 0 on deselect,
                    // while 3 deselected gives 2, and reselecting gives 3.
                    tv_filter_coupon.setSelected(!tv_filter_coupon.isSelected());
                    if (tv_filter_coupon.isSelected()) {
                        if (filter == 0) {
                            filter = 1;
                        } else {
                            filter = 3;
                        }
                    } else {
                        if (filter == 3) {
                            filter = 2;
                        } else if (filter == 1) {
                            filter = 0;
                        }
                    }
                    itemFragment.setFilter(String.valueOf(this.filter));
                    // This reloads with the stored order; neither the stored order nor the sort
                    // views are changed here.
                    itemFragment.loadDataFristTime(order);
                    break;
                case R.id.tv_notice:
                    // Opens the URL saved by the searchNoResult callback.
                    openUrlByAlibaichuanSDK(findUrl);
                    break;
                case R.id.imgClear:
                    // Clears only the stored history and hides the section. The chip views stay in
                    // the flow layout until setHistorySearchflow_layout rebuilds it.
                    SPConfigManager.getInstance().setSpString("historySearch", "");
                    linear_history.setVisibility(View.GONE);
                    MobclickAgent.onEvent(this, EVENT_PREFIX + "clearHistory");
                    break;
                case R.id.imgClearKeyWord:
                    searchKey = "";
                    isClearKey = true;
                    imgClearKeyWord.setVisibility(View.INVISIBLE);
                    // setText("") also runs the watcher's empty branch, which repeats these steps.
                    editText.setText("");
                    listView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Carries out a committed search. It records history, syncs the input box without fetching
     * suggestions, hides the keyboard, switches to the result panel, loads through the fragment,
     * then shows or hides the sort controls for the selected source.
     */
    private void searchByKey(String key) {
        isClearKey = false;
        imgClearKeyWord.setVisibility(View.INVISIBLE);
        // Must be set before editText.setText below. Otherwise the watcher would fetch suggestions
        // for the text written here.
        canSearch = false;
        // Only the first line is stored, but the whole key is searched. For example, "shoes\nred"
        // saves "shoes" and searches "shoes\nred".
        String firstLine = key.split("\n")[0];
        String history = SPConfigManager.getInstance().getDefaultSpString("historySearch");
        if (!TextUtils.isEmpty(history)) {
            // Only the first line is stored, and it is prepended to the comma-separated history.
            // The check compares whole entries, so a key that is already stored is not added
            // again. A key with commas becomes several chips when the string is split again.
            if (!Arrays.asList(history.split(",")).contains(firstLine)) {
                history = firstLine + "," + history;
                SPConfigManager.getInstance().setSpString("historySearch", history);
            }
        } else {
            history = firstLine;
            SPConfigManager.getInstance().setSpString("historySearch", history);
        }
        searchKey = key;
        editText.setText(key);
        editText.setSelection(key.length());
        // Rebuilds the chips so the new first entry appears.
        setHistorySearchflow_layout();
        hiddenSoftInput();
        // The source is looked up before loading. Its type decides the sort controls below.
        SearchTypeItem searchTypeItem = searchTypeItems.get(searchTypeIndex);
        linear1.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        linear3.setVisibility(View.VISIBLE);
        itemFragment.loadDataByKey(key);
        // viewChange(true) makes llTopType visible, so the type check has to come after it to hide
        // the control for sources other than type 1.
        viewChange(true);
        // Only sources of type 1 get the price sort, layout toggle and coupon filter. For others
        // these stay hidden until a type 1 search.
        if (searchTypeItem.type == 1) {
            rl4.setVisibility(View.VISIBLE);
            llTopType.setVisibility(View.VISIBLE);
            tv_filter_coupon.setVisibility(View.VISIBLE);
        } else {
            rl4.setVisibility(View.GONE);
            llTopType.setVisibility(View.GONE);
            tv_filter_coupon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the key fields and the clip preference, and unregisters from the event bus that
     * onCreate registered with.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchKey = "";
        hintKey = "";
        SPConfigManager.getInstance().setSpString("SP_CLIP_CONTENT", "");
        TDDEventBus.getDefault().unRegister(this);
    }

    /**
     * true puts the bar in result mode: layout toggle shown, search button and top stub hidden,
     * and the border drawn with width 0 and a transparent color. false restores input mode with a
     * 1-width main-color border.
     */
    private void viewChange(boolean scroll) {
        llTopType.setVisibility(scroll ? View.VISIBLE : View.GONE);
        btnSearch.setVisibility(scroll ? View.GONE : View.VISIBLE);
        view_top_stub.setVisibility(scroll ? View.GONE : View.VISIBLE);
        if (scroll) {
            linearLayout.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white),
                    0, getResources().getColor(R.color.transparent)));
        } else {
            linearLayout.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white),
                    1, getResources().getColor(R.color.main_color)));
        }
    }

    /**
     * The back key first closes an open suggestion list, then returns from results to the
     * history/hot panel. Each of these returns without calling super, so the press goes no
     * further. Only when neither applies does the default handling get it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
                return false;
            }
            if (linear1.getVisibility() == View.GONE) {
                linear1.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.GONE);
                viewChange(false);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only while onKeyboardChange reports the keyboard shown. searchByKey sets it false, so
     * watcher-driven suggestion fetches stop until the keyboard is shown again.
     */
    boolean canSearch;
    /**
     * Null until the first suggestion response arrives. Suggestion clicks index into it.
     */
    List<String> dataList;
    /**
     * Set when the box is emptied and cleared when a new fetch or search starts, so a response
     * that arrives after the user cleared the box is ignored.
     */
    boolean isClearKey;

    /**
     * Fetches suggestions for key and switches the bar to input style. Responses are not matched
     * to requests, so whichever arrives last fills the list. Failures are only logged, and the
     * list keeps whatever it showed before.
     */
    private void getKeys(final String key) {
        viewChange(false);
        isClearKey = false;
        imgClearKeyWord.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        NetRequestUtil.getInstance(mContext).get("v1/public/shop/search/keys", map, new HttpRequestCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Drops the response if the box was emptied after the request was sent.
                if (isClearKey) return;
                dataList = new ArrayList<>();
                LogUtil.e("" + jsonArray.toString());
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dataList.add(jsonArray.optString(i));
                    }
                }
                // A new adapter is built for each response, with the key it was requested for.
                SearchKeyListAdapter keyListAdapter = new SearchKeyListAdapter(SearchCategoryActivity.this, dataList, key);
                listView.setAdapter(keyListAdapter);
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("" + msg);

            }

            @Override
            public void onNetError(String error) {
                LogUtil.e("" + error);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the default exit transition for a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        LogUtil.e("onKeyboardChange() called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // canSearch simply mirrors keyboard visibility.
        canSearch = isShow;
        // Reopening the keyboard fetches suggestions for the text already in the box, for example
        // after returning to the box from a search.
        if (isShow) {
            String key = editText.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                getKeys(key);
            }
        }
    }

    /**
     * Every committed search passes through here. Empty keys are ignored. The coupon filter is
     * reset to 0 and deselected, and the fragment is given that filter before searchByKey loads,
     * so each new search starts unfiltered with the current sort order.
     */
    public void getGoodsByKey(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            filter = 0;
            tv_filter_coupon.setSelected(false);
            if (itemFragment != null) {
                itemFragment.setFilter(String.valueOf(filter));
            }
            searchByKey(searchKey);
        }
    }
}
