package com.tormefen.xmprint.module.base;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the pages started over another one; a page that wants to be left by a swipe says so in
 * isNeedSwipeBack (the swipe itself is not available here; back closes the page).
 */
public abstract class BaseBackFragment extends BaseFragment {

    public boolean isNeedSwipeBack() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a started page covers the one below it and takes its touches
        view.setClickable(true);
        if (view.getBackground() == null) {
            view.setBackgroundColor(0xFFFFFFFF);
        }
    }
}
