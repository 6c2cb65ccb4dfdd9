/*
 * Hosts the main tabbed screen: a radio group at the bottom drives setSelection, which keeps one
 * fragment per tab, adds it on first selection and hides the others inside a single transaction.
 * onCreate binds views, creates the presenter, registers push tags and alias, caches the avatar,
 * updates counters in SPConfigManager and then acts on intent extras by opening a named activity
 * or parsing a push payload. The activity is registered on TDDEventBus from onCreate until
 * onDestroy, and while registered, tagged events switch tabs or forward data to the game fragment.
 */
package com.pelrarel.qifei;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.activitys.presenter.MainActivityPresenter;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.PackageAntBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.eventarch.EventSubscribe;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.fragments.DiscoverFragment;
import com.pelrarel.qifei.fragments.GameFragment;
import com.pelrarel.qifei.fragments.HomeFragment;
import com.pelrarel.qifei.fragments.MineFragment;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.ConfigInitUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.InstallPermissionManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.ParseBannerJumpUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.WxShareManager;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity{

    /**
     * Tab indexes, also used to index radioButtons, so their order must stay home, message, mine.
     */
    public static final int POS_HOME = 0;
    public static final int POS_MSG = 1;
    public static final int POS_MINE = 2;


    @BindView(R.id.rg_main_tab)
    RadioGroup mTabRg;
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;

    private GameFragment mGameFragment;
    private DiscoverFragment mDiscoverFragment;

    /**
     * Limits setSelection's argument to the three tab constants at compile time only, since the
     * annotation is kept in source alone.
     */
    @IntDef({POS_HOME,POS_MSG,POS_MINE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface TabIndex{

    }

    @BindView(R.id.brb_main_home)
    RadioButton mHomeBrb;
    @BindView(R.id.brb_main_message)
    RadioButton mMessageBrb;
    @BindView(R.id.brb_main_me)
    RadioButton mMeBrb;




    /**
     * Tags passed to transaction.add when each tab's fragment is first added.
     */
    private String FLAG_HOME = "home";
    private String FLAG_MSG = "message";
    private String FLAG_MINE = "mine";
    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * press always toasts.
     */
    private long mExitTime;
    @BindView(R.id.brb_main_home_copy)
    View brb_main_home_copy;

    private MainActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the user id from the "tdd_userid" preference before any of the setup steps
        // below run.
        SPConfigManager.getInstance().setUserId(SPConfigManager.getInstance().getString("tdd_userid"));
        //注册事件接受总线
        TDDEventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the annotated fields find their views; initView and
        // setViews dereference them.
        ButterKnife.bind(this);
        /**微信官方Sdk工具类*/
        WxShareManager.getInstance().init(this);
        /**初始化状态栏*/
        initStatusBarView(MainActivity.this.getResources().getColor(R.color.white));
        mPresenter = new MainActivityPresenter(this);
        /**初始化Views*/
        initView();
        /**初始化BottomBar*/
        setViews();
        /**注册更新下载接收器*/
        registerUpdateDownReceiver();
        /**设置推送别名和标签*/
        setUmengAlias();

        // Caches the signed-in user's avatar locally, as described on saveHead.
        saveHead();



        // Opens a follow-up activity named in the launching intent, if one is given.
        jumpAct();
        /**初始化配置信息*/
        ConfigInitUtil.initConfigs(this);
        // Stamps the poster refresh time, and onResume later passes the same key to
        // Tool.isTimingToGet with a one-hour interval.
        SPConfigManager.getInstance().setSpLong("refreshPosters", System.currentTimeMillis());
        // Counts launches by reading LOGIN_TIMES and writing it back plus one, so a stored 4
        // becomes 5.
        int times = SPConfigManager.getInstance().getInt("LOGIN_TIMES");
        SPConfigManager.getInstance().setInt("LOGIN_TIMES", times + 1);
        /**解析推送内容*/
        parsePushContent(this.getIntent().getStringExtra("push_extra"));
        checkNew(true);
    }

    /**
     * Tab buttons in tab-index order, filled by initView; changeTab indexes into it with the
     * event's tab number.
     */
    RadioButton[] radioButtons = null;

    private void initView() {
        radioButtons = new RadioButton[]{mHomeBrb,mMessageBrb,mMeBrb};
    }

    private void setViews() {
        // Collapses the base class's status bar view to zero height.
        statusBarView.getLayoutParams().height = 0;
        StatusBarUtil.setLightMode(this);
        initTabListener();
        setSelection(POS_HOME);
        // The listener is already attached, so if the home button was not yet checked this runs
        // setSelection(POS_HOME) again, which then only shows the existing home fragment.
        mHomeBrb.setChecked(true);
    }

    /**
     * 刷新点击选项
     */
    private void initTabListener() {
        // Sizes the spacer view to one fifth of the screen width, so 1080 px gives 216 px, and the
        // int cast drops any fraction.
        brb_main_home_copy.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth(this)/5f);
        // Home uses StatusBarUtil's light mode, while the other two tabs use dark mode; ids
        // outside the switch are ignored.
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.brb_main_home:{
                        setSelection(POS_HOME);
                        StatusBarUtil.setLightMode(MainActivity.this);
                    }break;
                    case R.id.brb_main_message:{
                        setSelection(POS_MSG);
                        StatusBarUtil.setDarkMode(MainActivity.this);
                    }break;
                    case R.id.brb_main_me:{
                        setSelection(POS_MINE);
                        StatusBarUtil.setDarkMode(MainActivity.this);
                    }break;
                }
            }
        });
    }


    /**
     * 保存头像到私有文件夹，后期可直接通过本地路径引用
     */
    public void saveHead() {
        TaoddApplication attentionApplication = (TaoddApplication) getApplicationContext();
        User user = attentionApplication.getSignedInUser();
        if(user!=null){
            // The local file name is the MD5 of the avatar URL, stored as .png under the "mayi"
            // cache folder, so a new URL yields a new file.
            final String headPicLocalFileName = MD52.GetMD5Code(user.getHeadPic());
            File file = new File(Tool.getInnerExternalCacheDir(MainActivity.this) + File.separator + "mayi", headPicLocalFileName + ".png");
            // If the file is absent, Glide loads the bitmap asynchronously and the stored path is
            // set only after saving; otherwise the path is stored at once.
            if (!file.exists()){
                GlideApp.with(MainActivity.this).asBitmap().load(user.getHeadPic()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The preference is updated only when the save returns a file that exists.
                        File file = Tool.saveMyBitmapToPrivateDir(mContext, headPicLocalFileName, resource, 100);
                        if(file != null && file.exists()){
                            SPConfigManager.getInstance().setString("SP_USER_LOCALHEAD",file.getAbsolutePath());
                        }
                    }
                });
            }else {
                SPConfigManager.getInstance().setString("SP_USER_LOCALHEAD",file.getAbsolutePath());
            }
        }


    }

    /**
     * 切换选中的Tab
     * @param position
     */
    private void setSelection(@TabIndex int position){

        // Persists the chosen tab index under "tabIndex" before switching.
        SPConfigManager.getInstance().setInt("tabIndex",position);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // Hides every existing fragment first, so after the commit only the chosen one is visible.
        hideAllFragments(transaction);
        // Each case logs an analytics event, then either adds a new tagged fragment to
        // main_fragment_container or shows the instance kept in its field.
        switch (position) {
            case POS_HOME:{
                MobclickAgent.onEvent(MainActivity.this, "home_shouye");
                if(mHomeFragment == null){
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.main_fragment_container,mHomeFragment,FLAG_HOME);
                }else {
                    transaction.show(mHomeFragment);
                }
            }break;
            case POS_MSG:{
                MobclickAgent.onEvent(MainActivity.this, "list_bangdan");
                if(mGameFragment == null){
                    mGameFragment = new GameFragment();
                    transaction.add(R.id.main_fragment_container,mGameFragment,FLAG_MSG);
                }else {
                    transaction.show(mGameFragment);
                }
            }break;
            case POS_MINE:{
                MobclickAgent.onEvent(MainActivity.this, "find_quan");
                    if(mMineFragment == null){
                        mMineFragment = new MineFragment();
                        transaction.add(R.id.main_fragment_container,mMineFragment,FLAG_MINE);
                    }else {
                        transaction.show(mMineFragment);
                    }

            }break;
        }
        // Skips the commit while finishing; commitAllowingStateLoss lets the switch happen even
        // after state has been saved, though it may then be lost on restore.
        if(!isFinishing()){
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The null checks cover tabs never opened; the hides take effect only when the caller commits
     * the transaction.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if(mMineFragment != null){
            ft.hide(mMineFragment);
        }
        if(mGameFragment != null){
            ft.hide(mGameFragment);
        }
        if(mHomeFragment != null){
            ft.hide(mHomeFragment);
        }
        if(mDiscoverFragment != null){
            ft.hide(mDiscoverFragment);
        }
    }



    /**
     * Sets one fixed tag and an alias equal to the signed-in user's id through JPush, and with no
     * signed-in user nothing is set.
     */
    private void setUmengAlias() {
        TaoddApplication attentionApplication = (TaoddApplication) getApplicationContext();
        User user = attentionApplication.getSignedInUser();
        if (user == null) {
            return;
        }

        String uId = user.getId();
        LogUtil.e("user id:"+uId);
        final String ALIAS_TYPE = "MYYX";
        Set<String> first = new HashSet<>(1);
        first.add(ALIAS_TYPE);
        JPushInterface.setTags(this,0,first);
        JPushInterface.setAlias(this,0,uId);

    }



    private void jumpAct() {
        // The extra holds a class name resolved as a component of this app's package;
        // getActivityInfo throws if no such activity is declared.
        String jumpAct = getIntent().getStringExtra("jumpActivity");
        if (!Tool.isEmptyNull(jumpAct)) {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(MainActivity.this, jumpAct), 0);
                // Starts the activity only if it is exported and needs no permission, and any
                // exception, including from Class.forName, is swallowed so onCreate carries on.
                if (!info.exported || info.permission != null) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, Class.forName(jumpAct));
                startActivity(intent);
            } catch (Exception e) {
            }

        }
    }
    /**
     * False until the first onResume, so the resume right after onCreate never refreshes posters.
     */
    private boolean resumedBefore = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes posters at most about once per 60*60*1000 = 3,600,000 ms, timed from the stamp
        // written in onCreate.
        if (this.resumedBefore && Tool.isTimingToGet("refreshPosters", 60 * 60 * 1000L)) {
            ConfigInitUtil.initPosters(this);
        }
        this.resumedBefore = true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at 10000 ms and 11500 ms exit, while presses at 10000 and 12500 only toast
            // again and restart the window; returning true consumes back in both cases.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the install-permission request is handled, and the permission is checked again
        // before installUpadteAPK runs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case InstallPermissionManager.REQUEST_CODE_INSTALL_PERMISSION://授权app安装
                    if (InstallPermissionManager.getInstance().checkHasInstallPermission(this)) {
                        installUpadteAPK();
                    }
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Undoes the receiver and event bus registrations made in onCreate.
        super.onDestroy();
        unRegisterDownloadReceiver();
        TDDEventBus.getDefault().unRegister(this);
    }
    @EventSubscribe(tags = {"CHNAGE_TAB"})
    private void changeTab(Integer index){
        // An index outside 0 to 2 matches no case in setSelection, so all fragments end up hidden
        // and the array lookup's exception is swallowed; checking a button also fires the tab
        // listener, which selects the same tab again.
        setSelection(index);
        try{
            radioButtons[index].setChecked(true);
        }catch (Exception e){
        }
    }

    @EventSubscribe(tags = {"UPDATE_GAME_YEST"})
    private void updateGameYestodayIncome(Double ystdBonus){
        // This handler and the next three forward their payload to the game fragment and drop it
        // if that tab has never been opened.
        if (mGameFragment != null) {
            mGameFragment.setIncomeYestoday(ystdBonus);
        }
    }
    @EventSubscribe(tags = {"REWARD_CKTASK"})
    private void rewardCkTask(String taskId){
        if (mGameFragment != null) {
            mGameFragment.rewardCkTask(taskId);
        }
    }


    @EventSubscribe(tags = {"RESET_GAMESPECAILANTS"})
    private void resetAntPackages(ArrayList<PackageAntBean> packageAntBeans){
        if (mGameFragment != null) {
            mGameFragment.resetAntPackages(packageAntBeans);
        }
    }
    @EventSubscribe(tags = {"UPDATE_FRAGMENT_AFTEREXC"})
    private void udpateFragment(Long fragment){
        if (mGameFragment != null) {
            mGameFragment.udpateFragment(fragment);
        }
    }
    @EventSubscribe(tags = {"PARSE_PUSH"})
    private void parsePushContent(String customContentString){
        // Called from onCreate with the "push_extra" extra and on "PARSE_PUSH" events; a null
        // string or invalid JSON returns without action.
        if (customContentString == null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(customContentString);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // optInt yields 0 when "type" is missing or not numeric, and 0 matches no branch.
        int type = jsonObject.optInt("type");
        JSONObject jsonData = jsonObject.optJSONObject("data");
        //type:1.跳转banner

        if (type == 1) {//banner跳转
            if (jsonData == null) {
                return;
            }
            Bannel bannel = new Bannel();
            // Navigates only when the "data" object parses into a Bannel.
            if (bannel.fromJson(jsonData)) {
                ParseBannerJumpUtil.jumpByBannerType(this.mContext, bannel);
            }

        } else if (type == 2) {
            if (jsonData == null) {
                return;
            }
        } else if (type == 3) {
            if (jsonData == null) {
                return;
            }
        } else if (type == 4) {
            if (jsonData == null) {
                return;
            }
        }
    }
}
