/*
 * Inflates a layout into an AlertDialog window and keeps the last inflated view and dialog in two
 * static fields, so every getter, resize and dismiss below acts on whichever dialog the most
 * recent createView call built. Each overload creates and shows the dialog first. It then clears
 * focus flags, sets the soft input mode and applies the optional settings (bottom placement, the
 * AnimBottom window animation, no dimming) before setting the inflated view as the window content.
 * Calling a later method before any createView finds a null dialog.
 */
package com.tormefen.xmprint.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormefen.xmprint.R;

/**
 * dialog 显示弹出框
 */



public class CenterAlertViewUtil {

    /**
     * Shared by all overloads and overwritten by each createView, so only the latest view stays
     * reachable through getParentView.
     */
    private static View alertView;
    static AlertDialog mAlertDialog ;

    /**
     *
     * @param context
     * @param layoutId 显示的内容
     * @param transparentBg 是否透明背景
     * @param isBottom 是否是底部显示
     * @param isAnim 是否开启动画
     * @return
     */
    public static View createView(Context context, int layoutId, boolean transparentBg, boolean isBottom,
                                  boolean isAnim){



        // Inflated with a null parent, so the inflater does not apply the root layout params of
        // the layout; the window settings below decide the size.
        alertView = LayoutInflater.from(context).inflate(layoutId, null);
        //dialog

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            mAlertDialog = alertDialog.create();
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
            // The dialog is shown before its window is configured, so the window settings and
            // setContentView below apply to the showing window.
            mAlertDialog.show();

            //此对话框,遮盖输入框。
            Window window = mAlertDialog.getWindow();
            // Clearing these flags lets input fields in the inflated layout take focus and use the
            // soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 底部显示只有这三行有用
        if(isBottom){
            // Full screen width, height taken from the content, a transparent window background
            // and anchoring to the bottom edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置宽高
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);//常用会变化的为Gravity.CENTER
        }
        if(isAnim){
            window.setWindowAnimations(R.style.AnimBottom);


        }

        if (transparentBg) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim of 0 leaves the screen behind the dialog undimmed; the attributes must be set
            // back on the window for the change to apply.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
        window.setContentView(alertView);

        return alertView;
    }

    public static View createView(Context context, int layoutId, boolean transparentBg, boolean isBottom,
                                  boolean isAnim,boolean isClose){



        alertView = LayoutInflater.from(context).inflate(layoutId, null);
        //dialog

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        mAlertDialog = alertDialog.create();
        // When isClose is true, the back key and outside touches are both ignored, so the dialog
        // must be closed in code, for example through dimissDiaglog.
        if(isClose){
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
        }else{
            mAlertDialog.setCancelable(true);
            mAlertDialog.setCanceledOnTouchOutside(true);
        }

        mAlertDialog.show();

        //此对话框,遮盖输入框。
        Window window = mAlertDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 底部显示只有这三行有用
        if(isBottom){
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置宽高
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);//常用会变化的为Gravity.CENTER
        }
        if(isAnim){
            window.setWindowAnimations(R.style.AnimBottom);


        }

        if (transparentBg) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
        window.setContentView(alertView);

        return alertView;
    }

    public static View createView(Context context, int layoutId, boolean transparentBg){



        alertView = LayoutInflater.from(context).inflate(layoutId, null);
        //dialog

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        mAlertDialog = alertDialog.create();
        // This overload is not cancelable, so neither the back key nor outside touches close it,
        // and it has no bottom or animation options.
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

        //此对话框,遮盖输入框。
        Window window = mAlertDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        if (transparentBg) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
        window.setContentView(alertView);

        return alertView;
    }

    public static View getParentView() {
        return alertView;
    }

    public static AlertDialog getAlertDialog() {
        return mAlertDialog;
    }

    /**
     * Acts on the last created dialog and needs a prior createView. Width and height are pixels or
     * the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static void setDiaglogSize(int width , int height){
        mAlertDialog.getWindow().setLayout(width, height);
    }

    public static void dimissDiaglog(){
        // The null and showing checks make calls before any dialog exists, or repeat calls, do
        // nothing.
        if(mAlertDialog != null && mAlertDialog.isShowing() ){
            mAlertDialog.dismiss();
            mAlertDialog.cancel();

        }
    }

    /**
     * 不能点击外部
     */
    public static void cannotClickOutside(){
        // Like setDiaglogSize, this needs a prior createView, since it uses the static dialog
        // directly.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

}
