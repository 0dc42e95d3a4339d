package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {
    public DialogUtils() {

    }

    //Builder只有能在某个UI线程后面才可以，就是说不能在子线程后面
    private static AlertDialog.Builder builder = null;
    private static Context builderContext = null;

    /**
     * 单例模式
     *
     * @param _mActivity
     * @return
     */
    public static AlertDialog.Builder getInstance(Context _mActivity) {
        // The builder is made once per context and reused, so later calls with the same context keep
        // all the title, message and button settings set before.
        if (builder == null || builderContext != _mActivity) {
            builder = new AlertDialog.Builder(_mActivity);
            builderContext = _mActivity;
        }
        return builder;
    }

    /**
     * 设置Title内容
     *
     * @param titleMsg
     */
    public void setTitleMsg(String titleMsg) {
        // Instance methods act on the shared static builder, so getInstance must be called first
        // or these throw NullPointerException.
        builder.setTitle(titleMsg);
    }

    /**
     * 设置Msg内容
     *
     * @param msg
     */
    public void setMsg(String msg) {
        builder.setMessage(msg);
    }

    public void setButton(String btn1, String btn2) {
        //设置按钮
        builder.setNegativeButton(btn1, new DialogInterface.OnClickListener() {
            // Both buttons close the dialog and do nothing else.
            public void onClick(DialogInterface dialog, int which) {
                //设置你的操作事项
            }
        });
        builder.setPositiveButton(btn2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //设置你的操作事项
            }
        });
    }


    /**
     * 打开Dialog
     */
    public void showDialog() {
        /*
        * new AlertDialog.Builder(this)是以Activity作为上下文，而如果以参数中整个
        * Application的Context作为上下文，会出现以下错误信息的异常
        * Unable to add window -- token null is not for an application
        * 出现该异常是因为试图用程序的Context去加载一个窗口级别的组件，
        * 如Dialog,而Dialog窗口需要按照某个Activity的ayout加载并显示出来
        */
        builder.show();
    }
}
