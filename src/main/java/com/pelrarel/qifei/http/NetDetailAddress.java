/*
 * Holds relative endpoint paths as string constants, loosely grouped by feature. NetRequestUtil's
 * debug logging joins the configured API host and one of these paths by plain concatenation, which
 * is why none starts with a slash.
 */
package com.pelrarel.qifei.http;

/**
 * No path carries a query string. NetRequestUtil puts buildVersion, version, os, userId and token
 * into the parameter map instead.
 */
public class NetDetailAddress {
    /**
     * All entries of this first group sit under v1/public/users except the last, which uses
     * v1/users without the public segment.
     */
    public final static String VISITOR = "v1/public/users/reg/wx";
    public final static String ONEKEY_LOGIN = "v1/public/users/login/tel/auto";
    public final static String WX_LOGIN = "v1/public/users/login/wx";
    public final static String GAME_INIT = "v1/public/users/login/game";
    public final static String CHECK_CHANNEL = "v1/users/auth/state/thirdparty";

    /**
     * Unlike every other path here, this one starts with api/ rather than v1/.
     */
    public static final String REFRESH_TOKEN = "api/system/retoken";
    public static final String GOODS_LIST_URL = "v1/public/shop/coupon/activity/index/new";
    public static final String HOME_SEARCH_RESULT = "v1/public/shop/coupon/search/home";
    public static final String SHOP_DESC_NEW = "v1/public/shop/detail";
    public static final String USER_FEEDBACK = "v1/feedback";
    public static final String VERSION_NEW = "v1/public/version/new";

    /**
     * Holds exactly the same path as SHOP_SHARE further down, so both constants name one endpoint.
     */
    public static final String PUBLIC_SHOP_SHARE_NEW = "v1/shop/share";
    public static final String TBURL_CONVERT = "v1/shop/activity/convert";
    /**
     * These favorites paths share the v1/shop/favorites prefix with SHOP_HOURS_ADD,
     * SHOP_HOURS_DELETE and MINE_COLLECTION_DELETE_BATCH below. A change to that prefix has to be
     * repeated in all five strings.
     */
    public static final String MINE_COLLECRION_PLATFORM = "v1/shop/favorites/srcs";
    public static final String MINE_COLLECTION_LIST = "v1/shop/favorites/list";

    public static final String SHOP_ERROR = "v1/public/shop/error";

    public static final String MINE_INCOME_CENTER = "v1/users/profit/info";
    public static final String MESSAGE_SYSTEM_LIST = "v1/users/msg/sys";
    public static final String MESSAGE_INCOME_LIST = "v1/users/msg/shopOrder/profit";
    public static final String MINE_IVTCODE = "v1/users/exclusive/ivtCode";
    /**
     * Uses the singular v1/user/ segment while its neighbours use v1/users/. The two spellings are
     * different paths, so copy each exactly.
     */
    public static final String MINE_INVITE_LIST = "v1/user/invite/list";

    public static final String COUPON_INDEX_NEW = "v1/public/shop/coupon/index";
    public static final String DESC_RECOMMEND = "v1/public/shop/desc/recommend";
    public static final String SHOP_HOURS_ADD = "v1/shop/favorites/add";
    public static final String SHOP_HOURS_DELETE = "v1/shop/favorites/cancel";
    /**
     * Extends the cancel path by a /batch segment; the single and batch forms are separate
     * endpoints.
     */
    public static final String MINE_COLLECTION_DELETE_BATCH = "v1/shop/favorites/cancel/batch";
    public static final String SHOP_SHARE = "v1/shop/share";
    public static final String PHONE_CODE = "v1/public/users/reg/tel/auth";
    public static final String SHOP_SERACH_TITLE = "v1/public/shop/search/keys";
    //---------------------搜索----------------------
    public static final String COUPON_SERACH = "v1/public/shop/search";
    /**
     * Extends the search path above by one segment, so both strings must change together if the
     * prefix moves.
     */
    public static final String COUPON_SERACH_HOT = "v1/public/shop/search/hot";
    //---------------------余额提现----------------------
    public static final String USER_WITHDRAWAL = "v1/userOrder/withdraws";
    /**
     * This path and the withdrawal path above sit under v1/userOrder/, whose camel-case segment
     * differs from the lower-case segments elsewhere; copy the casing exactly.
     */
    public static final String USER_WITHDRAWAL_AMOUNTLIST = "v1/userOrder/amountList";
    public static final String ORDER_LIST_WITH_DRAWS = "v1/users/rvnExpd/list";
    //---------------------首页----------------------
    public static final String HOME = "v1/public/index";
    public static final String HOME_CATEGORY = "v1/public/index/shopTypes";

    public static final String CLICK_QUAN = "v1/shop/click";
    //---------------------福气Fragment----------------------
    public static final String HBFRAGMENT_INIT = "v1/userOrder/amountList/fragment";
    /**
     * These two append /fragment to the amount-list and withdrawal paths, which makes four
     * distinct endpoints in total.
     */
    public static final String HBFRAGMENT_DOEXC = "v1/userOrder/withdraws/fragment";
    //---------------------订单----------------------
    public static final String ORDER_LIST_NEW = "v1/shopOrder/list";
    //---------------------设置----------------------
    public static final String SETTING_SEX = "v1/users/setting/sex";
    public static final String SETTING_BIRTHDAY = "v1/users/setting/birthday";
    public static final String MINE_SET_ACCOUNT_SOCIAL = "v1/users/privacy/bind";
    public static final String MINE_SET_ACCOUNT_ALIPAY = "v1/users/account/bindAlipay";
    //---------------------游戏----------------------
    public static final String GAME_STATE_SYNC = "v1/users/game/homeState/sync";
    /**
     * The game paths split between v1/users/game/ for the state sync and v1/game/ for the rest,
     * with ant, awards and tasks as sub-prefixes.
     */
    public static final String GAME_ANTCHANGELIFE = "v1/game/ant/rcnt";             //倒计时内 ant刷新
    public static final String GAME_ANT_GETLEVEL1 = "v1/game/ant/receive/free";           //领取lv1蚂蚁侠
    public static final String GAME_ANT_FEEDING = "v1/game/ant/feeding";            //投喂
    public static final String GAME_PIECEHBBUBBLE = "v1/game/awards/bubble/lv";      //领取蚂蚁侠碎片红包
    public static final String GAME_BREAK_HBANT = "v1/game/ant/recycle";            //回收lv.11
    public static final String GAME_COOKIEBUBBLE = "v1/game/awards/bubble/biscuit";  //领取曲奇气泡
    public static final String GAME_SYNCBOX = "v1/game/awards/sync/boxState";//同步图标状态
    public static final String GAME_CK_TASKLIST = "v1/game/tasks/list";//饼干任务列表
    public static final String GAME_CK_START = "v1/game/tasks/start";//点击开始
    public static final String GAME_CK_FINISH = "v1/game/tasks/finish";//上传时长
    public static final String GAME_CK_REWARD = "v1/game/tasks/awards";//领取饼干
    public static final String GAME_SHARE_AWARD = "v1/game/awards/share";//分享奖励,碰碰车
    public static final String GAME_COMBINE_ANT = "v1/game/ant/synthesis";//合成18级蚂蚁侠
    public static final String GAME_BOX = "v1/game/awards/box";//得到游戏奖励
    public static final String GAME_BULLION_PROGRESS = "v1/game/ant/bullion/progress";//获取福币进度
    public static final String GAME_BULLION_LOGS = "v1/game/ant/bullion/logs";//福币兑换福气值的记录
    public static final String GAME_BULLION_PROFIT = "v1/game/ant/bullion/profit";

    /**
     * The click counter nests under the stat path with one extra /click segment.
     */
    public static final String GAME_ADSTASTIC = "v1/ad/stat";//广告浏览数
    public static final String GAME_ADCLICK = "v1/ad/stat/click";//广告点击数

    /**
     * This path sits under v1/users/, while the one below sits under v1/public/user/invite/. They
     * differ in the public segment and in singular versus plural.
     */
    public static final String MINE_REFERER_INFO= "v1/users/referer/info";//上级邀请人
    public static final String REFERER_GET= "v1/public/user/invite/referer/get";//绑定邀请人
}
