/*
 * Carries three integer counts for a package grab configuration, with plain getters and setters
 * and no parsing of its own. @Keep stops code shrinking from removing or renaming the class and
 * its members.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @title 说明：抢包多少个参数封装
 */
@Keep
public class PackageAntBean implements Serializable {
    private int configId;
    private int accNum;
    private int num;

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getAccNum() {
        return accNum;
    }

    public void setAccNum(int accNum) {
        this.accNum = accNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
