/*
 * Holds per-call options and context handles in one mutable object: three boolean flags, an
 * arbitrary tag, the Android Context given at construction and an optional View. The flags start
 * with loading on, login on and always-loading off, so a new Config asks for loading and login
 * until a setter turns them off.
 */
package com.tormefen.xmservice.domain;

import android.content.Context;
import android.view.View;

public class Config {

    private boolean isNeedLoading = true;
    private boolean isNeedLogin = true;
    private boolean isAlwaysNeedLoading = false;

    public boolean isAlwaysNeedLoading() {
        return isAlwaysNeedLoading;
    }

    public void setAlwaysNeedLoading(boolean isAlwaysNeedLoading) {
        this.isAlwaysNeedLoading = isAlwaysNeedLoading;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    /**
     * Untyped payload that callers set and read back; it is null until setTag is called.
     */
    private Object tag;

    private Context context;

    private View view;

    public Config(Context context){
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isNeedLoading() {
        return isNeedLoading;
    }

    public void setNeedLoading(boolean isNeedLoading) {
        this.isNeedLoading = isNeedLoading;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
