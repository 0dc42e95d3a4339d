/* Stand-in for youth5201314's Banner 1.4 (com.youth.banner.BannerConfig): style and gravity constants. */
package com.youth.banner;

/**
 * The library also defines other indicator styles and gravities; only these two exist in this
 * stub.
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
