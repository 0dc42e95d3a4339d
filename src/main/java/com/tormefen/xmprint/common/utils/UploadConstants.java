/*
 * Process-wide static flags; the update dialog's close button sets cancelUpdateThisTime, which
 * UpdateManager reads before an askUpdate check.
 */
package com.tormefen.xmprint.common.utils;

public class UploadConstants {
    public static boolean cancelUpdateThisTime = false;//进入主界面后从Fragment请求服务器，如果一次取消后，就不再更新版本了
    public static boolean isFirstAskNewVersion = true;//是否第一次询问有新的版本
    public static boolean isClickUpdateVersion = false;//未升级过版本的判断
    public static boolean ForceToHome = false;//强制返回主界面
}
