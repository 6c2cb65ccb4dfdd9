package com.pelrarel.qifei.app;

import android.app.Application;

import com.pelrarel.qifei.beans.ConfigAntBean;
import com.pelrarel.qifei.beans.GlobalShareBean;
import com.pelrarel.qifei.beans.OrderStateBean;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.http.config.ConfigKeys;
import com.pelrarel.qifei.http.config.ProjectInit;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It holds the signed-in user and the configs loaded at start, and sets up the
 * process-wide helpers before any activity runs.
 */
public class TaoddApplication extends Application {
    /**
     * System property naming the backend's base URL. It must end in "/", because request paths
     * have no leading slash.
     */
    private static final String API_HOST_PROPERTY = "qifei.api.host";
    private static final String DEFAULT_API_HOST = "http://127.0.0.1:8787/";

    private User user;
    private ArrayList<GlobalShareBean> sharePosters;
    private ArrayList<ConfigAntBean> configAntBeans;
    private ArrayList<OrderStateBean> orderStateBeans;

    @Override
    public void onCreate() {
        super.onCreate();
        SPConfigManager.getInstance().initialize(this);
        SoftInputUtil.getInstanse().init(this);
        ProjectInit.setConfiguration(ConfigKeys.API_HOST, System.getProperty(API_HOST_PROPERTY, DEFAULT_API_HOST));
        ProjectInit.setConfiguration(ConfigKeys.APPLICATION_CONTEXT, getApplicationContext());
    }

    /**
     * Like getSignedInUser, but never null: with nobody stored it gives a user holding only the stored
     * WeChat ids, which is all a token refresh needs. (Not named getUser: the platform's
     * Context.getUser() returns a UserHandle, and the compile class path includes it.)
     */
    public User getCurrentUser() {
        User current = getSignedInUser();
        if (current == null) {
            current = new User();
            current.setOpenId(SPConfigManager.getInstance().getString("openId"));
            current.setUnionId(SPConfigManager.getInstance().getString("unionId"));
        }
        return current;
    }

    /**
     * The signed-in user, loaded from storage the first time, or null when signed out.
     */
    public User getSignedInUser() {
        if (user == null) {
            user = SPConfigManager.getInstance().getUser();
        }
        return user;
    }

    /**
     * null signs out in memory; the caller clears storage itself.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * null until the posters of this run are built.
     */
    public List<GlobalShareBean> getSharePosters() {
        return sharePosters;
    }

    public void setSharePosters(ArrayList<GlobalShareBean> sharePosters) {
        this.sharePosters = sharePosters;
    }

    /**
     * The ant configs of this run, else the stored ones, else an empty list.
     */
    @SuppressWarnings("unchecked")
    public List<ConfigAntBean> getConfigAntBeans() {
        if (configAntBeans == null) {
            Object stored = SPConfigManager.getInstance().getObject("GAME_ANTCONFIGS");
            if (stored instanceof ArrayList) {
                configAntBeans = (ArrayList<ConfigAntBean>) stored;
            }
        }
        return configAntBeans == null ? new ArrayList<ConfigAntBean>() : configAntBeans;
    }

    public void setConfigAntBeans(ArrayList<ConfigAntBean> configAntBeans) {
        this.configAntBeans = configAntBeans;
    }

    /**
     * The order states of this run, else the stored ones; null when neither exists.
     */
    @SuppressWarnings("unchecked")
    public List<OrderStateBean> getOrderStateBeans() {
        if (orderStateBeans == null) {
            Object stored = SPConfigManager.getInstance().getObject("ORDER_STATES");
            if (stored instanceof ArrayList) {
                orderStateBeans = (ArrayList<OrderStateBean>) stored;
            }
        }
        return orderStateBeans;
    }

    public void setOrderStateBeans(ArrayList<OrderStateBean> orderStateBeans) {
        this.orderStateBeans = orderStateBeans;
    }
}
