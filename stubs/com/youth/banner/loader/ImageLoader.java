/* Stand-in for youth5201314's Banner 1.4 (com.youth.banner.loader.ImageLoader): puts one banner image into its view. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The library's loader can also supply the page view through createImageView; here every page is a
 * plain ImageView made by Banner.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
