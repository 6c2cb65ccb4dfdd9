/*
 * Holds nothing itself and only groups the category page's two levels: each first-level MsgBean
 * carries a list of second-level ChildrenBean entries.
 */
package com.pelrarel.qifei.beans;

import java.util.List;

/**
 * 分类页的一级分类（MsgBean）与二级分类（ChildrenBean）
 */
public class ShopTypeListBean {

    /**
     * Static nested, so it is created without a ShopTypeListBean instance. Its elementId is an
     * int, while ChildrenBean's is a String.
     */
    public static class MsgBean {
        private int elementId;
        private String pic;
        private String pic2;
        private String title;
        /**
         * Null until setChildren is called. getChildren returns this same list, so edits made
         * through it show up in the bean.
         */
        private List<ChildrenBean> children;

        public void setElementId(int elementId) {
            this.elementId = elementId;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {
            /**
             * Starts as "" rather than null, so an entry whose id was never set still holds a
             * non-null value.
             */
            private String elementId = "";
            private String pic;
            private String title;

            public void setElementId(String elementId) {
                this.elementId = elementId;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
