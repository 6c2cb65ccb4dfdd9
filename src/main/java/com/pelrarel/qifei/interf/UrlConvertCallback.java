/*
 * Callback interface that hands one coupon URL string to its implementer.
 */
package com.pelrarel.qifei.interf;

public interface UrlConvertCallback {
    void urlCallback(String couponUrl);
}
