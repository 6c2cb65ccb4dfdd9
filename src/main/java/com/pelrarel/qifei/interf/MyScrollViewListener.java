/*
 * Fades a view's background in as a scroll view moves down, and reaches full opacity after
 * scrollHeight pixels. Each scroll event computes alpha from the top offset, tells the optional
 * ScrollToEndCallback whether the limit was passed, and repaints root. The view with id ll_top
 * gets a left-to-right gradient of two fixed colors, and any other view gets colorId as a solid
 * color with that alpha.
 */
package com.pelrarel.qifei.interf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ciyun.appfanlishop.views.MyScrollView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;

/**
 * 带有透明度逐渐变化的回调
 */
public class MyScrollViewListener implements MyScrollView.ScrollViewListener {

  private int scrollHeight = DisplayUtil.dp2px(100f); //滑动过多少距离变色 默认是100
  private int alpha = 0;
  /**
   * This is a color resource id, not a color value, and getColorByAlpha resolves it.
   */
  private int colorId; //初始时的背景颜色
  private View root;
  private Context mContext;
  private ScrollToEndCallback mScrollToEndCallback;
  public MyScrollViewListener(View _root, int _scrollHeight, int _colorId) {
    this.root = _root;
    // root must not be null here, because its context is read at once.
    this.mContext = root.getContext();
    this.scrollHeight = _scrollHeight;
    this.colorId = _colorId;
  }

  public MyScrollViewListener(View _root, int _scrollHeight, int _colorId,ScrollToEndCallback callback) {
    this.root = _root;
    this.mContext = root.getContext();
    this.scrollHeight = _scrollHeight;
    this.colorId = _colorId;
    this.mScrollToEndCallback = callback;
  }

  @Override
  public void onScrollChanged(View myScrollView, int l, int t, int oldl, int oldt) {

    // This is 255 - (scrollHeight - t) * 255 / scrollHeight in integer math, and scrollHeight must
    // not be 0. With scrollHeight 200 and t 100 it gives 255 - 127 = 128. With t 300 it gives 255
    // + 127 = 382, which is clamped to 255.
    alpha = 255 - (scrollHeight - t) * 255 / scrollHeight;
    if (alpha < 0) {
      alpha = 0;
    }
    // true is reported only when the offset passes scrollHeight: at t equal to scrollHeight, alpha
    // is exactly 255 and false is sent. Either value is sent on every scroll event, not only when
    // it changes.
    if (alpha > 255){
      alpha = 255;
      if(mScrollToEndCallback != null)mScrollToEndCallback.scrollToEnd(true);
    }else{
      if(mScrollToEndCallback != null) mScrollToEndCallback.scrollToEnd(false);
    }
    if (root != null) {
      if (root.getId() == R.id.ll_top){
        int[] colors = {getColorByAlpha(alpha, R.color.color_FE8911),getColorByAlpha(alpha, R.color.color_FF4F12)};
        root.setBackground(DrawableUtil.getGradientDrawable(mContext,0f,colors,GradientDrawable.Orientation.LEFT_RIGHT,0f,0));
      }else{
        root.setBackgroundColor(getColorByAlpha(alpha, colorId));
      }
    }
  }

  //带背景颜色的透明度
  public static int getColorByARGB(int alpha, int color) {
    // 获取红色
    int red = Color.red(color);
    // 获取绿色
    int green = Color.green(color);
    // 获取蓝色
    int blue = Color.blue(color);
    // Keeps the red, green and blue parts and replaces whatever alpha the color had.
    return Color.argb(alpha, red, green, blue);
  }

  //按颜色资源id取带透明度的颜色
  public int getColorByAlpha(int alpha, int color) {
    // Resolves the resource id through the context's resources, then applies the alpha.
    return getColorByARGB(alpha, mContext.getResources().getColor(color));
  }
}
