/*
 * Holds one list row's display data: an id, three texts and several show/hide flags. The
 * constructors set the id, the texts and most flags, while headUrl and leftDraableResId can only
 * be set afterwards through setters and default to null and 0.
 */
package com.pelrarel.qifei.beans;

public class InforSetBean {

    private String headUrl;//头像地址
    private int id;
    private String title;//左侧标题

    private String subTitle;//次标题

    private String rightContent;

    private boolean showRightArrow;
    private boolean showBottomLine;
    private boolean showBottomView;//底部灰色区域
    private boolean showLeftDrawable;//左边是否显示默认图片
    /**
     * Set only through its setter and 0 until then; Android never assigns 0 as a resource id.
     */
    private int leftDraableResId;


    /**
     * Leaves showLeftDrawable false; only the eight-argument constructor sets it.
     */
    public InforSetBean(int id, String title, String subTitle, String rightContent, boolean showRightArrow, boolean showBottomLine, boolean showBottomView) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.rightContent = rightContent;
        this.showRightArrow = showRightArrow;
        this.showBottomLine = showBottomLine;
        this.showBottomView = showBottomView;
    }
    /**
     * The boolean order differs from the seven-argument form: showLeftDrawable comes second,
     * between showRightArrow and showBottomLine. For example, (…, true, false, true, false) gives
     * arrow true, left drawable false, bottom line true, bottom view false. Reusing the
     * seven-argument order here shifts every flag after the first.
     */
    public InforSetBean(int id, String title, String subTitle, String rightContent, boolean showRightArrow,
                        boolean showLeftDrawable,  boolean showBottomLine, boolean showBottomView) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.rightContent = rightContent;
        this.showLeftDrawable=showLeftDrawable;
        this.showRightArrow = showRightArrow;
        this.showBottomLine = showBottomLine;
        this.showBottomView = showBottomView;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public boolean isShowBottomView() {
        return showBottomView;
    }

    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
    }

    public boolean isShowLeftDrawable() {
        return showLeftDrawable;
    }

    public void setShowLeftDrawable(boolean showLeftDrawable) {
        this.showLeftDrawable = showLeftDrawable;
    }

    public int getLeftDraableResId() {
        return leftDraableResId;
    }

    public void setLeftDraableResId(int leftDraableResId) {
        this.leftDraableResId = leftDraableResId;
    }
}
