/*
 * A store page Activity that shows a header (background image, search box, banner, function grid
 * and category tabs) above a paged goods list, with its setup chosen by the integer "type" extra.
 * onCreate sets up helpers and the suggestion ListView. loadInitdata then parses a built-in JSON
 * block for the type, fills the banner, grid and tabs, and starts the first load through getDatas.
 * Goods requests use getApi and getApiParams, and getApiParams reads the selected tab's cid, so
 * choosing a tab changes what is listed. Typing in the search box fetches suggestions from the
 * server into keyList, and a suggestion tap, Enter or the search button opens a result screen.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.HomeNavAdapter;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.SearchKeyListAdapter;
import com.pelrarel.qifei.adapters.StoreGoodsAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.HomeNav;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.beans.StoreTabItem;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.KeyboardChangeListener;
import com.pelrarel.qifei.interf.MyTextWatcher;
import com.pelrarel.qifei.interf.OnTextChangeListener;
import com.pelrarel.qifei.interf.RecyclerScrollListener;
import com.pelrarel.qifei.interf.UrlConvertCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.BannerImageLoader;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.ParseBannerJumpUtil;
import com.pelrarel.qifei.util.PinDDOpenPageUtil;
import com.pelrarel.qifei.util.SoftInputUtil;
import com.pelrarel.qifei.util.StoreGoodsClickHandlerUtil;
import com.pelrarel.qifei.util.TaobaoUrlConvertUtil;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the header buttons, which onClick routes by view id, and
 * KeyBoardListener, so that opening the keyboard reloads suggestions for any text already in the
 * box.
 */
public class JDDescActivity extends BaseLoadDataActivity<NewGoods> implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    /**
     * Store type read from the "type" extra by handlerIntent; 0, 10, 11 and 12 each get their own
     * branches below, and any other value falls into the defaults.
     */
    private int mType = 0;

    public static final String STORE_HOME = "v1/public/shop/jdp/list/home";
    private EditText et_search;
    private View imgClearKeyWord;
    private TabLayout tabLayout;
    /**
     * Banners that parsed successfully in setBanner. Their indices match the banner's image
     * positions, which the click listener uses to look them up. Stays null when there is no banner
     * data.
     */
    private List<Bannel> bannels;
    private RecyclerView recyclerView_header;
    private Banner banner;
    private ViewGroup rl_order_top;
    private ViewGroup rl_tabLayout0;
    private SearchKeyListAdapter searchKeyListAdapter;
    /**
     * Suggestion strings for the search box, refilled by getKeys and read by position when an item
     * is tapped.
     */
    private List<String> keyList;
    private StoreGoodsClickHandlerUtil storeGoodsClickHandlerUtil;
    private View ll_header_bottomview;
    private View llmaylike,line;
    /**
     * Prefix for every analytics event sent from this screen. handlerIntent replaces it for types
     * 11 and 12; other types keep this default.
     */
    private String EVENT_PREFIX = "jingdong_";

    /**
     * Builds the launch Intent. "title" feeds getHeadTitle, and "type" is read into mType by
     * handlerIntent.
     */
    public static Intent getJDDescActivityIntent(Context mContext, String title, int type) {
        Intent intent = new Intent(mContext, JDDescActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // loadInitdata below touches banner, tabLayout and other header views, so it relies on
        // setRecyclerHeader having already run during super.onCreate.
        super.onCreate(savedInstanceState);
        storeGoodsClickHandlerUtil = new StoreGoodsClickHandlerUtil(this);
        // Keyboard show and hide changes are reported to onKeyboardChange.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
        listView = findViewById(R.id.listView);
        rl_order_top = findViewById(R.id.rl_order_top);
        setListView();
        // Runs last; through initTablayout it ends in getDatas, which starts the first goods
        // request once the tabs exist.
        loadInitdata();
    }

    private void setListView() {

        listView.setBackground(DrawableUtil.getGradientDrawable(this, 0, Color.WHITE, 1, getResources().getColor(R.color.divider2)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes keyList directly; getKeys refills that list and then notifies
                // searchKeyListAdapter, which keeps the rows and the list in step.
                String key = keyList.get(position);
                listView.setVisibility(View.GONE);
                jumpSearchResult(key);
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent not to intercept this touch stream, so the suggestion list can
                // scroll inside the scrolling page. Returning false still leaves the event to the
                // list's own handling.
                listView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Starts empty and is filled by getKeys when the user types.
        keyList = new ArrayList<>();
        searchKeyListAdapter = new SearchKeyListAdapter(this, keyList, "");
        listView.setAdapter(searchKeyListAdapter);
    }


    @Override
    public void handlerIntent() {
        // A missing extra gives type 0. Types 11 and 12 switch the analytics prefix, while 0, 10
        // and others keep the default one.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 11) {
            EVENT_PREFIX = "pinduoduo_";
        } else if (mType == 12) {
            EVENT_PREFIX = "weipinhui_";
        }
    }

    @Override
    public boolean getLoadDataOnCreate() {
        // The first load is started by initTablayout calling getDatas once the tabs exist, so
        // getApiParams can read a cid from the selected tab.
        return false;
    }

    @Override
    public void setRecyclerHeader() {
        // With attachToRoot true the returned view is rl_recycler_header itself, so the lookups
        // below search that whole container.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_jddesc_header, rl_recycler_header, true);
        rl_tabLayout0 = header.findViewById(R.id.rl_tabLayout0);
        ll_header_bottomview = header.findViewById(R.id.ll_header_bottomview);
        llmaylike = header.findViewById(R.id.llmaylike);
        line = header.findViewById(R.id.line);
        // Defaults are divider line shown and the llmaylike block hidden; only the type 0 branch
        // below swaps these.
        line.setVisibility(View.VISIBLE);
        llmaylike.setVisibility(View.GONE);
        View btn_onekeyOrderjd = header.findViewById(R.id.btn_onekeyOrderjd);
        btn_onekeyOrderjd.setOnClickListener(this);

        TextView txt_gotoJD = header.findViewById(R.id.txt_gotoJD);
        // The top image's height scales with screen width at a fixed aspect, and the search box
        // top margin is a fixed fraction of that height. On a 1080 px wide screen: 1080*621/1125 =
        // 596 px, and marginTop = 596*114/207 = 328 px. Type 10 and unknown types keep these
        // values.
        int height = (int) (getResources().getDisplayMetrics().widthPixels * 621f / 1125f);
        View ll_top = header.findViewById(R.id.ll_top);
        marginTop = (int) (height * 114f / 207f);
        // Per-type overrides on a 1080 px screen: type 11 gives height 509 and marginTop 327, type
        // 12 gives 504 and 324, and type 0 gives 610 and 328. All three hide the one-key order
        // button. txt_gotoJD is hidden for 0 and 12 and relabelled for 11.
        if (mType == 11) {
            ll_top.setBackgroundResource(R.mipmap.pdd_header_bg);
            height = (int) (getResources().getDisplayMetrics().widthPixels * 531f / 1125f);
            btn_onekeyOrderjd.setVisibility(View.GONE);
            marginTop = (int) (height * 114f / 177f);
            txt_gotoJD.setText("去拼多多逛逛");
        } else if (mType == 12) {
            ll_top.setBackgroundResource(R.mipmap.weipinhui);
            height = (int) (getResources().getDisplayMetrics().widthPixels * 7f / 15f);
            btn_onekeyOrderjd.setVisibility(View.GONE);
            marginTop = (int) (height * 114f / 177f);
            txt_gotoJD.setVisibility(View.GONE);
        } else if (mType == 0) {
            ll_top.setBackgroundResource(R.mipmap.taob_header_bg);
            height = (int) (getResources().getDisplayMetrics().widthPixels * 636f / 1125f);
            btn_onekeyOrderjd.setVisibility(View.GONE);
            marginTop = (int) (height * 114f / 212f);
            txt_gotoJD.setVisibility(View.GONE);
            llmaylike.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        }
        // These new params replace the ones ll_top had from its XML, so any margins or rules set
        // there are dropped.
        RelativeLayout.LayoutParams params_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        ll_top.setLayoutParams(params_top);
        View ll_search = header.findViewById(R.id.ll_search);

        ll_search.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white), 0, 0));

        // marginTop is also read in getKeys to place the suggestion list just below the search
        // box.
        RelativeLayout.LayoutParams params_search = (RelativeLayout.LayoutParams) ll_search.getLayoutParams();
        // If the view has no params yet, the margin is skipped.
        if (params_search != null) {
            params_search.topMargin = marginTop;
        }
        et_search = header.findViewById(R.id.et_srarch);
        imgClearKeyWord = header.findViewById(R.id.imgClearKeyWord);
        txt_gotoJD.setOnClickListener(this);
        header.findViewById(R.id.txt_gosearch).setOnClickListener(this);
        btn_onekeyOrderjd.setOnClickListener(this);
        recyclerView_header = header.findViewById(R.id.recyclerView_header);
        // Three columns; type 11's built-in data has exactly three activity items, which fill one
        // row.
        recyclerView_header.setLayoutManager(new GridLayoutManager(this, 3));
        banner = header.findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // bannels stays null when the built-in data has no banner, so taps are ignored
                // then.
                if (bannels == null) {
                    return;
                }
                // The bounds check keeps an out-of-range position from throwing. The event name
                // appends the position, e.g. the default prefix plus "banner2" for the third
                // banner.
                if (position >= 0 && position < bannels.size()) {
                    Bannel mNewPeopleBannel = bannels.get(position);
                    if (mNewPeopleBannel != null) {
                        MobclickAgent.onEvent(JDDescActivity.this, EVENT_PREFIX + "banner" + position);
                        ParseBannerJumpUtil.jumpByBannerType(JDDescActivity.this, mNewPeopleBannel);
                    }
                }
            }
        });
        recyclerView_header.clearFocus();
        tabLayout = header.findViewById(R.id.tabLayout);
        imgClearKeyWord.setOnClickListener(this);
        setEditTextListener();
        // Makes the tabs sticky. Once scroll y reaches the bottom of ll_header_bottomview,
        // tabLayout moves from the header container into rl_order_top, and it moves back when
        // scrolled above that point. The parent checks allow one move per crossing, since adding a
        // view that already has a parent throws. This only happens while rl_tabLayout0 is visible,
        // that is, when there is more than one tab.
        setRecyclerScrollListener(new RecyclerScrollListener() {
            @Override
            public void onScrolled(int y) {
                if (rl_tabLayout0.getVisibility() == View.VISIBLE) {
                    if (y >= ll_header_bottomview.getBottom()) {
                        if (tabLayout.getParent() != rl_order_top) {
                            rl_tabLayout0.removeView(tabLayout);
                            rl_order_top.addView(tabLayout);
                        }
                    } else {
                        if (tabLayout.getParent() != rl_tabLayout0) {
                            rl_order_top.removeView(tabLayout);
                            rl_tabLayout0.addView(tabLayout);
                        }
                    }
                }
            }
        });
    }

    private void setEditTextListener() {
        et_search.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String text) {
                // Runs on each text change. Non-empty text shows the clear button and requests
                // suggestions, so every edit sends one request. Emptied text hides both the clear
                // button and the suggestion list.
                String key = text;
                LogUtil.e("afterTextChanged" + text);
                if (!TextUtils.isEmpty(key)) {
                    imgClearKeyWord.setVisibility(View.VISIBLE);
                    getKeys(key);
                } else {
                    imgClearKeyWord.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        }));
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter triggers the search only on key up and only with non-blank trimmed text.
                // Key down and blank text return false, so the EditText handles them normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {  //判断是否为回车键
                    String key = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(key) && event.getAction() == KeyEvent.ACTION_UP) {
                        // Reuses the search button's handler by finding that button from the root
                        // view, so the search logic stays in onClick.
                        onClick(v.getRootView().findViewById(R.id.txt_gosearch));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public String getApi() {
        return "v1/public/shop/coupon/index";
    }

    @Override
    public HashMap getApiParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("filter", "0");
        map.put("src", "home");
        map.put("order", "0");
        // cid comes from the selected tab; "0" is sent when tabs are not built yet or no tab is
        // selected. The tab position indexes tabs directly, which matches because initTablayout
        // adds one tab per item in the same order.
        map.put("cid", tabs == null || tabLayout.getSelectedTabPosition() < 0 ? "0" : tabs.get(tabLayout.getSelectedTabPosition()).cid);
        // utdid comes from the default preferences, sex from the app preferences, and type sends
        // mType as text.
        map.put("utdid", SPConfigManager.getInstance().getDefaultSpString("SP_UTDID"));
        map.put("type", String.valueOf(mType));
        map.put("sex", SPConfigManager.getInstance().getString("sex"));
        return map;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        // Type 0 lists goods with NewGoodsAdapter2 in one column. Every other type uses
        // StoreGoodsAdapter, which also receives mType.
        if (mType == 0) {
            NewGoodsAdapter2 adapter = new NewGoodsAdapter2(this, datas);
            adapter.setColumnCount(1);
            return adapter;
        }
        return new StoreGoodsAdapter(mContext, datas, mType);
    }


    @Override
    public NewGoods getItem(JSONObject jsonObject) {
        NewGoods newGoods = new NewGoods();
        newGoods.fromJson(jsonObject);
        return newGoods;
    }


    @Override
    public String getHeadTitle() {
        // The title comes from the "title" extra set by getJDDescActivityIntent, and is null when
        // the activity is launched without it.
        return getIntent().getStringExtra("title");
    }

    /**
     * Category tabs built by initTablayout, one per cid entry, in tab order; null until then.
     */
    List<StoreTabItem> tabs;

    private void loadInitdata() {
        // Built-in header data stands in for a server call. "banner" feeds setBanner, "activity"
        // the function grid, and "cid" the tabs, whose id becomes the cid request parameter. The
        // default block, used for types other than 10 and 11, has no banner or activity and only
        // one tab, so the page shows the search box and goods list with the tabs hidden.
        String json = "{\n" +
                "    \"activity\": [],\n" +
                "    \"banner\": [],\n" +
                "    \"cid\": [\n" +
                "        {\n" +
                "            \"id\": \"0\",\n" +
                "            \"name\": \"爆款\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        // Type 10 has no banner and no "activity" key; optJSONArray then returns null, so the grid
        // collapses. It has 17 tabs with ids 0 to 16.
        if (mType == 10) {
            json = "{\n" +
                    "    \"banner\": [],\n" +
                    "    \"cid\": [\n" +
                    "        {\n" +
                    "            \"id\": \"0\",\n" +
                    "            \"name\": \"精选\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"1\",\n" +
                    "            \"name\": \"居家日用\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"2\",\n" +
                    "            \"name\": \"食品\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"3\",\n" +
                    "            \"name\": \"生鲜\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"4\",\n" +
                    "            \"name\": \"图书\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"5\",\n" +
                    "            \"name\": \"美妆个护\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"6\",\n" +
                    "            \"name\": \"母婴\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"7\",\n" +
                    "            \"name\": \"数码家电\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"8\",\n" +
                    "            \"name\": \"内衣\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"9\",\n" +
                    "            \"name\": \"配饰\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"10\",\n" +
                    "            \"name\": \"女装\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"11\",\n" +
                    "            \"name\": \"男装\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"12\",\n" +
                    "            \"name\": \"鞋品\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"13\",\n" +
                    "            \"name\": \"家装家纺\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"14\",\n" +
                    "            \"name\": \"文娱车品\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"15\",\n" +
                    "            \"name\": \"箱包\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"16\",\n" +
                    "            \"name\": \"户外运动\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";
        } else if (mType == 11) {
            // Type 11 has three activity entries for the three-column grid and 18 tabs. Their ids,
            // negative ones included, are passed unchanged as cid.
            json = "{\n" +
                    "    \"activity\": [\n" +
                    "        {\n" +
                    "            \"ad_name\": \"pin\",\n" +
                    "            \"ad_type\": \"pin_store\",\n" +
                    "            \"desc\": \"最高存100%\",\n" +
                    "            \"id\": \"1082826022899945484\",\n" +
                    "            \"picture\": \"http:\\/\\/cdn.shop.example\\/tqb_pindd_hb_icon@3x.png\",\n" +
                    "            \"title\": \"天天拆红包\",\n" +
                    "            \"url\": \"https:\\/\\/mobile.yangkeduo.com\\/duo_three_red_packet.html?pid=PDD_PID_PLACEHOLDER&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\n" +
                    "            \"url_link_name\": \"pin\",\n" +
                    "            \"url_link_type\": \"pin_store\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"ad_name\": \"pin\",\n" +
                    "            \"ad_type\": \"pin_store\",\n" +
                    "            \"desc\": \"最高存100%\",\n" +
                    "            \"id\": \"1082826022899945485\",\n" +
                    "            \"picture\": \"http:\\/\\/cdn.shop.example\\/tqb_pindd_zp_icon@3x.png\",\n" +
                    "            \"title\": \"转盘抽免单\",\n" +
                    "            \"url\": \"https:\\/\\/mobile.yangkeduo.com\\/duo_roulette.html?pid=PDD_PID_PLACEHOLDER&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\n" +
                    "            \"url_link_name\": \"pin\",\n" +
                    "            \"url_link_type\": \"pin_store\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"ad_name\": \"pin\",\n" +
                    "            \"ad_type\": \"pin_store\",\n" +
                    "            \"desc\": \"最高8折\",\n" +
                    "            \"id\": \"1082826022899945486\",\n" +
                    "            \"picture\": \"http:\\/\\/cdn.shop.example\\/tqb_pindd_hf_icon@3x.png\",\n" +
                    "            \"title\": \"话费充值\",\n" +
                    "            \"url\": \"https:\\/\\/mobile.yangkeduo.com\\/duo_transfer_channel.html?resourceType=39997&pid=PDD_PID_PLACEHOLDER&cpsSign=CPS_SIGN_PLACEHOLDER&duoduo_type=2\",\n" +
                    "            \"url_link_name\": \"pin\",\n" +
                    "            \"url_link_type\": \"pin_store\"\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"cid\": [\n" +
                    "        {\n" +
                    "            \"id\": \"-1\",\n" +
                    "            \"name\": \"精选\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"-11\",\n" +
                    "            \"name\": \"清仓\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"15\",\n" +
                    "            \"name\": \"百货\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"4\",\n" +
                    "            \"name\": \"母婴\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"1\",\n" +
                    "            \"name\": \"食品\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"14\",\n" +
                    "            \"name\": \"女装\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"18\",\n" +
                    "            \"name\": \"电器\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"1281\",\n" +
                    "            \"name\": \"鞋包\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"1282\",\n" +
                    "            \"name\": \"内衣\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"16\",\n" +
                    "            \"name\": \"美妆\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"743\",\n" +
                    "            \"name\": \"男装\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"13\",\n" +
                    "            \"name\": \"水果\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"818\",\n" +
                    "            \"name\": \"家纺\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"2478\",\n" +
                    "            \"name\": \"文具\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"1451\",\n" +
                    "            \"name\": \"运动\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"2048\",\n" +
                    "            \"name\": \"汽车\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"1917\",\n" +
                    "            \"name\": \"家装\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\": \"2974\",\n" +
                    "            \"name\": \"家具\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";
        }
        try {
            // A JSONException stops everything after the failing step, leaving the later header
            // sections in their layout defaults.
            JSONObject object = new JSONObject(json);
            JSONArray bannerJsonArray = object.optJSONArray("banner");
            // A missing or empty banner array hides the banner.
            if (bannerJsonArray != null && bannerJsonArray.length() > 0) {
                banner.setVisibility(View.VISIBLE);
                setBanner(bannerJsonArray);
            } else {
                banner.setVisibility(View.GONE);
            }
            JSONArray activity = object.optJSONArray("activity");
            if (activity != null && activity.length() > 0) {
                recyclerView_header.setVisibility(View.VISIBLE);
                initRecyclerHeader(activity);
            } else {
                // Without activity data the grid is shrunk to a match-parent box 1 px high rather
                // than hidden. The LinearLayout params type means its parent must be a
                // LinearLayout.
                recyclerView_header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            JSONArray cidsJsonArray = object.optJSONArray("cid");
            // Without cid data initTablayout does not run, so no tabs are built and getDatas is
            // not called from here.
            if (cidsJsonArray != null && cidsJsonArray.length() > 0) {
                initTablayout(cidsJsonArray);
            } else {
                rl_tabLayout0.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void initTablayout(JSONArray cidsJsonArray) {
        // Entries that are not JSON objects are skipped with a logged stack trace. A missing name
        // or id becomes an empty string through optString.
        tabs = new ArrayList<>();
        for (int i = 0; i < cidsJsonArray.length(); i++) {
            try {
                JSONObject jsonObject = cidsJsonArray.getJSONObject(i);
                tabs.add(new StoreTabItem(jsonObject.optString("name"), jsonObject.optString("id")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (StoreTabItem tab : tabs) {
            // TabLayout selects the first tab it is given when none is selected. That happens
            // before the listener below exists, so building the tabs triggers no refreshData.
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabItem(tab.title)));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Logs an event with the tab index, repaints every tab, then calls refreshData,
                // whose request picks up the new cid from getApiParams.
                int INDEX = tab.getPosition();
                MobclickAgent.onEvent(JDDescActivity.this, EVENT_PREFIX + "selectbyType" + INDEX);
                setTabSelected(INDEX);
                refreshData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Paints tab 0 as selected to match TabLayout's automatic first selection.
        setTabSelected(0);
        // With one tab, as in the default data, the strip is hidden, which also turns off the
        // sticky-tab move in the scroll listener.
        if (tabs.size() > 1) {
            rl_tabLayout0.setVisibility(View.VISIBLE);
        } else {
            rl_tabLayout0.setVisibility(View.GONE);
        }
        // First goods request, made only after tabs exist so getApiParams finds a selected tab.
        getDatas();
    }

    private void setTabSelected(int position) {
        // Every tab is repainted on each selection. The selected one gets main_color and shows its
        // image; the others get black0 and hide it. Selecting index 2 of 5 paints 0, 1, 3 and 4
        // black0 and 2 main_color.
        int parentSize = tabLayout.getTabCount();
        for (int i = 0; i < parentSize; i++) {
            if (i != position) {
                setTabTextColor(i, R.color.black0, false);
            } else {
                setTabTextColor(i, R.color.main_color, true);
            }
        }
    }

    private void setTabTextColor(int position, int colorId, boolean showImage) {
        // The custom view from createTabItem is cast to LinearLayout, so the root of
        // view_store_tabitem must be one. Only its direct children are checked.
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getTabAt(position).getCustomView();
        if (mTabStrip != null) {
            for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                View tabView = mTabStrip.getChildAt(j);
                if (tabView instanceof TextView) {
                    TextView mTextView = (TextView) tabView;
                    mTextView.setTextColor(getResources().getColor(colorId));
                }
                if (tabView instanceof ImageView) {
                    ImageView imageView = (ImageView) tabView;
                    imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
                }
                tabView.invalidate();
            }

        }
    }

    private View createTabItem(String name) {
        // Each tab's view is built here and later recolored by setTabTextColor through its
        // TextView and ImageView children.
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_store_tabitem, null);
        TextView tv = tabView.findViewById(R.id.tab_content_text);
        tv.setText(name);
        tv.setTextColor(R.drawable.selector_tabtext_wxshare);
        return tabView;
    }


    private void setBanner(JSONArray jsonArray) {
        // Only banners whose fromJson returns true are kept, and the image list is built from that
        // filtered list. A banner position therefore always indexes the same entry in bannels.
        bannels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Bannel bannel = new Bannel();
            if (bannel.fromJson(jsonObject)) {
                bannels.add(bannel);
            }
        }
        List<String> bannerImageUrls = new ArrayList<>();
        for (int i = 0; i < bannels.size(); i++) {
            bannerImageUrls.add(bannels.get(i).getPic());
        }
        banner.setImages(bannerImageUrls);
        // Advances every 5000 ms once started.
        banner.setDelayTime(5000);
        banner.start();
    }

    private void initRecyclerHeader(JSONArray jsonArray) {
        List<HomeNav> listNavs = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Missing keys become empty strings through optString; the final false is passed
                // as is for every item.
                listNavs.add(new HomeNav(jsonObject.optString("id"), jsonObject.optString("ad_name")
                        , jsonObject.optString("ad_type"), jsonObject.optString("desc")
                        , jsonObject.optString("picture"), jsonObject.optString("title"), jsonObject.optString("url"), false));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every type with activity data uses this grid-item layout; only type 11's built-in data
        // has any.
        HomeNavAdapter adapter = new HomeNavAdapter(this, listNavs, 0, R.layout.item_pinduoduonav);
        recyclerView_header.setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<HomeNav>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, HomeNav homeNav, int position) {
                MobclickAgent.onEvent(JDDescActivity.this, EVENT_PREFIX + "funcitem" + position);
                // Rebuilds a Bannel from the HomeNav so that grid taps follow the same
                // ParseBannerJumpUtil routing as banner taps. ad_name becomes the Bannel type, and
                // ad_type its ad type.
                Bannel bannel = new Bannel();
                bannel.setType(homeNav.getAdName());
                bannel.setUrl(homeNav.getUrl());
                bannel.setTitle(homeNav.getTitle());
                bannel.setPic(homeNav.getPicture());
                bannel.setAdType(homeNav.getAdType());
                bannel.setId(homeNav.getId());
                ParseBannerJumpUtil.jumpByBannerType(mContext, bannel);
            }
        });
    }

    private void jumpSearchResult(String key) {
        // Hides suggestions before leaving so they are closed when the user comes back.
        listView.setVisibility(View.GONE);
        // mType is passed along so the result screen searches the same store type.
        farwordIntent(StoreSearchResultActivity.startStoreSearchResultActivity(this, key, mType));
    }

    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewGoods>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, NewGoods newGoods, int position) {
                // Goods with a non-zero type go through storeGoodsClickHandlerUtil.getShowPageUrl;
                // type 0 goods open GoodsDetailActivity directly.
                if (newGoods.getType() != 0) {
                    storeGoodsClickHandlerUtil.getShowPageUrl(newGoods);
                } else {
                    farwordIntent(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, newGoods));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_gosearch:
                // The event is sent before the empty check, so a tap with an empty box is still
                // logged but does nothing else.
                MobclickAgent.onEvent(this, EVENT_PREFIX + "searchbykey");
                // Not trimmed here, unlike the Enter path, so text made only of spaces passes this
                // check when the button is tapped.
                String key = et_search.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                SoftInputUtil.getInstanse().hideSoftInput(this);
                // Type 0 searches in SearchCategoryActivity, passing type 1 and the key. Other
                // types use StoreSearchResultActivity through jumpSearchResult.
                if (mType == 0) {
                    Intent intent3 = new Intent(this, SearchCategoryActivity.class);
                    intent3.putExtra("type", 1);
                    intent3.putExtra("searchKey", key);
                    farwordIntent(intent3);
                    listView.setVisibility(View.GONE);
                } else {
                    jumpSearchResult(key);
                }
                break;
            case R.id.btn_onekeyOrderjd:
                // Only sends an analytics event. setRecyclerHeader hides this button for types 0,
                // 11 and 12.
                MobclickAgent.onEvent(this, EVENT_PREFIX + "gotoJDCart");
                break;
            case R.id.imgClearKeyWord:
                // Clearing the text also fires the text watcher, which hides the suggestion list.
                imgClearKeyWord.setVisibility(View.GONE);
                et_search.setText("");
                break;
            case R.id.txt_gotoJD:
                MobclickAgent.onEvent(this, EVENT_PREFIX + "gohome");
                // Start page for every type but 11, which swaps in its own page below.
                String jdUrl = "http://m.jd.com";
                if (mType == 11) {
                    jdUrl = "https://mobile.yangkeduo.com/duo_cms_mall.html";
                }
                //转链生成用户自己的推广链接
                TaobaoUrlConvertUtil.getInstance().getConvertUrl(this, jdUrl, null, new UrlConvertCallback() {
                    @Override
                    public void urlCallback(String convertUrl) {
                        // Type 10 opens the converted link through
                        // storeGoodsClickHandlerUtil.openUrlByJDSDK; all other types go through
                        // PinDDOpenPageUtil.
                        if (mType == 10) {
                            if (storeGoodsClickHandlerUtil != null) {
                                storeGoodsClickHandlerUtil.openUrlByJDSDK(convertUrl);
                            }
                        } else {//PDD跟VIP都用该方法
                            PinDDOpenPageUtil.openPage(JDDescActivity.this, convertUrl, true);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Only the opening matters. When the keyboard appears over existing text, suggestions are
        // fetched again; hiding the keyboard leaves the list as it is.
        if (isShow) {
            String key = et_search.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                getKeys(key);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open suggestion list and consumes the key; the next Back goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取搜索联想关键字
     */
    private void getKeys(String key) {
        // Sends one request per call. A successful reply replaces keyList wholesale and then shows
        // or hides the list.
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        NetRequestUtil.getInstance(this).get("v1/public/shop/search/keys", map, new HttpRequestCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                // Cleared first so old suggestions never mix with the new ones.
                keyList.clear();
                JSONArray jsonArray = (JSONArray) o;
                LogUtil.e("" + jsonArray);
                // A null result leaves keyList empty, so the block below hides the list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keyList.add(jsonArray.optString(i));
                    }
                }
                if (keyList.size() > 0) {
                    // Layout is set only when the list turns visible. A top margin of marginTop
                    // plus dp2px(40) puts it below the search box, and its height is fixed at
                    // dp2px(200). With marginTop 328 px and dp2px(40) at 120 px, the margin is 448
                    // px.
                    if (listView.getVisibility() != View.VISIBLE) {
                        listView.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams params_listView = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        if (params_listView != null) {
                            params_listView.topMargin = marginTop + DisplayUtil.dp2px(40);
                            params_listView.height = DisplayUtil.dp2px(200);
                            listView.requestLayout();
                        }
                    }
                    // Passes the key this request was made for to the adapter before redrawing.
                    searchKeyListAdapter.setmKey(key);
                    searchKeyListAdapter.notifyDataSetChanged();
                } else {
                    // Notifies first so the adapter drops the old rows, then hides the list.
                    searchKeyListAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(int i, String s) {
                // Failures only log; the list stays as it was.
                LogUtil.e("" + s);
            }

            @Override
            public void onNetError(String s) {
                LogUtil.e("" + s);
            }
        });
    }

}
