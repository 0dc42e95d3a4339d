/*
 * Runs a camera preview that decodes codes and routes each result according to the isScan launch
 * value. The preview runs only between onResume and onPause. A result stops the preview before the
 * screen finishes, so no second result is taken.
 */
package com.tormefen.xmprint.module.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.ScanResult;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫描打印机二维码。The callers put "isScan" as an int: 1 (scan-copy from the home tab) posts the
 * code as a ScanResult event; anything else returns it to the caller through setResult
 * (result_type 1 with result_string, 2 when nothing could be read). "输入打印机编号" opens
 * InputPrintCode, which reads isScan as a String and closes this screen itself.
 */
public class ZxingActivity extends BaseActivity implements View.OnClickListener {
    private CameraPreview mCapturePreview;
    private int isScan;

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // getInt gives 0 when the key is absent, so a launch without isScan takes the
            // setResult path.
            isScan = parms.getInt("isScan");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zxing;
    }

    @Override
    public void findViewLayout() {
        mCapturePreview = (CameraPreview) findViewById(R.id.capture_preview);
        // The callback only delegates to the public onScanResult, which keeps the whole result
        // path in one method.
        mCapturePreview.setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(String result) {
                ZxingActivity.this.onScanResult(result);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.input_code).setOnClickListener(this);
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.input_code) {
            Bundle bundle = new Bundle();
            // Passed on as text, so 1 becomes "1"; this screen stays open underneath while the
            // code is typed.
            bundle.putString("isScan", String.valueOf(isScan));
            startActivity(InputPrintCode.class, bundle);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /** What the camera read: handed on as the caller asked, then this screen closes. */
    public void onScanResult(String result) {
        // Stopped first so that the camera produces no further callbacks while the activity
        // closes.
        mCapturePreview.stop();
        if (isScan == 1) {
            ScanResult scanResult = new ScanResult();
            scanResult.result = result;
            EventBus.getDefault().post(scanResult);
        } else {
            Intent intent = new Intent();
            // An empty or null result still returns RESULT_OK, only with type 2 instead of 1, so
            // callers must check result_type rather than the result code.
            intent.putExtra("result_type", TextUtils.isEmpty(result) ? 2 : 1);
            intent.putExtra("result_string", result);
            setResult(RESULT_OK, intent);
        }
        // Finishes in both branches, so each launch delivers at most one result.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting here and stopping in onPause releases the camera whenever the screen is hidden,
        // for example while InputPrintCode is on top, and restarts it on return.
        mCapturePreview.start();
    }

    @Override
    protected void onPause() {
        mCapturePreview.stop();
        super.onPause();
    }
}
