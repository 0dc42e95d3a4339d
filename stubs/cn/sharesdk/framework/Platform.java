/* Stand-in for ShareSDK's Platform (cn.sharesdk.framework). No sign-in or share service here: an
 * action answers the listener on the main thread with onCancel, unless a test handed a result
 * (setSignedInUser for authorize/showUser, setShareCompletes for share): then onComplete. */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static HashMap<String, String> signedInUser;
    private static boolean shareCompletes;

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** Stand-in test hook: the user the platform's app is signed in as (null userId = none). */
    public static void setSignedInUser(String userId, String userName, String userIcon, String userGender, String unionid) {
        if (userId == null) {
            signedInUser = null;
            return;
        }
        signedInUser = new HashMap<>();
        signedInUser.put("userID", userId);
        signedInUser.put("nickname", userName);
        signedInUser.put("icon", userIcon);
        signedInUser.put("gender", userGender);
        signedInUser.put("unionid", unionid);
    }

    /** Stand-in test hook: whether share() completes (true) or is cancelled (false, the default). */
    public static void setShareCompletes(boolean completes) {
        shareCompletes = completes;
    }

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Has an empty body here, so the flag is ignored; in ShareSDK it decides whether sign-in may
     * go through the platform's installed client.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.values.clear();
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * The account argument is ignored here; ShareSDK's showUser fetches that account's info, or
     * the signed-in user's when it is null.
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    /**
     * The params are ignored and nothing is sent; ShareSDK would share them on the platform.
     */
    public void share(ShareParams params) {
        answer(ACTION_SHARE, shareCompletes ? new HashMap<String, Object>() : null);
    }

    private void signIn(int action) {
        if (signedInUser == null) {
            answer(action, null);
            return;
        }
        db.values.putAll(signedInUser);
        answer(action, new HashMap<String, Object>(signedInUser));
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (res != null) {
                    listener.onComplete(Platform.this, action, res);
                } else {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
