/*
 * Shows the instructions for one of four copy modes and starts or continues a scan order on the
 * server. The mode value `mScanType` comes from the launch bundle in `initParms`, or from a later
 * intent in `onNewIntent`. `onResume` uses it to set the title, hint, picture and note. The
 * confirm button calls `createScanNum`, which turns the mode into a server scan type and sends it
 * with the device serial `resultDesv` and any existing order number; on respCode "1" it opens
 * `ScanLoaddingFragment` with the returned order number. Going back, by the back key or the back
 * icon, only finishes the activity when no order is active; otherwise mode 4 asks for confirmation
 * first, and the other modes reopen the loading screen.
 */
package com.tormefen.xmprint.module.home.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqScanCreateOrderNum;
import com.tormefen.xmservice.domain.responsebean.CreatScan;

import okhttp3.Call;

/**
 * @description: 复印页面
 */
public class ScanPrintFragment extends BaseActivity implements View.OnClickListener {

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    /**
     * Device serial read from the launch bundle or new intent, sent as the printer serial and
     * passed on to `ScanLoaddingFragment`.
     */
    private String resultDesv;


    protected ImageView mIvScanType;
    protected TextView mTvScanPrint;
    protected Button mBtnScanPrintOk;

    /**
     * @des 1：身份证复印
     * @des 2：单张文件复印
     * @des 3：多张文件复印
     * @des 4：身份证复印（背面）
     **/
    private int mScanType;
    private TextView scaninfo;
    /**
     * `scanOrderNum` is set only in `onNewIntent`. While it is empty, or `scanStatus` is "-1",
     * going back simply finishes and `createScanNum` sends no order number.
     */
    private String scanOrderNum, scanStatus;

    @Override
    public boolean swipeBackPriority() {
        return false;
    }


    @Override
    public void procressUI() {

    }

    @Override
    public void initParms(Bundle parms) {
        // `Bundle.getInt` returns 0 for a missing key; mode 0 falls to the default branch in
        // `onResume`, leaving the views unchanged, and `createScanNum` then sets no scan type.
        mScanType = parms.getInt("mScanType");
        resultDesv = parms.getString("resultDesv");
        scanStatus = parms.getString("scanStatus");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one after `onNewIntent`, so the texts always follow
        // the current `mScanType`.
        switch (mScanType) {
            case 1:

                mTvTitle.setText("复印身份证");
                mTvScanPrint.setText("将身份证正面放入扫描仪中并合上扫描仪");
                mIvScanType.setImageResource(R.drawable.positivescanidcard_icon_n);
                scaninfo.setText(" ");
                break;
            case 2:

                mTvTitle.setText("复印单张文件");
                mTvScanPrint.setText("将文件放入扫描仪中并合上扫描仪");
                mIvScanType.setImageResource(R.drawable.putpaper_icon_n);
                scaninfo.setText("注意需要扫描的一面朝下");
                break;
            case 3:

                mTvTitle.setText("复印多张文件");
                mTvScanPrint.setText("将文件放入扫描仪中");
                mIvScanType.setImageResource(R.drawable.putthefile_icon_n);
                scaninfo.setText("要扫描的一面朝上方放置");
                break;
            case 4:

                mTvTitle.setText("复印身份证");
                mTvScanPrint.setText("将身份证背面放入扫描仪中并合上扫描仪");
                mIvScanType.setImageResource(R.drawable.positivescanidcard_icon_n_back);
                scaninfo.setText("注意不要和正面重合");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_fragment;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void requestNetWork() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces all four values, and is the only place an existing order number arrives, for
        // example when the activity is brought back in mode 4 to scan the back of an ID card.
        mScanType = intent.getExtras().getInt("mScanType");
        scanOrderNum = intent.getExtras().getString("scanOrderNum");
        resultDesv = intent.getExtras().getString("resultDesv");
        scanStatus = intent.getExtras().getString("scanStatus");

        if (mScanType == 4) {
            mTvTitle.setText("复印身份证");
            scaninfo.setText("注意不要和正面重合");
            mTvScanPrint.setText("将身份证背面放入扫描仪中并合上扫描仪");
            mIvScanType.setImageResource(R.drawable.positivescanidcard_icon_n_back);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An order is active when an order number is set and the status is not "-1"; with no
            // active order, back just closes the screen.
            if (!TextUtils.isEmpty(scanOrderNum) && !"-1".equals(scanStatus)) {
                if (mScanType == 4) {
                    // Mode 4 asks before leaving: here the positive button only dismisses the
                    // dialog, and the negative button dismisses it and finishes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认要取消当前扫描复印进度吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();

                } else {
                    // The other modes do not close; they reopen the loading screen for the same
                    // order. `goPrint` is true here, unlike the bundle built after creating an
                    // order, and the order number goes under the key "scanOrderNo".
                    Bundle bundle = new Bundle();
                    bundle.putInt("mScanType", mScanType);
                    bundle.putString("scanOrderNo", scanOrderNum);
                    bundle.putBoolean("isPush", true);
                    bundle.putString("resultDesv", resultDesv);
                    bundle.putBoolean("goPrint", true);
                    startActivity(ScanLoaddingFragment.class, bundle);
                }
            } else {
                finish();
            }
            // Returning true consumes the back key, so the superclass never finishes the activity
            // on its own.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void widgetOnClick(View view) {
        // The back icon repeats the back-key logic, except that in the mode 4 dialog the positive
        // button finishes and the negative button only dismisses.
        if (view.getId() == R.id.iv_back) {
            if (!TextUtils.isEmpty(scanOrderNum) && !"-1".equals(scanStatus)) {
                if (mScanType == 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认要取消当前扫描复印进度吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mScanType", mScanType);
                    bundle.putString("scanOrderNo", scanOrderNum);
                    bundle.putBoolean("isPush", true);
                    bundle.putString("resultDesv", resultDesv);
                    bundle.putBoolean("goPrint", true);
                    startActivity(ScanLoaddingFragment.class, bundle);
                }
            } else {
                finish();
            }
        } else if (view.getId() == R.id.btn_scan_print_ok) {
            createScanNum();
        }
    }


    /**
     * Called through `findViewLayout`; the view fields must be bound before `onResume` or
     * `onNewIntent` writes to them.
     */
    private void initView() {
        scaninfo = findViewById(R.id.scaninfo);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvScanType = findViewById(R.id.iv_scan_type);
        mTvScanPrint = findViewById(R.id.tv_scan_print);
        mBtnScanPrintOk = findViewById(R.id.btn_scan_print_ok);
        mBtnScanPrintOk.setOnClickListener(this);
    }

    /**
     * Maps the mode to the server scan type: 1→"3", 2→"1", 3→"2", 4→"3". Both ID-card sides
     * therefore send "3", and for the back side (mode 4) the order number from `onNewIntent` is
     * also attached when present.
     */
    private void createScanNum() {
        ReqScanCreateOrderNum reqScanCreateOrderNum = new ReqScanCreateOrderNum();
        if (mScanType == 1) {
            reqScanCreateOrderNum.setScanType("3");
        } else if (mScanType == 2) {
            reqScanCreateOrderNum.setScanType("1");
        } else if (mScanType == 3) {
            reqScanCreateOrderNum.setScanType("2");
        } else if (mScanType == 4) {
            reqScanCreateOrderNum.setScanType("3");
        }

        reqScanCreateOrderNum.setPrinterDevSn(resultDesv);
        // The order number is added only when one is known, so a first scan goes out without it.
        if (!TextUtils.isEmpty(scanOrderNum)) {
            reqScanCreateOrderNum.setScanOrderNo(scanOrderNum);
        }
        JalroDexAppiction.getInstance().xmService.execScanCreateOrder(reqScanCreateOrderNum, new CommonCallback<CreatScan>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(CreatScan response, int id) {
                // A null response is ignored. On respCode "1" the loading screen opens with the
                // server's order number; any other code shows the server's respMsg as a toast and
                // stays on this screen.
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        Bundle bundle = new Bundle();

                        bundle.putInt("mScanType", mScanType);
                        bundle.putString("scanOrderNo", response.scanOrderNo);
                        bundle.putBoolean("isPush", true);
                        bundle.putString("resultDesv", resultDesv);
                        ScanPrintFragment.this.startActivity(ScanLoaddingFragment.class, bundle);

                    } else {
                        ToastUtil.getInstance(ScanPrintFragment.this).showToast(response.respMsg);
                    }
                }
            }

        });

    }
}
