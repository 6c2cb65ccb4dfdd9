/*
 * Callback that receives a clicked item object together with its index.
 */
package com.pelrarel.qifei.listener;

public interface PopItemClickBack {
    void onItemClick(Object obj, int index);
}
