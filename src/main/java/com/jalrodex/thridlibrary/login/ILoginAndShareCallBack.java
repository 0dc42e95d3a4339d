/*
 * ThridLoginUtil calls resultLoginLoadding before it asks the platform for the user, and
 * resultLoginAuthComplete right before resultSuccess, both on the main thread.
 */
package com.jalrodex.thridlibrary.login;

/**
 * Results of a third-party sign-in, delivered on the main thread. type is the ShareSDK action
 * code of the step that ended.
 */
public interface ILoginAndShareCallBack {

    /**
     * userid is the platform's user id (WeChat openid); gender is "男", "女" or "".
     */
    void resultSuccess(int type, String userid, String icon, String userName, String gender, String unionid);

    void resultError(int type);

    void resultCancle(int type);

    void resultLoginLoadding();

    void resultLoginAuthComplete();
}
