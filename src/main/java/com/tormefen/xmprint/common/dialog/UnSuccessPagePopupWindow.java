/*
 * One text view, filled by setReason with a fixed prefix and a reason built from the task's error
 * detail; tv_sure closes the popup. The constructor leaves the text as the layout has it, so
 * setReason has to be called to show any reason.
 */
package com.tormefen.xmprint.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tormefen.xmprint.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述:未成功出纸原因的弹窗. The reason is the fault code the print task reports: codes ending in
 * "KZ" are paper jams, codes ending in "QZ" mean out of paper, any other text is shown as it is.
 */
public class UnSuccessPagePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private TextView mTvReason;

    public UnSuccessPagePopupWindow(Activity context) {
        super(context);
        mTvReason = (TextView) findViewById(R.id.tv_reason);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setReason(String errorDetail) {
        String reason;
        // Both null and "" give the unknown-reason text.
        if (TextUtils.isEmpty(errorDetail)) {
            reason = "未知原因";
        } else if (errorDetail.endsWith("KZ")) {
            reason = "打印机卡纸";
        } else if (errorDetail.endsWith("QZ")) {
            reason = "打印机缺纸";
        } else {
            // Anything else, such as a message in plain text, is shown unchanged after the prefix.
            reason = errorDetail;
        }
        mTvReason.setText("未成功出纸原因：" + reason);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_unsuccess_page);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            dismiss();
        }
    }
}
