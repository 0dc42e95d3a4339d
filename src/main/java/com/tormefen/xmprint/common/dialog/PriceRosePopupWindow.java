/*
 * Shows a fixed layout as a BasePopupWindow with no show animation and no tap-outside view, so
 * tv_know is the popup's own way to close it.
 */
package com.tormefen.xmprint.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.tormefen.xmprint.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述:价格说明的弹窗, opened from the price link of the confirm-order screen; "知道了" closes it.
 */
public class PriceRosePopupWindow extends BasePopupWindow implements View.OnClickListener {

    public PriceRosePopupWindow(Activity context) {
        super(context);
        // findViewById looks in the view the base constructor got from onCreatePopupView.
        findViewById(R.id.tv_know).setOnClickListener(this);
    }

    @Override
    protected Animation initShowAnimation() {
        // Returning null gives no show animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_price_rose);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_know) {
            dismiss();
        }
    }
}
