/*
 * Last guide page, and the only one that leaves the guide. Its goToMain button opens the main
 * screen, records that the guide has been seen, and closes the host activity. WelcomeActivity
 * reads that same preference on later launches to skip the guide.
 */
package com.tormefen.xmprint.module.welcome;

import android.os.Bundle;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;

public class ThreeFagment extends BaseFragment implements View.OnClickListener{

    @Override
    public void procressUI() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_three;
    }

    @Override
    public void findViewLayout() {
        StatusBarUtil.transulcentstatusbar(_mActivity);
        getRootView().findViewById(R.id.goToMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: open the main screen, save Constant.isFirstGuide as true, then
                // finish GuideActivity. This leaves the main screen on top with the guide gone
                // from the back stack. Without the saved flag, the next launch would show the
                // guide again.
                _mActivity.startActivity(JalroDexActivity.class);
                SharedPreferencesUtil.setBooleanValue(_mActivity, Constant.spJalroDexXmlName, Constant.isFirstGuide, true);
                _mActivity.finish();
            }
        });
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
    }

}
