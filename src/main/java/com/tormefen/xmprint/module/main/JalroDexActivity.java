/*
 * Hosts JalroDexFragment, created once and found again by tag after recreation, and forwards tab
 * requests to it. Shared state drives this screen. JalroDexFragment.index names the tab to show on
 * re-entry or when a started screen returns. JalroDexAppiction.fileList receives the files of an
 * UploadEvent. Constant.imageType says which ID side the camera took. Camera results become a
 * Picture posted on the EventBus; every other result goes to the tab pages.
 */
package com.tormefen.xmprint.module.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.UploadEvent;
import com.tormefen.xmprint.common.utils.UpdateManager;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.home.ChooseFragment;
import com.tormefen.xmprint.module.home.entity.Picture;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The main screen: hosts the four tabs of JalroDexFragment and shows the tab in
 * JalroDexFragment.index each time it is entered; takes the file handed over by login, the photos
 * of the ID-card camera and the results of screens its pages started through it; checks for an app
 * update when it opens.
 */
public class JalroDexActivity extends BaseActivity implements IFragmentInteractionListener {
    private JalroDexFragment jalroDexFragment;

    @Override
    public void initParms(Bundle parms) {
        // Subscribed in initParms and unsubscribed in onDestroy; only UploadEvents posted in
        // between reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jalrodex_main;
    }

    @Override
    public void findViewLayout() {
        // Looked up under the class name so that a fragment restored after recreation is reused
        // rather than added a second time.
        jalroDexFragment = (JalroDexFragment) getSupportFragmentManager().findFragmentByTag(JalroDexFragment.class.getName());
        if (jalroDexFragment == null) {
            jalroDexFragment = new JalroDexFragment();
            loadRootFragment(R.id.fl_container, jalroDexFragment);
        }
    }

    @Override
    public void procressUI() {
        new UpdateManager(this, UpdateManager.askUpdate, null);
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent that brought the screen back.
        setIntent(intent);
        // pages started over the shown tab stay when the re-entry asks for that same tab
        if (!jalroDexFragment.shows(JalroDexFragment.index)) {
            jalroDexFragment.closeStartedPages();
        }
        jalroDexFragment.showTab(JalroDexFragment.index);
    }

    @Override
    public void onFragmentInteraction(int tabIndex) {
        jalroDexFragment.showTab(tabIndex);
    }

    /** A file shared from another app, handed over by login: it waits for upload on tab 1. */
    @Subscribe
    public void onEventMainThread(UploadEvent event) {
        // Only state changes here: the paths are copied and tab 1 is picked, and the actual switch
        // happens at the next showTab(index), e.g. on re-entry.
        JalroDexAppiction.fileList = new ArrayList<>(event.getPaths());
        JalroDexFragment.index = 1;
    }

    /**
     * Screens that pages started through this activity answer here; the ID-card camera's photo goes
     * to ChooseFragment as a Picture of the side that Constant.imageType names.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CameraActivity.REQUEST_CODE) {
            if (resultCode == CameraActivity.RESULT_CODE) {
                Picture picture = new Picture();
                String[] modes = {ChooseFragment.MODE_ID_F, ChooseFragment.MODE_ID_B, ChooseFragment.MODE_ID_D, ChooseFragment.MODE_ID_E};
                // imageType 1 to 4 picks one of the four modes, e.g. 2 gives MODE_ID_B; any other
                // value throws ArrayIndexOutOfBoundsException.
                picture.setMode(modes[Constant.imageType - 1]);
                // decodeFile yields null when the file cannot be decoded, and the Picture is then
                // posted with that null bitmap.
                picture.setBitmap(BitmapFactory.decodeFile(CameraActivity.getImagePath(data)));
                EventBus.getDefault().post(picture);
            }
            // Camera results end here and never reach the tab pages.
            return;
        }
        // Every fragment in JalroDexFragment's child manager, that is each tab page, gets every
        // result and has to check requestCode itself.
        forwardResult(jalroDexFragment, requestCode, resultCode, data);
        // a page may have picked the tab to show on return (the A4 scan sets index 1 for its upload)
        jalroDexFragment.showTab(JalroDexFragment.index);
    }

    private static void forwardResult(Fragment parent, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
