/*
 * Read-only snapshot of the current red-packet fragment stage: a title and two level numbers, kept
 * by @Keep because no setter exists to fill them.
 */
package com.pelrarel.qifei.beans;

import androidx.annotation.Keep;

/**
 * 当前红包碎片阶段
 */
@Keep
public class FragmentStage {
    private String title;
    private int lv;
    private int rcntLv;

    public String getTitle() {
        return title;
    }

    public int getLv() {
        return lv;
    }

    public int getRcntLv() {
        return rcntLv;
    }
}
