/*
 * Pairs a file to upload with the form field name it is sent under. Both values are fixed at
 * construction.
 */
package com.pelrarel.qifei.beans;

import java.io.File;

/**
 * 上传的文件与其表单名
 */
public class UploadFileBean {
    private File file;
    private String key;

    public UploadFileBean(File file, String key) {
        this.file = file;
        this.key = key;
    }

    public File getFile() {
        return file;
    }

    public String getKey() {
        return key;
    }
}
