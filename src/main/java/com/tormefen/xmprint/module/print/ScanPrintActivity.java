/*
 * Entry screen for scanning and uploading, showing the selected service station and printer. The
 * station label comes from the shared JalroDexAppiction.printPoint and is refreshed on every
 * onResume, so a station chosen on the map or city screens appears on return. Tapping the station
 * row opens the map when a station is known, otherwise city selection. Tapping the printer row
 * opens ScanChoosePrinterActivity for a result when a station is known, and the printer it returns
 * fills the printer label. Clicks are handled in onClick; widgetOnClick and requestNetWork have no
 * body.
 */
package com.tormefen.xmprint.module.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.map.ChooseCityActivity;
import com.tormefen.xmprint.module.map.JalroDexMapActivity;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;
import com.tormefen.xmservice.domain.responsebean.PrinterList;

import java.util.List;

public class ScanPrintActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvAddress;
    protected TextView tvAddressInfo;
    protected LinearLayout llAddress;
    protected LinearLayout llAddressInfo;
    protected RadioButton rbScanIdentity;
    protected RadioButton rbScanOne;
    protected RadioButton rbScanMore;

    /**
     * Builds a new instance with the constructor rather than starting one through an Intent.
     */
    public static ScanPrintActivity newsInstance() {
        return new ScanPrintActivity();
    }

    protected RadioGroup radioGroup;
    protected RelativeLayout rlScan;
    protected LinearLayout activityScanPrint;

    protected List<PrinterList.printerBean> printerInfoResponseBeanList;
    /**
     * Printer returned by ScanChoosePrinterActivity; null until a result with data arrives.
     */
    protected PrintPotintList.printPoint printerBean;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_print;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        tvTitle.setText("扫描上传");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both labels fall back to 定位失败 when no station is set. With a station set, only the
        // station label is refreshed and the printer label keeps its last text.
        if (JalroDexAppiction.printPoint == null) {
            tvAddress.setText("定位失败");
        } else {
            tvAddress.setText(JalroDexAppiction.printPoint.serviceStationName);
        }
        if (JalroDexAppiction.printPoint == null) {
            tvAddressInfo.setText("定位失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent, whatever the request code, is read as a printer choice under the
        // key printerBean. A cancelled pick returns no data and leaves the label unchanged.
        if (data != null) {
            printerBean = (PrintPotintList.printPoint) data.getSerializableExtra("printerBean");
            tvAddressInfo.setText(printerBean.printerName);
        }
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.ll_address) {
            Intent intent = new Intent();
            if (JalroDexAppiction.printPoint != null) {
                // Sets the shared Constant.requestType to 0 before the map opens.
                Constant.requestType = 0;
                intent.setClass(this, JalroDexMapActivity.class);
            } else {
                intent.setClass(this, ChooseCityActivity.class);
            }
            startActivity(intent);
        }
        if (view.getId() == R.id.ll_address_info) {
            Intent intent = new Intent();
            // Without a known station, a printer cannot be listed, so the user is sent to choose a
            // city instead, without waiting for a result.
            if (JalroDexAppiction.printPoint != null) {
                intent.setClass(this, ScanChoosePrinterActivity.class);
                startActivityForResult(intent, 100);
            } else {
                intent.setClass(this, ChooseCityActivity.class);
                startActivity(intent);
            }
        }
        if (view.getId() == R.id.activity_scan_print) {

        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
        tvAddressInfo = (TextView) findViewById(R.id.tv_address_info);
        llAddressInfo = (LinearLayout) findViewById(R.id.ll_address_info);
        llAddressInfo.setOnClickListener(this);
        rbScanIdentity = (RadioButton) findViewById(R.id.rb_scan_identity);
        rbScanOne = (RadioButton) findViewById(R.id.rb_scan_one);
        rbScanMore = (RadioButton) findViewById(R.id.rb_scan_more);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rlScan = (RelativeLayout) findViewById(R.id.rl_scan);
        rlScan.setOnClickListener(this);
        activityScanPrint = (LinearLayout) findViewById(R.id.activity_scan_print);
        activityScanPrint.setOnClickListener(this);
    }

}
