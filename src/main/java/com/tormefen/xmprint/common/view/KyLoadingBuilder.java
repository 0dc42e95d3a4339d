package com.tormefen.xmprint.common.view;

import android.content.Context;

/**
 * The loading dialog of the service SDK, under the name the app's adapters use.
 */
public class KyLoadingBuilder extends com.tormefen.xmservice.customview.KyLoadingBuilder {

    public KyLoadingBuilder(Context context) {
        super(context);
    }
}
