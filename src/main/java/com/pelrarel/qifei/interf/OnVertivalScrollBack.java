/*
 * Callback that receives an item view, its data and its click position.
 */
package com.pelrarel.qifei.interf;

import android.view.View;

public interface OnVertivalScrollBack<T> {
	//在两项滚动过后的回调
	void scrollBack(View _lastGoodsItem,T goods, int clickPos);

}
