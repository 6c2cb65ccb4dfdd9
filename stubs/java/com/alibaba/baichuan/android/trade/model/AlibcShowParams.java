// Stand-in for com.alibaba.baichuan.android.trade.model.AlibcShowParams (Alibaba Baichuan trade SDK): how
// a Taobao page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private String backUrl;
    private OpenType openType;

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    @Override
    public String toString() {
        return "AlibcShowParams(" + openType + ", back " + backUrl + ")";
    }
}
