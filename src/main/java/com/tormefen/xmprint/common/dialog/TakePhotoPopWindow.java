/*
 * Three buttons. Every click first closes the popup, then opens the camera screen or the album
 * screen; cancel only closes it. isCrop is fixed at construction, false by default, and its only
 * effect is the "type" extra with the value "crop" on whichever intent is built.
 */
package com.tormefen.xmprint.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.uoloadfile.camera.TakePicActivity;
import com.tormefen.xmprint.module.uoloadfile.view.ImageBucketChooseActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述:选择图片的弹窗 — camera (TakePicActivity) or album (ImageBucketChooseActivity). With crop
 * set, both are started with a non-empty "type", so the picked image goes to cropping and comes
 * back as a CutImageEvent; without it the pictures go on to upload.
 */
public class TakePhotoPopWindow extends BasePopupWindow implements View.OnClickListener {
    private Activity mContext;
    private boolean isCrop;

    public TakePhotoPopWindow(Activity context) {
        // Without a flag, pictures are not cropped.
        this(context, false);
    }

    public TakePhotoPopWindow(Activity context, boolean isCrop) {
        super(context);
        this.mContext = context;
        this.isCrop = isCrop;
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_choose_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // Taps on rl_take_photo close the popup.
        return findViewById(R.id.rl_take_photo);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_take_photo);
    }

    @Override
    public View initAnimaView() {
        // The view the base class treats as the animated part.
        return findViewById(R.id.ll_take_photo);
    }

    @Override
    public void onClick(View v) {
        // Closing comes first, so the popup is gone whichever button was pressed.
        dismiss();
        Intent intent;
        if (v.getId() == R.id.tv_take_photo) {
            intent = new Intent(mContext, TakePicActivity.class);
        } else if (v.getId() == R.id.tv_choose_album) {
            intent = new Intent(mContext, ImageBucketChooseActivity.class);
        } else {
            // Any other id, tv_cancel included, just leaves after the dismiss.
            return;
        }
        // Without crop the intent carries no "type" extra at all.
        if (isCrop) {
            intent.putExtra("type", "crop");
        }
        mContext.startActivity(intent);
    }
}
