package com.tormefen.xmprint.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: builds the page in the order initParms(arguments), layout,
 * getRootView(view), findViewLayout, procressUI, requestNetWork; routes clicks to widgetOnClick.
 */
public abstract class BaseFragment extends SupportFragment implements View.OnClickListener {
    protected BaseMainActivity _mActivity;
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /** The inflated layout. */
    protected View mContextView;
    private View rootView;

    public abstract void initParms(Bundle parms);

    public abstract int getLayoutId();

    public abstract void findViewLayout();

    public abstract void procressUI();

    public abstract void requestNetWork();

    public abstract void widgetOnClick(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (BaseMainActivity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initParms(getArguments());
        inflateRootView(inflater, container);
        findViewLayout();
        procressUI();
        requestNetWork();
        return rootView;
    }

    /** Inflates the layout and hands it to getRootView(View). */
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        mContextView = inflater.inflate(getLayoutId(), container, false);
        rootView = getRootView(mContextView);
        return rootView;
    }

    /** Receives the inflated layout; the view it returns is the page. */
    public View getRootView(View view) {
        return view;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        widgetOnClick(v);
    }
}
