/*
 * Template for the app's activities: onCreate registers the activity with JalroDexAppiction, then
 * calls the subclass steps in a fixed order, and onDestroy unregisters it. Window flags asked for
 * in initParms are applied before the content view is set. Every click delivered to onClick goes
 * on to widgetOnClick.
 */
package com.tormefen.xmprint.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.tormefen.xmprint.JalroDexAppiction;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of every screen: builds it in the order initParms(extras), content view (none when
 * getLayoutId() is 0), findViewLayout, procressUI, requestNetWork; routes clicks to widgetOnClick.
 */
public abstract class BaseMainActivity extends SupportActivity implements View.OnClickListener {
    protected Context mContext;
    /**
     * Both flags are read only once, in onCreate right after initParms; setting either later has
     * no effect.
     */
    private boolean allowFullScreen;
    private boolean steepStatusBar;

    public abstract void initParms(Bundle parms);

    public abstract int getLayoutId();

    public abstract void findViewLayout();

    public abstract void procressUI();

    public abstract void requestNetWork();

    public abstract void widgetOnClick(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        JalroDexAppiction.getInstance().addActivity(this);
        // initParms runs first so its setters can still change the window; getExtras is null when
        // the intent carries no extras.
        initParms(getIntent().getExtras());
        if (allowFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (steepStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A subclass returning 0 sets up its own content; getLayoutId is asked twice, so it must
        // return the same value both times.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        findViewLayout();
        procressUI();
        requestNetWork();
    }

    @Override
    protected void onDestroy() {
        // Removed before the base teardown, mirroring the add in onCreate.
        JalroDexAppiction.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        widgetOnClick(v);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // A null bundle starts the screen without extras.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Full screen, to be set in initParms, before the layout is set up. */
    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    /** Translucent status bar, to be set in initParms. */
    public void setSteepStatusBar(boolean steepStatusBar) {
        this.steepStatusBar = steepStatusBar;
    }
}
