/* Stand-in for youth5201314's Banner 1.4 (com.youth.banner.Transformer): page transformer classes. */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Only Default is offered here; the library also lists many animated transformers, such as cube
 * and zoom ones.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain side-by-side slide: pages are left as the ViewPager places them. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
