// Stand-in for com.youth.banner.BannerConfig (banner library, 1.4 API): the indicator gravity values.
package com.youth.banner;

public class BannerConfig {
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
