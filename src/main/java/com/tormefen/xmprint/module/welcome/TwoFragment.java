/*
 * Second guide page. It inflates R.layout.new_two, makes the status bar translucent once its view
 * is set up, and logs each change to its hidden state.
 */
package com.tormefen.xmprint.module.welcome;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseFragment;

public class TwoFragment extends BaseFragment {

    @Override
    public void procressUI() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_two;
    }

    @Override
    public void findViewLayout() {
        StatusBarUtil.transulcentstatusbar(_mActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs under tag BBB with the flag appended to AAA, giving for example AAAtrue when the
        // page is hidden.
        Log.d("BBB", "AAA" + hidden);
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
    }

    private void initView(View rootView) {

    }
}
