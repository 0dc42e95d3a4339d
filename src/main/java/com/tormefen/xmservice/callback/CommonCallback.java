/*
 * Base for request callbacks. onBefore and onAfter bracket a request with the loading overlay,
 * controlled by the optional Config. Subclasses implement onError and onResponse. The id argument
 * is not used here; it only reaches subclasses.
 */
package com.tormefen.xmservice.callback;

import android.app.Activity;
import android.content.Context;

import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.utils.LoadingUtil;

import okhttp3.Call;

/**
 * Receives the reply of one request, parsed into T, on the main thread. With a Config that asks for
 * loading, the loading overlay is shown while the request runs; with isAlwaysNeedLoading the caller
 * hides it itself.
 */
public abstract class CommonCallback<T> {
    private final Context context;
    private final Config config;

    public CommonCallback(Context context) {
        this(context, null);
    }

    public CommonCallback(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public void onBefore(int id) {
        // Showing needs an Activity context; a null Config or a non-activity context shows
        // nothing.
        if (config != null && config.isNeedLoading() && context instanceof Activity) {
            LoadingUtil.showLoading2((Activity) context);
        }
    }

    public void onAfter(int id) {
        // Hiding does not check the context type. With isAlwaysNeedLoading set, the overlay stays
        // up after the reply.
        if (config != null && config.isNeedLoading() && !config.isAlwaysNeedLoading()) {
            LoadingUtil.hideLoading2();
        }
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
