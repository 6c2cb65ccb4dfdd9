// Stand-in for com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams (Alibaba Baichuan trade SDK):
// the affiliate ids sent with a Taobao page.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {
    private final String pid, subPid, unionId;

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }

    @Override
    public String toString() {
        return "AlibcTaokeParams(" + pid + ", " + subPid + ", " + unionId + ")";
    }
}
