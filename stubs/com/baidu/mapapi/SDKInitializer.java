/* Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): no native engine here; it keeps
 * the application context, from which marker icons are loaded. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
