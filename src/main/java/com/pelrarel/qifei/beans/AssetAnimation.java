/*
 * Holds an assets folder name and an assets JSON name as two mutable strings; the constructor sets
 * both and the getters and setters read or replace them one at a time.
 */
package com.pelrarel.qifei.beans;

public class AssetAnimation {
    private String assetsFolder;
    private String assetsJson;

    public AssetAnimation(String assetsFolder, String assetsJson) {
        this.assetsFolder = assetsFolder;
        this.assetsJson = assetsJson;
    }

    public String getAssetsFolder() {
        return assetsFolder;
    }

    public void setAssetsFolder(String assetsFolder) {
        this.assetsFolder = assetsFolder;
    }


    public String getAssetsJson() {
        return assetsJson;
    }

    public void setAssetsJson(String assetsJson) {
        this.assetsJson = assetsJson;
    }

}
