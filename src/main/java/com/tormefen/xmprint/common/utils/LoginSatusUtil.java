/*
 * Treats the user as logged out when the stored token that TokenUtil returns is null or empty.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormefen.xmservice.utils.TokenUtil;

/**
 * 登录状态获取工具
 */
public class LoginSatusUtil {
    public static boolean isLoggedOut(Context context) {
        return TextUtils.isEmpty(TokenUtil.obtainToken(context));
    }
}
