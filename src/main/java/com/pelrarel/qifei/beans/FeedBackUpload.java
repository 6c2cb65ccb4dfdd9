/*
 * Carries one feedback upload item: a URL, a compressed file path, a tail flag, and either an int
 * source code or raw image bytes, depending on which constructor built it.
 */
package com.pelrarel.qifei.beans;

import java.io.Serializable;

public class FeedBackUpload implements Serializable {
    private boolean isTail;
    private String url;
    private String compressPath;
    private byte[] bitmapBytes = null;

    private int from;

    /**
     * Leaves bitmapBytes null; the two constructors differ only in whether they set from or
     * bitmapBytes.
     */
    public FeedBackUpload(String url, String compressPath, int from, boolean isTail) {
        this.url = url;
        this.from = from;
        this.isTail = isTail;
        this.compressPath = compressPath;
    }

    /**
     * Leaves from at 0 and keeps a reference to the caller's array, so later changes to that array
     * show through getBitmapBytes.
     */
    public FeedBackUpload(String url, String compressPath, byte[] bitmapBytes, boolean isTail) {
        this.url = url;
        this.bitmapBytes = bitmapBytes;
        this.isTail = isTail;
        this.compressPath = compressPath;
    }

    public boolean isTail() {
        return isTail;
    }

    public void setTail(boolean tail) {
        isTail = tail;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBitmapBytes() {
        return bitmapBytes;
    }

    public void setBitmapBytes(byte[] bitmapBytes) {
        this.bitmapBytes = bitmapBytes;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
