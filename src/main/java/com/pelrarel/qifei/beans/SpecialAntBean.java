/*
 * Identifies a special ant only by its configId, a read-only field kept by @Keep because no setter
 * fills it.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 特殊蚂蚁
 */
@Keep
public class SpecialAntBean implements Serializable {
    private int configId;

    public int getConfigId() {
        return configId;
    }
}
