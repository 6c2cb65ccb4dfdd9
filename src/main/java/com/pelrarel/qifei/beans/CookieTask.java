/*
 * Describes one biscuit task: its id and texts, target and user counts, biscuit reward, time
 * limit, state, type, an option list and string parameters, plus ready and progress counts. Apart
 * from limitTime, no field has a setter, so they can only be filled by reflection or
 * deserialization, and @Keep keeps their names intact for that.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * 饼干任务
 */
@Keep
public class CookieTask {
    private String taskId;
    private String title;
    private String desc;
    private int num;
    private int userNum;
    private int biscuit;
    private int limitTime;
    private int state;
    private int type;
    private List<Integer> opts;
    /**
     * String values, so a numeric taskTime arrives as "15" for Integer.parseInt.
     */
    private Map<String, String> params;
    private int readyNum;
    private int progress;

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getNum() {
        return num;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getBiscuit() {
        return biscuit;
    }

    public int getLimitTime() {
        return limitTime;
    }

    /**
     * limitTime is the only field a caller can change after loading. Every other value stays as it
     * was when the object was filled.
     */
    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public List<Integer> getOpts() {
        return opts;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getReadyNum() {
        return readyNum;
    }

    public int getProgress() {
        return progress;
    }
}
