/*
 * Holds one page of team data: invitation counters, a page position and the list of TeamBean
 * members. Every field is set only through setters and nothing here links them. So allIvtNum is
 * not derived from the other counts, and the list size need not match any counter.
 */
package com.pelrarel.qifei.beans;

import com.pelrarel.qifei.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的团队 实体类(好友)
 * ivtNum2  邀请P2成员
 * ivtNum1  已激活 P1成员
 * invalidIvtNum1 邀请未激活  P1成员
 */
public class TeamEntity extends BaseEntity implements Serializable {
    private int ivtNum2;
    private int allIvtNum;
    private int ivtNum1;
    private int invalidIvtNum1;
    private long pagePosition;
    /**
     * setList stores the reference passed in and getList returns that same list, so a change made
     * through either is seen by both. It is null until setList is called.
     */
    private List<TeamBean> list;

    public void setIvtNum1(int ivtNum1) {
        this.ivtNum1 = ivtNum1;
    }

    public void setInvalidIvtNum1(int invalidIvtNum1) {
        this.invalidIvtNum1 = invalidIvtNum1;
    }

    public void setPagePosition(long pagePosition) {
        this.pagePosition = pagePosition;
    }

    public void setIvtNum2(int ivtNum2) {
        this.ivtNum2 = ivtNum2;
    }

    public void setAllIvtNum(int allIvtNum) {
        this.allIvtNum = allIvtNum;
    }

    public void setList(List<TeamBean> list) {
        this.list = list;
    }

    public int getIvtNum1() {
        return ivtNum1;
    }

    public int getInvalidIvtNum1() {
        return invalidIvtNum1;
    }

    public long getPagePosition() {
        return pagePosition;
    }

    public int getIvtNum2() {
        return ivtNum2;
    }

    public int getAllIvtNum() {
        return allIvtNum;
    }

    public List<TeamBean> getList() {
        return list;
    }
}
