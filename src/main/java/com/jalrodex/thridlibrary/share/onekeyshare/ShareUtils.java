/*
 * A single static entry point with no state of its own.
 */
package com.jalrodex.thridlibrary.share.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * One-key share: shows the platform page over the given activity; the content is shared on the
 * platform the user taps, and a completed share is posted as ShareEvent with success "1".
 */
public class ShareUtils {

    public static void share(ShareEntity shareEntity, Context context) {
        // ShareSDK is started on every call, before the page asks it for the platform list.
        ShareSDK.initSDK(context);
        new OnekeyShareThemeImpl(shareEntity).show(context);
    }
}
