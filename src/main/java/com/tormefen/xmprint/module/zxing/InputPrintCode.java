/*
 * Lets the user type a printer code by hand and looks it up on the server without requiring login.
 * A successful lookup of a printer whose status is "1" or "2" is posted on EventBus, either as a
 * ScanResult or as a PrinterCodeEvent carrying station and printer details depending on isScan.
 * This screen and ZxingActivity are then finished. Other statuses show a blocking dialog, and
 * failed responses show the server message. The isScan value comes from the launch extras and must
 * be read before the button is used.
 */
package com.tormefen.xmprint.module.zxing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.PrinterCodeEvent;
import com.tormefen.xmprint.common.event.ScanResult;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.responsebean.PrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：输入框里面的二维码。
 */
public class InputPrintCode extends BaseActivity implements View.OnClickListener {

    protected EditText mEditInputCode;
    protected Button mBtnInputOk;
    private String isScan;
    protected ImageView mIvBack;
    @Override
    public void initParms(Bundle parms) {
        // Reads the mode that decides which event a successful lookup posts; the extras bundle is
        // dereferenced directly.
        isScan = parms.getString("isScan");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_code;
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
    public void widgetOnClick(View v) {

    }

    /**
     * 根据打印机编号获取服务点地址
     */
    private void choosePrintAddress(String printerCode) {
        ReqPrintPointAndPrinterInfo bean = new ReqPrintPointAndPrinterInfo();
        bean.setPrinterCode(printerCode);
        Config config = new Config(this);
        config.setNeedLogin(false);
        JalroDexAppiction.getInstance().xmService.execGetStationByPrinterCode(bean, new CommonCallback<PrintPointAndPrinterInfo>(this, config) {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPointAndPrinterInfo response, int id) {
                if (response != null) {
                    // Only respCode "1" is treated as success; any other code shows respMsg as a
                    // toast.
                    if ("1".equals(response.respCode)) {
                        // Printer statuses other than "2" and "1" stop here with the dialog and
                        // post no event.
                        if (!response.printerStatus.equals("2") && !response.printerStatus.equals("1")) {
                            showChoosePrint();
                        } else {
                            // When isScan is non-empty and not "0", only "1" posts a ScanResult
                            // holding the printer code; any other value, such as "2", posts
                            // nothing and leaves this screen open. Null, empty or "0" take the
                            // else branch below.
                            if (!"0".equals(isScan) && !TextUtils.isEmpty(isScan)) {
                                if ("1".equals(isScan)) {
                                    ScanResult requestResultSubmit = new ScanResult();
                                    requestResultSubmit.result = response.printerCode;
                                    EventBus.getDefault().post(requestResultSubmit);
                                    finish();
                                    // Closes the ZxingActivity instance as well, through the
                                    // application object.
                                    JalroDexAppiction.getInstance().finishActivity(ZxingActivity.class);
                                }
                            } else {
                                // printPoint is an inner class, so an outer PrintPotintList
                                // instance is needed to create it; five fields of the response are
                                // copied into it.
                                PrinterCodeEvent printerCodeEvent = new PrinterCodeEvent();
                                PrintPotintList print = new PrintPotintList();
                                PrintPotintList.printPoint printerInfoResponseBean = print.new printPoint();
                                printerInfoResponseBean.serviceStationId = response.serviceStationId;
                                printerInfoResponseBean.serviceStationName = response.serviceStationName;
                                printerInfoResponseBean.printerDevSn = response.printerDevSn;
                                printerInfoResponseBean.printerCode = response.printerCode;
                                printerInfoResponseBean.printerName = response.printerName;
                                printerCodeEvent.printCode = printerInfoResponseBean;
                                EventBus.getDefault().post(printerCodeEvent);
                                finish();
                                JalroDexAppiction.getInstance().finishActivity(ZxingActivity.class);
                            }
                        }
                    } else {
                        ToastUtil.getInstance(InputPrintCode.this).showToast(response.respMsg);
                    }
                }
            }
        });
    }

    /**
     * 选中服务点异常弹框提示
     */
    private void showChoosePrint() {
        // The dialog is non-cancelable, so back or an outside tap cannot dismiss it; only the
        // button closes it, leaving the entry screen open for another code.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("抱歉，当前选中打印机都瘫了，或许您可以尝试更换打印机");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditInputCode = (EditText) findViewById(R.id.edit_input_code);
        mBtnInputOk = (Button) findViewById(R.id.btn_input_ok);
        mBtnInputOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is rejected; text made of spaces passes and is sent
                // untrimmed.
                if (TextUtils.isEmpty(mEditInputCode.getText().toString())) {
                    ToastUtil.getInstance(InputPrintCode.this).showToast("请输入机器编号");
                } else {
                    String string = mEditInputCode.getText().toString();
                    choosePrintAddress(string);
                }
            }
        });

    }

}
