/*
 * Collects string constants whose values equal their own names, kept beside the event bus as
 * shared tag values. TDDEventBus looks tags up as HashMap keys, so a poster and a subscriber match
 * only when the two strings are equal. Using these constants on both sides keeps them in step.
 */
package com.pelrarel.qifei.eventarch;

public class TagsManager {
    public static final String CHNAGE_TAB="CHNAGE_TAB";
    public static final String UPDATA_BALANCE="UPDATA_BALANCE";
    public static final String UPDATE_ALIPAY="UPDATE_ALIPAY";//更新我的当前支付宝标志
    public static final String UPDATE_FRAGMENT_AFTEREXC="UPDATE_FRAGMENT_AFTEREXC";
    public static final String REMOVE_COLLECTION="REMOVE_COLLECTION";//取消收藏
    public static final String SEARCH_LAYOUT = "SEARCH_LAYOUT";
    public static final String PARSE_PUSH = "PARSE_PUSH";//parse推送
    public static final String RESET_GAMESPECAILANTS = "RESET_GAMESPECAILANTS";
    public static final String BIND_SOCIAL = "BIND_SOCIAL";
    public static final String UPDATE_GAME_YEST= "UPDATE_GAME_YEST";
    public static final String CHANNEL_REWARD= "CHANNEL_REWARD";//渠道奖励
    public static final String FEED_PHOTOS= "FEED_PHOTOS";
    public static final String REWARD_CKTASK= "REWARD_CKTASK";
}
