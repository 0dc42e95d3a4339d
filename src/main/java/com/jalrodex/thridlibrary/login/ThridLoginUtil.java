/*
 * One shared instance serves every sign-in and holds a single callback, so a later caller's
 * callback replaces the earlier one. thridLogin prepares the platform and asks for the user's
 * data. ShareSDK then calls one of onComplete, onError or onCancel, and each posts its result to
 * the main thread. There the callback is read at run time, and the result is dropped when the
 * callback is null.
 */
package com.jalrodex.thridlibrary.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录：signs in through a ShareSDK platform (WeChat) and reports the user's id, icon,
 * nickname, gender and unionid to the callback on the main thread. The callback may be set right
 * after thridLogin, because every result is posted to the main thread.
 */
public class ThridLoginUtil implements PlatformActionListener {
    private static ThridLoginUtil instance;
    private ILoginAndShareCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads calling it at once still get the same instance.
     */
    public static synchronized ThridLoginUtil getInstance() {
        if (instance == null) {
            instance = new ThridLoginUtil();
        }
        return instance;
    }

    public void serILoginAndShareCallBack(ILoginAndShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void thridLogin(Platform platform, Context context) {
        ShareSDK.initSDK(context);
        // A stored authorization is dropped so the user signs in afresh.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        // The listener is set before showUser so the platform's answer comes back to this object.
        platform.setPlatformActionListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.resultLoginLoadding();
                }
            }
        });
        // null asks for the signed-in user's own data.
        platform.showUser(null);
    }

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a callback nothing is reported, not even resultLoginAuthComplete.
                if (callBack == null) {
                    return;
                }
                callBack.resultLoginAuthComplete();
                PlatformDb db = platform.getDb();
                // ShareSDK gives the gender as "m" / "f"; the app expects "男" / "女".
                String gender = db.getUserGender();
                // For example, "m" gives "男", "f" gives "女", null gives "", and any other value is
                // passed on as it is.
                gender = "m".equals(gender) ? "男" : "f".equals(gender) ? "女" : gender == null ? "" : gender;
                // The unionid comes from the reply map when present, else from the platform's
                // stored data.
                Object unionid = res == null ? null : res.get("unionid");
                callBack.resultSuccess(action, db.getUserId(), db.getUserIcon(), db.getUserName(), gender,
                        unionid == null ? db.get("unionid") : unionid.toString());
            }
        });
    }

    @Override
    public void onError(Platform platform, final int action, Throwable t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.resultError(action);
                }
            }
        });
    }

    @Override
    public void onCancel(Platform platform, final int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.resultCancle(action);
                }
            }
        });
    }
}
