/*
 * Runs a camera barcode scan screen: the preview hands decoded text to a callback, which vibrates,
 * stops the camera and scan-line animation, and returns the text to the caller through setResult.
 * The scan-line animator can only be built once the window has focus and the crop box has a
 * measured height, so the first scan starts in onWindowFocusChanged and later ones in onResume.
 * onPause and a successful result both stop scanning. Buttons open the map picker or manual code
 * entry, each passing on the isScan value received in the extras.
 */
package com.tormefen.xmprint.module.zbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.map.JalroDexMapActivity;
import com.tormefen.xmprint.module.zxing.InputPrintCode;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

public class ZBarScanActivity extends BaseActivity implements View.OnClickListener{

    private static final long VIBRATE_DURATION = 200L;
    /** 预览控件 Cameraview控件 */
    protected CameraPreview mCapturePreview;
    /** 扫描线 */
    protected ImageView mCaptureScanLine;
    /** 扫描的方框布局 */
    protected RelativeLayout mCaptureCropView;
    /** 扫描条 动画*/
    private ValueAnimator mScanAnimator;
    protected LinearLayout mLlMapChoose,mInputCode;
    private ImageView mBack;
    /**
     * Mode value taken from the launch extras and forwarded unchanged to the map screen, the
     * manual-entry screen and the scan result; it stays null when no extras are given.
     */
    private String isScan;

    @Override
    public void initParms(Bundle parms) {
        if (parms != null){
            isScan = parms.getString("isScan");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_capture_scan_printer;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Dispatches by view id among the three views given this listener in initView; only the back
     * button closes this screen.
     */
    @Override
    public void widgetOnClick(View view) {
        if(view.getId() == R.id.ll_map_choose){
            Bundle bundle = new Bundle();
            bundle.putString("isScan", isScan);
            // Sets a shared static field before the map screen opens; the manual-entry path leaves
            // it unchanged.
            Constant.requestType = 0;
            startActivity(JalroDexMapActivity.class, bundle);
        }else if (view.getId() == R.id.input_code){
            Bundle bundle = new Bundle();
            bundle.putString("isScan", isScan);
            startActivity(InputPrintCode.class,bundle);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Scanning stops before finishing so the camera and animation halt at once. The result carries
     * type 1, the decoded text and isScan, where a null isScan becomes the text "null" through
     * string concatenation.
     */
    private ScanCallback resultCallback = new ScanCallback() {
        @Override
        public void onScanResult(String result) {
            ((android.os.Vibrator) getSystemService(ZBarScanActivity.this.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
            stopScan();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            bundle.putString("isScan", "" + isScan);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * The animation starts only when the preview reports that the camera started, so the line
     * never sweeps over a preview that failed to open.
     */
    private void startScanWithPermission() {
        if (mCapturePreview.start()) { // 启动Camera。
            mScanAnimator.start();     // 启动动画。
        }
    }

    private void initView(){
        mCapturePreview = (CameraPreview) findViewById(R.id.capture_preview);
        mCaptureScanLine = (ImageView) findViewById(R.id.capture_scan_line);
        mCaptureCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        mLlMapChoose = (LinearLayout) findViewById(R.id.ll_map_choose);
        mLlMapChoose.setOnClickListener(this);
        mInputCode = (LinearLayout) findViewById(R.id.input_code);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mInputCode.setOnClickListener(this);
        // This registration must happen before any start call for decoded results to reach
        // resultCallback.
        mCapturePreview.setScanCallback(resultCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the animator is still null because focus has not yet been gained, so
        // scanning starts from onWindowFocusChanged instead; later resumes restart it here.
        if (mScanAnimator != null) {
            startScanWithPermission();
        }
    }

    @Override
    public void onPause() {
        // The camera stops before the superclass pause, so it is not held while the screen is in
        // the background.
        stopScan();
        super.onPause();
    }

    private void stopScan() {
        // The animator does not exist yet if the window has not first gained focus; the cancel is
        // skipped then.
        if (mScanAnimator != null) {
            mScanAnimator.cancel();  // 停止动画。
        }
        mCapturePreview.stop();  // 停止Camera。
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animator is built once, on the first focus change, because the crop box height is
        // only known after layout. Example: a height of 600 px moves the line from 0 to 600 over
        // 3000 ms, then back, repeating until cancelled.
        if (mScanAnimator == null) {
            int height = mCaptureCropView.getMeasuredHeight();
            mScanAnimator = ObjectAnimator.ofFloat(mCaptureScanLine, "translationY", 0F, height).setDuration(3000);
            mScanAnimator.setInterpolator(new LinearInterpolator());
            mScanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mScanAnimator.setRepeatMode(ObjectAnimator.REVERSE);

            if (mScanAnimator != null)
                startScanWithPermission();
        }
    }
}
