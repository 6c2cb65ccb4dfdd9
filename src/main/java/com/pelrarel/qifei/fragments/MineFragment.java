/*
 * Builds the "mine" tab screen. It binds the signed-in User to the layout, fills two four-column
 * grids (fixed shortcuts and a tool list read from stored JSON), runs a stored banner carousel and
 * routes taps to other screens. initView must run before the rest, because it sets user, the
 * adapters and the listeners that later callbacks read. Two requests keep state fresh:
 * getRefererData fills mRefererInfo for the referer dialog, and refreshUserCount copies profit and
 * invite totals into user and saves them. Pull-to-refresh fires both requests, and after the first
 * resume onResume reruns setMyInfo and a throttled refreshUserCount.
 */
package com.pelrarel.qifei.fragments;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ciyun.appfanlishop.views.MyScrollView;
import com.pelrarel.qifei.BR;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.ApplyCodeEntryActivity;
import com.pelrarel.qifei.activitys.CollectionActivity;
import com.pelrarel.qifei.activitys.IncomeCenterActivity;
import com.pelrarel.qifei.activitys.JtyFHActivity;
import com.pelrarel.qifei.activitys.MyOrdersActivity;
import com.pelrarel.qifei.activitys.MyTeamActivity;
import com.pelrarel.qifei.activitys.SetAlipayOrWxActivity;
import com.pelrarel.qifei.activitys.SetinfoActivity;
import com.pelrarel.qifei.activitys.SharePosterActivity;
import com.pelrarel.qifei.activitys.WithdrawalActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.adapters.MineFuncAdapter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.MineItem;
import com.pelrarel.qifei.beans.RefererInfo;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.dialog.MyshifuDialog;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.config.ConfigKeys;
import com.pelrarel.qifei.http.config.ProjectInit;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.MyScrollViewListener;
import com.pelrarel.qifei.interf.ScrollToEndCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.BannerImageLoader;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.ParseBannerJumpUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {


    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.ll_top)
    View ll_top;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.tv_toptitle)
    View tv_toptitle;

    @BindView(R.id.view_top)
    View view_top;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;


    @BindView(R.id.img_head)
    ImageView img_head;


    @BindView(R.id.tv_nick)
    TextView tv_nick;

    @BindView(R.id.tv_invitecode)
    TextView tv_invitecode;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    /**
     * Its state is stored under HIDDEN_IVTCODE and copied into user.setHiddenCode on every change.
     */
    @BindView(R.id.tv_hidden)
    CheckBox tv_hidden;
    @BindView(R.id.tv_setwx)
    TextView tv_setwx;

    @BindView(R.id.tv_guafenpoint)
    TextView tv_guafenpoint;
    @BindView(R.id.tv_canexchange)
    TextView tv_canexchange;
    @BindView(R.id.tv_waitjiesuan)
    TextView tv_waitjiesuan;
    @BindView(R.id.tv_hasjiesuan)
    TextView tv_hasjiesuan;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.recyclerView_order)
    RecyclerView recyclerView_order;


    private MineFuncAdapter mineFuncAdapter_order;

@BindView(R.id.banner)
Banner banner;
    @BindView(R.id.recyclerView_tool)
    RecyclerView recyclerView_tool;
    private MineFuncAdapter mineFuncAdapter_tool;

    /**
     * Set in initView and bound to the layout; refreshUserCount writes server totals into this
     * same object before saving it, so the binding and storage share one instance.
     */
    User user = null;


    /**
     * Four fixed entries with ids 0 to 3, which the order grid's click handler maps to screens.
     */
    private List<MineItem> itemsOrder;

    private List<MineItem> itemsTool;
    /**
     * Holds only the carousel entries whose fromJson succeeded; a carousel position indexes this
     * list directly.
     */
    private List<Bannel> myBanners;
    /**
     * Each Bannel is appended in the same loop iteration as its itemsTool entry, so a grid
     * position selects the matching Bannel for the fallback jump.
     */
    private List<Bannel> bannelsTool;

    //是否已执行过onResume（首次进入时不刷新）
    private boolean resumedBefore;


    public MineFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initView() {
        // Stamps the current time under the "refreshUser" key, the same key onResume passes to
        // Tool.isTimingToGet.
        SPConfigManager.getInstance().setSpLong("refreshUser", System.currentTimeMillis());
        user = ((TaoddApplication) getContext().getApplicationContext()).getSignedInUser();
        // 绑定 user 变量
        viewDataBinding.setVariable(BR.user, user);

        GlideApp.with(mContext).load(user.getHeadPic()).into(img_head);

        // statusHeight stays 0 below KitKat or when has_statusbar is stored as true; otherwise it
        // is the measured status bar height. Both spacers are sized from it: with a 60 px status
        // bar, statusBarView is 60 px tall and view_top is dp2px(50) + 60.
        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean hasStatusbar = SPConfigManager.getInstance().getBoolean("has_statusbar");
            if (!hasStatusbar) {
                statusHeight = DisplayUtil.getStatusBarHeight(mContext);
            }
        }

        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = statusHeight;
        ViewGroup.LayoutParams lp2 = view_top.getLayoutParams();
        lp2.height = DisplayUtil.dp2px(50) + statusHeight;

        // 透明白色
        ll_top.setBackgroundColor(0x00FFFFFF);
        // The header starts fully transparent; the listener gets the header, a 60 dp distance and
        // white, and its callback shows tv_toptitle when suc is true and hides it otherwise.
        scrollView.setScrollViewListener(new MyScrollViewListener(ll_top, DisplayUtil.dp2px(60), R.color.white, new ScrollToEndCallback() {
            @Override
            public void scrollToEnd(boolean suc) {
                tv_toptitle.setVisibility(suc ? View.VISIBLE : View.GONE);
            }
        }));

        // 设置下拉刷新按钮的颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FB6202));

        //设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests start without being awaited; the spinner is cleared after a fixed
                // 600 ms through the host activity's handler, whether or not either request has
                // finished.
                getRefererData();

                refreshUserCount();
                getBaseActivity().mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 600);
            }
        });

        // Derives inviteCode before tv_copy can be tapped.
        setMyInfo();


        // Vertical scrolling is turned off on the grid, leaving scrolling to the enclosing
        // scrollView.
        recyclerView_order.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        itemsOrder = new ArrayList<>();
        itemsOrder.add(new MineItem(0, "", R.mipmap.mine_syzx, "收益中心"));
        itemsOrder.add(new MineItem(1, "", R.mipmap.mine_ddzx, "订单中心", 0));
        itemsOrder.add(new MineItem(2, "", R.mipmap.mine_wodetd, "我的团队"));
        itemsOrder.add(new MineItem(3, "", R.mipmap.mine_yqhy, "邀请好友"));
        mineFuncAdapter_order = new MineFuncAdapter(mContext, itemsOrder);
        recyclerView_order.setAdapter(mineFuncAdapter_order);
        // A tap clears the item's count and redraws the whole grid before navigating; an id
        // outside 0 to 3 only clears the count.
        mineFuncAdapter_order.setOnItemClickListener((view, holder, item, position) -> {
            item.setCount(0);
            mineFuncAdapter_order.notifyDataSetChanged();
            if (item.getId() == 3) {
                forward(SharePosterActivity.class);
            } else if (item.getId() == 0) {
                forward(IncomeCenterActivity.class);
            } else if (item.getId() == 1) {
                forward(MyOrdersActivity.class);
            } else if (item.getId() == 2) {
                forward(MyTeamActivity.class);
            }
        });


        recyclerView_tool.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        itemsTool = new ArrayList<>();
        bannelsTool = new ArrayList<>();
        // Parses the stored "mine_tool" array; each object supplies picture, title and ad_name
        // (kept as the item type), with the loop index as the id. The inner catch skips a
        // malformed entry, and a missing or unparseable array leaves both lists empty and the grid
        // blank.
        try {
            JSONArray jsonArray = new JSONArray(SPConfigManager.getInstance().getString("mine_tool"));
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jBanner = jsonArray.getJSONObject(i);
                    MineItem banner = new MineItem(i, jBanner.optString("picture"), 0, jBanner.optString("title"));
                    banner.setType(jBanner.optString("ad_name"));
                    itemsTool.add(banner);
                    Bannel banner1 = new Bannel();
                    banner1.fromJson(jBanner);
                    bannelsTool.add(banner1);

                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
        mineFuncAdapter_tool = new MineFuncAdapter(mContext, itemsTool);
        recyclerView_tool.setAdapter(mineFuncAdapter_tool);
        // Four known type strings open fixed screens or the referer dialog; any other type falls
        // back to a generic jump using the Bannel at the same position.
        mineFuncAdapter_tool.setOnItemClickListener((view, holder, item, position) -> {
            if ("MyInviteCode".equals(item.getType())) {
                forward(ApplyCodeEntryActivity.class);
            } else if ("MyCollect".equals(item.getType())) {
                forward(CollectionActivity.class);
            } else if ("FindOrder".equals(item.getType())) {
                // The page URL is the configured API host followed by a fixed path.
                X5WebViewActivity.startWebViewActivity(mContext, ProjectInit.getConfiguration(ConfigKeys.API_HOST) + "appInnerHtml/tj-findOrder.html", "");
            } else if ("FriendInfo".equals(item.getType())) {
                openRefererDialog();
            } else {
                ParseBannerJumpUtil.jumpByBannerType(mContext, bannelsTool.get(position));
            }
        });

        // The saved state is applied before the listener is attached, so restoring it writes
        // nothing back to preferences; for the same reason user is updated by hand here.
        tv_hidden.setChecked(SPConfigManager.getInstance().getBoolean("HIDDEN_IVTCODE"));
        user.setHiddenCode(tv_hidden.isChecked());
        tv_hidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPConfigManager.getInstance().setBoolean("HIDDEN_IVTCODE", b);
                user.setHiddenCode(b);
            }
        });

        // setFlags replaces the paint's existing flags with underline plus anti-aliasing.
        tv_copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线

        setMyBanner();
    }

    /**
     * Chooses the code that tv_copy copies: the exclusive code when Tool.isEmptyNull reports it as
     * non-empty, else ivtCode. With a null user, inviteCode keeps its previous value.
     */
    private void setMyInfo() {
        if (user != null) {
            inviteCode = user.getIvtCode();
            if (!Tool.isEmptyNull(user.getExclusiveCode())) {
                inviteCode = user.getExclusiveCode();
            }
        }
    }

    private MyshifuDialog refererDialog;
    private RefererInfo mRefererInfo;

    /**
     * Reads "mine_banner" through getDefaultSpString and keeps only entries whose fromJson returns
     * true. If no entries are usable, or any exception occurs while parsing or configuring, the
     * banner is hidden; the return after start() is what skips the final hide on success.
     */
    private void setMyBanner() {
        String sp = SPConfigManager.getInstance().getDefaultSpString("mine_banner");
        try {
            myBanners = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(sp);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jBanner = jsonArray.getJSONObject(i);
                Bannel banner = new Bannel();
                boolean suc = banner.fromJson(jBanner);
                if (suc) {
                    myBanners.add(banner);
                }
            }
            if (myBanners == null || myBanners.size() <= 0) {
                banner.setVisibility(View.GONE);
                return;
            }
            banner.setVisibility(View.VISIBLE);
            banner.setImageLoader(new BannerImageLoader(10));
            banner.setOnBannerListener(mOnBannerListener);
            //设置高宽比
            int h = (int) (16 * getContext().getResources().getDisplayMetrics().widthPixels / 75f);
            ViewGroup.LayoutParams lp = banner.getLayoutParams();
            lp.height = h;
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < myBanners.size(); ++i) {
                urls.add(myBanners.get(i).getPic());
            }
            banner.setImages(urls);
            banner.setDelayTime(5000);//设置轮播时间
            banner.start();

            return;
        } catch (Exception e) {

        }
        banner.setVisibility(View.GONE);


    }

    /**
     * Ignores positions outside myBanners, then logs an analytics event named after the position
     * (position 2 logs "home_banner2") and jumps according to the banner type.
     */
    private OnBannerListener mOnBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            //轮播图点击
            if (position < 0 || position >= myBanners.size()) {
                return;
            }
            MobclickAgent.onEvent(mContext, "home_banner" + position);
            ParseBannerJumpUtil.jumpByBannerType(getContext(), myBanners.get(position));
        }


    };

    /**
     * The code copied to the clipboard; only setMyInfo assigns it.
     */
    private String inviteCode;

    /**
     * Loads only the referer info; the user totals come from refreshUserCount.
     */
    @Override
    public void getDatas() {
        getRefererData();
    }


    /**
     * One handler serves six clickable views; img_head and img_set both open SetinfoActivity.
     */
    @OnClick({R.id.tv_copy, R.id.tv_setwx, R.id.tv_lookexc, R.id.exc_now, R.id.img_head, R.id.img_set})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                Tool.copyText(mContext, inviteCode, "邀请码复制成功");
                break;
            case R.id.tv_setwx:
                forward(SetAlipayOrWxActivity.startSetAlipayOrWxActivity(mContext, SetAlipayOrWxActivity.TYPE_WX));
                break;
            case R.id.tv_lookexc:
                forward(JtyFHActivity.class);
                break;
            case R.id.exc_now:
                forward(WithdrawalActivity.class);
                break;
            case R.id.img_head:
            case R.id.img_set:
                forward(SetinfoActivity.class);
                break;
        }
    }



    /**
     * The first resume comes after initView has done its own setup, so it only sets the flag.
     * Later resumes recompute inviteCode and call refreshUserCount when Tool.isTimingToGet allows
     * it for the "refreshUser" key with a 300000 ms (five-minute) window.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumedBefore) {
            setMyInfo();
            if (Tool.isTimingToGet("refreshUser", 300000)) {
                refreshUserCount();
            }
        }

        resumedBefore = true;
    }

    /**
     * Needs mRefererInfo from a successful getRefererData; without it the method logs and shows a
     * short toast. The dialog is created once and reused, and it gets the latest info only when it
     * is not already showing, so a visible dialog is left as it is.
     */
    private void openRefererDialog() {
        if (mRefererInfo != null) {
            if (refererDialog == null) {
                refererDialog = new MyshifuDialog(mContext, mRefererInfo);
                refererDialog.show();
            } else {
                if (!refererDialog.isShowing()) {
                    refererDialog.setRefererInfo(mRefererInfo);
                    refererDialog.show();
                }
            }
        } else {
            LogUtil.e("mRefrereInfo is null");
            Toasty.normal(getActivity(), "您没有师傅哦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取师傅信息
     */
    private void getRefererData() {
        HashMap<String, String> params = new HashMap<>();
        // Each success replaces mRefererInfo with a new object parsed from the "data" member.
        // Failures and network errors are ignored, which keeps the previous info (null until the
        // first success).
        NetRequestUtil.getInstance(mContext).get("v1/users/referer/info", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(jsonObject.toString());
                mRefererInfo = new RefererInfo();
                mRefererInfo.fromJson(jsonObject.optJSONObject("data"));
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onNetError(String msg) {
            }
        });
    }

    private void refreshUserCount() {
        HashMap<String, String> params = new HashMap<>();
        // On success, copies eight fields from the top-level JSON into the shared user and saves
        // it through SPConfigManager.setUser. A missing key gives NaN from optDouble and 0 from
        // optInt; on failure user is left unchanged.
        NetRequestUtil.getInstance(mContext).get("v1/users/info/sync", params, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.e(jsonObject.toString());
                user.setSettledProfit(jsonObject.optDouble("settledProfit"));
                user.setPendingProfit(jsonObject.optDouble("pendingProfit"));
                user.setBalance(jsonObject.optDouble("balance"));
                user.setAccProfit(jsonObject.optDouble("accProfit"));
                user.setPlatformBonus(jsonObject.optDouble("platformBonus"));
                // ivtNum1 is stored as validInviteCount, while the other counts keep their JSON
                // names.
                user.setValidInviteCount(jsonObject.optInt("ivtNum1"));
                user.setIvtNum2(jsonObject.optInt("ivtNum2"));
                user.setInvalidIvtNum1(jsonObject.optInt("invalidIvtNum1"));
                SPConfigManager.getInstance().setUser(user);
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onNetError(String msg) {
            }
        });
    }
}
