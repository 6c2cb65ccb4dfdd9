package com.pelrarel.qifei.beans;

/**
 * 我的团队 实体类(好友)
 */
public class TeamBean {

    /**
     * Filled by the constructor, not from JSON, and setters can change every field afterwards.
     * ivtType uses 0 and 2 and state uses 0 and 1, but nothing here checks those
     * values.
     */
    private int ivtType; //0是P1   2是P2
    private String ivtCode;//邀请码
    private String nickname;//昵称
    private long regDate;//注册日期
    private int  state;//0是未激活   1是激活
    private String  headPic;//用户头像

    public TeamBean(int ivtType, String ivtCode, String nickname, long regDate, int state, String headPic) {
        this.ivtType = ivtType;
        this.ivtCode = ivtCode;
        this.nickname = nickname;
        this.regDate = regDate;
        this.state = state;
        this.headPic = headPic;
    }

    public void setIvtType(int ivtType) {
        this.ivtType = ivtType;
    }

    public void setIvtCode(String ivtCode) {
        this.ivtCode = ivtCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getIvtType() {
        return ivtType;
    }

    public String getIvtCode() {
        return ivtCode;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRegDate() {
        return regDate;
    }

    public int getState() {
        return state;
    }

    public String getHeadPic() {
        return headPic;
    }

}
