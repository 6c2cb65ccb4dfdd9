// Stand-in for com.youth.banner.listener.OnBannerListener (banner library, 1.4 API): the tapped page,
// as a 0-based index into the image list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
