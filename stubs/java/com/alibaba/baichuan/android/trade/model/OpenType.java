// Stand-in for com.alibaba.baichuan.android.trade.model.OpenType (Alibaba Baichuan trade SDK): how a
// Taobao page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
