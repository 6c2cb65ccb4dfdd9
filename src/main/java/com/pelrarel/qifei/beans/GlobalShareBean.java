/*
 * Mutable holder that pairs a share poster file with its text and an id. Each value is supplied
 * through a setter and stays null until set.
 */
package com.pelrarel.qifei.beans;

import java.io.File;

/**
 * 分享海报（背景加二维码的文件）与分享文案
 */
public class GlobalShareBean {
    private String id;
    private String content;
    private File file;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
