/*
 * Describes an available app version: a force flag, version text, content text and a download
 * address, all set in the constructor.
 */
package com.pelrarel.qifei.beans;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class VersionBean implements Serializable {
    private int force;
    private String version;
    private String content;
    private String url;
    /**
     * The only mutable field: setNew changes it after construction, while every other value stays
     * fixed.
     */
    private boolean isNew;

    public VersionBean(int force, String version, String content, String url, boolean isNew) {
        this.force = force;
        this.version = version;
        this.content = content;
        this.url = url;
        this.isNew = isNew;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
