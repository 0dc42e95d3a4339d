/* Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk.framework): keeps the context and hands
 * out the one platform here, WeChat friends. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        // Any name but Wechat gives null here, whereas ShareSDK returns whichever configured
        // platform the name refers to.
        return Wechat.NAME.equals(name) ? new Wechat(context) : null;
    }

    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(context)};
    }
}
