/*
 * Lets the user pick a printer at the current service station or scan a QR code. On load it asks
 * the service for the page count and printer list of JalroDexAppiction.printPoint, shows the first
 * station's printers in a RecyclerView and registers itself as the item listener. Tapping a
 * printer hands it back to the caller in an Intent with result code 100 and closes the screen. The
 * scan row first asks for the camera permission, then opens ZxingActivity, whose result is only
 * shown as a toast.
 */
package com.tormefen.xmprint.module.print;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.AddPrinterAdapter;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.zxing.ZxingActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqPageCountAndPrintList;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import okhttp3.Call;

public class ScanChoosePrinterActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Request code for the scanner; onActivityResult handles only results that carry it.
     */
    private static int REQUEST_CODE = 1;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected LinearLayout llScanCode;
    protected RecyclerView recyclerViewAddPrinter;

    /**
     * Printers of the first station in the last successful reply; onItemClick indexes into it by
     * adapter position. It stays null until a reply fills it.
     */
    public List<PrintPotintList.printPoint> printerInfoResponseBeanList;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_choose_printer;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        tvLeftBtn.setVisibility(View.INVISIBLE);
        tvTitle.setText("扫描");
        // The RecyclerView needs this layout manager before the adapter set in requestNetWork can
        // lay out rows.
        recyclerViewAddPrinter.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void requestNetWork() {
        final ReqPageCountAndPrintList reqPageCountAndPrintList = new ReqPageCountAndPrintList();
        // Needs JalroDexAppiction.printPoint set before this screen opens; ScanPrintActivity only
        // launches it when printPoint is non-null.
        reqPageCountAndPrintList.setServiceStationId(JalroDexAppiction.printPoint.id);
        // The request version is sent as the fixed string "2".
        reqPageCountAndPrintList.setVersion("2");

        JalroDexAppiction.getInstance().xmService.
                execObtainPageCountAndPrintList(reqPageCountAndPrintList, new
                        CommonCallback<PrintPotintList>(this) {

                            // An error leaves the list as it was and shows no message.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(PrintPotintList printPotintList, int id) {
                                // respCode "1" marks success; a null reply or any other code is
                                // ignored.
                                if (printPotintList != null && "1".equals(printPotintList.respCode)) {
                                    // Only the first station in the response is used; an empty
                                    // station list leaves the printer list unset.
                                    if (!printPotintList.serviceStationResponseBeanList.isEmpty()
                                            && printPotintList.serviceStationResponseBeanList.get(0).printerInfoResponseBeanList != null) {
                                        printerInfoResponseBeanList = printPotintList.serviceStationResponseBeanList.get(0).printerInfoResponseBeanList;
                                        // The adapter takes the station name from printPoint, not
                                        // from the reply.
                                        AddPrinterAdapter addPrinterAdapter = new AddPrinterAdapter(ScanChoosePrinterActivity.this,
                                                printerInfoResponseBeanList, JalroDexAppiction.printPoint.serviceStationName);
                                        addPrinterAdapter.setItemClickListener(ScanChoosePrinterActivity.this);
                                        recyclerViewAddPrinter.setAdapter(addPrinterAdapter);
                                    }
                                }
                            }
                        });
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.ll_scan_code) {
            // Asks for the camera permission through Acp. The scanner opens only in onGranted; a
            // denial shows a toast asking the user to enable the permission.
            Acp.getInstance(this).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CAMERA).build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(ScanChoosePrinterActivity.this, ZxingActivity.class);
                            //打开二维码扫描界面
                            startActivityForResult(intent, REQUEST_CODE);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            Toast.makeText(ScanChoosePrinterActivity.this, "请打开权限", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        llScanCode = (LinearLayout) findViewById(R.id.ll_scan_code);
        llScanCode.setOnClickListener(this);
        recyclerViewAddPrinter = (RecyclerView) findViewById(R.id.recyclerView_add_printer);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The position indexes printerInfoResponseBeanList, the same list the adapter was built
        // from.
        PrintPotintList.printPoint printerBean = printerInfoResponseBeanList.get(postion);
        Intent intent = new Intent(this, ScanPrintActivity.class);
        intent.putExtra("printerBean", printerBean);
        // Result code 100 mirrors the request code ScanPrintActivity uses, which reads the extra
        // back as a PrintPotintList.printPoint.
        setResult(100, intent);
        // Closing right after setResult delivers the chosen printer to the caller's
        // onActivityResult.
        finish();
    }

    /**
     * Long clicks and sub-view clicks are ignored.
     */
    @Override
    public void onItemLongClick(View view, int postion) {
    }

    @Override
    public void onItemSubViewClick(View view, int postion) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                // The scan result is read from the Intent extras; when there are no extras nothing
                // is shown.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string and shows it; 2 reports
                // a failed decode; any other value shows nothing. The scan result is not passed on
                // to the caller.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
