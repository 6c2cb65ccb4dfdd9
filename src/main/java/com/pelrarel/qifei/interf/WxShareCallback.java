/*
 * Callback pair that reports whether a share ended in success or failure.
 */
package com.pelrarel.qifei.interf;

public interface WxShareCallback {
    public void success();
    public void fail();
}
