/* Stand-in for youth5201314's Banner 1.4 (com.youth.banner.listener.OnBannerClickListener). */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position counts from 1, as in Banner 1.4. */
    void OnBannerClick(int position);
}
