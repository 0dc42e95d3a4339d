/*
 * Banner image loader that displays images through Picasso, centre-cropped to fill the
 * `ImageView`; Integer paths are loaded as resource ids, other paths as Strings, and a null or
 * empty path leaves the view untouched.
 */
package com.tormefen.xmprint.module.home.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path!=null&&!"".equals(path)){
            if (path instanceof Integer) {
                Picasso.with(context).load((Integer) path).centerCrop().fit().into(imageView);
            }else {
                Picasso.with(context).load((String) path).centerCrop().fit().into(imageView);
            }
        }

    }


}
