/*
 * Home screen that turns taps on five views into print flows: picking a location opens the map,
 * and the upload, camera-scan, QR-scan and document entries each start their own screen, dialog or
 * scanner. A non-null application-wide JalroDexAppiction.fileList means a file is still being
 * prepared, and it blocks the upload, camera and QR entries. The fragment registers with EventBus
 * when its parameters arrive and unregisters in onDestroy, and in between it receives file lists,
 * location updates and QR scan results. A QR result goes through one or two server lookups and
 * then opens ScanPrintFragment with the scanType chosen earlier. A document-scanner result comes
 * back through onActivityResult and becomes a one-element fileList.
 */
package com.tormefen.xmprint.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.ProgressBarPop;
import com.tormefen.xmprint.common.event.BaiduLocationEvent;
import com.tormefen.xmprint.common.event.ScanResult;
import com.tormefen.xmprint.common.event.StartBrotherEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseLazyMainFragment;
import com.tormefen.xmprint.module.home.scan.ScanPrintFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.map.JalroDexMapActivity;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;
import com.tormefen.xmprint.module.uoloadfile.entity.FileEvent;
import com.tormefen.xmprint.module.zxing.ZxingActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.responsebean.PrintPointAndPrinterInfo;
import com.tormefen.xmservice.utils.TokenUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.scanlibrary.FileSoUtils;
import com.scanlibrary.ScanActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * 首页fragmnet
 *
 */

public class JalroDexHomePageFragment extends BaseLazyMainFragment implements View.OnClickListener {
    /**
     * Bound in initView; the location label is later overwritten by
     * onEventMainThread(BaiduLocationEvent).
     */
    protected TextView mTvLocationName;
    protected LinearLayout mLlLocationLayout;
    protected ImageView mIvUploadPrint;
    protected ImageView mIvCameraPrint;
    protected ImageView mIvScanPrint;
    protected ImageView mIvDocument;
    protected View rootView;


    /**
     * TYPE_ID, TYPE_CARD and TYPE_HU are sent to ChooseFragment under the bundle key "type" by the
     * camera chooser dialog.
     */
    public static String TYPE_ID = "type_id";
    public static String TYPE_CARD = "type_card";
    public static String TYPE_HU = "type_hu";
    public static String TYPE_DEF = "type_def";
    /**
     * Keeps the camera chooser dialog so that each option's click handler can dismiss it after
     * acting.
     */
    private CenterNewDialogUtil getCenterNewDialogUtil;
    /**
     * Written when an option in the QR scan chooser is tapped, and read later in selectPrinterCode
     * once the asynchronous scan and lookup finish, so it has to outlive the dialog.
     */
    private int scanType;//扫描类型 扫描身份证传1， 扫描书籍 2， 扫描A4纸 3。
    private String printDesv;
    /**
     * Returns a fragment with an empty arguments Bundle.
     */
    public static JalroDexHomePageFragment newInstance() {
        JalroDexHomePageFragment fragment = new JalroDexHomePageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * A single Config shared by every CommonCallback built here; each request sets its
     * always-loading flag just before it is sent.
     */
    private   Config mConfig =new Config(_mActivity);

    @Override
    public void procressUI() {
        ((JalroDexActivity) _mActivity).setHidden(true);
    }

    @Override
    public void initParms(Bundle parms) {
        // Subscribing here is what lets the @Subscribe methods below receive events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jalrodex_home;
    }


    @Override
    public void findViewLayout() {
        initView(getRootView());
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the title status-bar styling each time the fragment becomes visible again.
        if (hidden==false){
            StatusBarUtil.titlestatusbar(_mActivity);
        }
    }

    /**
     * The list is copied into the application-wide fileList only when Constant.uploadNewFile is 1,
     * and the log line reads element 0, so the event is expected to carry at least one path.
     */
    @Subscribe
    public void onEventMainThread(FileEvent event) {
        if (Constant.uploadNewFile == 1) {
            JalroDexAppiction.fileList = event.getMsg();
            Log.d("BBB", JalroDexAppiction.fileList.get(0));
        }

    }

    /**
     * Each branch is chosen by the id of the tapped view, and those are the five views bound in
     * initView.
     */
    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.ll_location_layout) {
            MobclickAgent.onEvent(_mActivity, "print_point_01");
            Intent intent = new Intent();
            // The map activity is opened with the static Constant.requestType set to 1 first.
            Constant.requestType = 1;
            intent.setClass(_mActivity, JalroDexMapActivity.class);
            _mActivity.startActivity(intent);

        } else if (view.getId() == R.id.iv_upload_print) { //文件打印
            //启动上传文件界面
            if (JalroDexAppiction.fileList != null) {
                Toast.makeText(_mActivity, "当前有文件正在准备中，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                // The upload screen opens only when TokenUtil.hasToken returns true.
                if (TokenUtil.hasToken(_mActivity)){
                    _mActivity.startActivity(new Intent(_mActivity, UploadFileActivity.class));
                }
            }

        } else if (view.getId() == R.id.iv_camera_print) { //拍照印刷
            if (JalroDexAppiction.fileList != null) {
                Toast.makeText(_mActivity, "当前有文件正在准备中，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                if (TokenUtil.hasToken(_mActivity)){
                    // Asks for storage and camera permissions and shows the scan-type chooser only
                    // once all are granted; a denial does nothing.
                    Acp.getInstance(_mActivity).request(
                            new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    pushScanTypeChooseFragment();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                }
                            });
                }

            }

        } else if (view.getId() == R.id.iv_scan_print) { //扫描打印
            if (JalroDexAppiction.fileList != null) {
                Toast.makeText(_mActivity, "当前有文件正在准备中，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                if (TokenUtil.hasToken(_mActivity)){
                    // Same permission set as the camera entry, but a grant opens the QR scan-type
                    // chooser instead.
                    Acp.getInstance(_mActivity).request(
                            new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    scanPrint();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                }
                            });
                }

            }
        } else if (view.getId() == R.id.iv_document) { //资料印刷
            // Document printing checks neither fileList nor token; it just asks the host to push
            // NewHomePageFragment.
            EventBus.getDefault().post(new StartBrotherEvent(NewHomePageFragment.newInstance()));
        }
    }

    /**
     * Builds a centered, dimmed chooser dialog that can be cancelled from outside. Card, ID and
     * book open ChooseFragment with the matching type, and A4 starts the document scanner.
     */
    private void pushScanTypeChooseFragment() {
        getCenterNewDialogUtil = CenterNewDialogUtil.create(_mActivity.getSupportFragmentManager())
                .setLayoutRes(R.layout.fragment_scan_type_choose)
                .setCancelOutside(true)
                .setWidth((int) getResources().getDimension(R.dimen.x566))
                .setDimAmount(0.5f)
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        LinearLayout ll_id = view.findViewById(R.id.ll_id);
                        LinearLayout ll_card = view.findViewById(R.id.ll_card);
                        LinearLayout ll_book = view.findViewById(R.id.ll_book);
                        LinearLayout ll_a4 = view.findViewById(R.id.ll_a4);
                        TextView view1 = view.findViewById(R.id.tv_ok);
                        // Every option posts its navigation event first and then dismisses with
                        // state loss allowed, so a dismissal after state is saved does not throw.
                        ll_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", TYPE_CARD);
                                EventBus.getDefault()
                                        .post(new StartBrotherEvent(ChooseFragment.newInstance(bundle)));
                                getCenterNewDialogUtil.dismissAllowingStateLoss();

                            }
                        });
                        ll_id.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", TYPE_ID);
                                EventBus.getDefault()
                                        .post(new StartBrotherEvent(ChooseFragment.newInstance(bundle)));
                                getCenterNewDialogUtil.dismissAllowingStateLoss();

                            }
                        });
                        ll_book.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", TYPE_HU);
                                EventBus.getDefault()
                                        .post(new StartBrotherEvent(ChooseFragment.newInstance(bundle)));
                                getCenterNewDialogUtil.dismissAllowingStateLoss();
                            }
                        });
                        // The A4 option clears isShenfenzheng before the permission callback in
                        // open() fires, so onActivityResult keeps the scanned file under its own
                        // name.
                        ll_a4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCenterNewDialogUtil.dismissAllowingStateLoss();
                                open();
                                isShenfenzheng = false;

                            }
                        });
                    }
                })
                .setTag("pushScanTypeChooseFragment");
        getCenterNewDialogUtil.show();

    }

    /**
     * Static flag read in onActivityResult: when true, the scanned image is renamed to
     * Constant.IDENTITY + ".jpg" in its own directory before it is queued.
     */
    private static boolean isShenfenzheng = false;

    /**
     * After the permission grant it checks for the native scanner library. If the library is
     * present it starts ScanActivity with selectContent 4 under REQUEST_CODE; if not, it offers
     * the download dialog.
     */
    private void open() {
        Acp.getInstance(_mActivity).request(
                new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (isLoadCamera()) {
                            //启动相机扫描
                            int preference = 4;
                            Intent intent = new Intent(_mActivity, ScanActivity.class);
                            intent.putExtra("selectContent", preference);
                            // Started from the host activity; onActivityResult below matches on
                            // the same REQUEST_CODE 99.
                            _mActivity.startActivityForResult(intent, REQUEST_CODE);
                            ToastUtil.showCopyAlarm(_mActivity, "将需要扫描的文件放置在镜头正中间");
                        } else {
                            showSoDialog();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

    }

    /**
     * 验证相机所需的so库是否存在
     * @return
     */
    public boolean isLoadCamera() {
        // True when FileSoUtils reports that the camera's native library exists for this context.
        return FileSoUtils.soIsExits(_mActivity);
    }
    //如果没有下载相机对应的so库
    protected void showSoDialog() {

            AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
            builder.setMessage("当前功能需要下载插件才能使用");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProgressBarPop progressBarPop = new ProgressBarPop(_mActivity);
                    progressBarPop.showPopupWindow();
                    progressBarPop.setOssInof();
                    // Dismissing the progress popup by any route cancels the service task tagged
                    // "download".
                    progressBarPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            JalroDexAppiction.getInstance().xmService.cancelTask("download");
                        }
                    });


                    dialog.dismiss();

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();


    }
    /**
     * Holds the QR chooser dialog; the handlers null-check it before dismissing.
     */
    private CenterNewDialogUtil scanPrint;

    /**
     * Each of the three options dismisses the dialog, records scanType (1 for ID, 2 for book, 3
     * for A4 paper) and then launches the QR scanner.
     */
    private void scanPrint() {
        scanPrint = CenterNewDialogUtil.create(_mActivity.getSupportFragmentManager())
                .setLayoutRes(R.layout.fragment_scan_pirnt_type_choose)
                .setCancelOutside(true)
                .setWidth((int) getResources().getDimension(R.dimen.x620))
                .setDimAmount(0.5f)
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        LinearLayout ll_id = view.findViewById(R.id.ll_scan_id);
                        LinearLayout ll_book = view.findViewById(R.id.ll_scan_book);
                        LinearLayout ll_a4 = view.findViewById(R.id.ll_scan_a4);
                        ll_id.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (scanPrint != null) {
                                    scanPrint.dismissAllowingStateLoss();
                                }
                                scanType=1;
                                getPrintEm(scanType);
                            }
                        });
                        ll_book.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (scanPrint != null) {
                                    scanPrint.dismissAllowingStateLoss();
                                }
                                scanType=2;
                                getPrintEm(scanType);
                            }
                        });
                        ll_a4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (scanPrint != null) {
                                    scanPrint.dismissAllowingStateLoss();
                                }
                                scanType=3;
                                getPrintEm(scanType);
                            }
                        });
                    }
                })
                .setTag("scanPrint");
        scanPrint.show();

    }
    /**
     * Only the camera permission is requested. On grant ZxingActivity starts with isScan = 1 under
     * request code 0x100, which is 256, and a denial does nothing.
     */
    private void getPrintEm(final int type) {
        Acp.getInstance(_mActivity).request(
                new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).
                        build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        //启动扫描
                        Intent intent = new Intent(_mActivity, ZxingActivity.class);
                        intent.putExtra("isScan", 1);
                        _mActivity.startActivityForResult(intent, 0x100);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });

    }
    @Subscribe
    public void onEventMainThread(BaiduLocationEvent baiduLocationEvent) {
        // The label changes only when the event, its location and a non-empty description are all
        // present; otherwise it keeps its previous text.
        if (baiduLocationEvent != null && baiduLocationEvent.mBaiduLocation != null && !TextUtils.isEmpty(baiduLocationEvent.mBaiduLocation.getLocationDescribe())) {
            mTvLocationName.setText(baiduLocationEvent.mBaiduLocation.getLocationDescribe());
        }
    }
    /**
     * Text starting with "http" is sent to the server as a QR code to get the printer's code and
     * serial, which are then passed on. Any other text is used as the printer code with an empty
     * serial, so "EL123" becomes a printer-code lookup and "ABC" becomes a serial lookup with "".
     */
    @Subscribe
    public void onScanResult(ScanResult scanResult) {
        if (scanResult != null && !TextUtils.isEmpty(scanResult.result)) {
            if (scanResult.result.startsWith("http")) {
                // The loading indicator is always forced on for this first lookup.
                mConfig.setAlwaysNeedLoading(true);
                ReqPrintPointAndPrinterInfo reqPrintPointAndPrinterInfo=new ReqPrintPointAndPrinterInfo();
                reqPrintPointAndPrinterInfo.setQrCode(scanResult.result);
                JalroDexAppiction.getInstance().xmService.execObtainPrintPointAndPrinterInfo(reqPrintPointAndPrinterInfo, new CommonCallback<PrintPointAndPrinterInfo>(_mActivity,mConfig) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(PrintPointAndPrinterInfo response, int id) {
                        if(response!=null){
                            // A respCode of "1" means success; any other code shows the server's
                            // respMsg as a toast, and onError does nothing.
                            if("1".equals(response.respCode)){
                                selectPrinterCode(response.printerCode,false,response.printerDevSn);
                            }
                            else{
                                ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                            }
                        }

                    }
                });
            } else {
                selectPrinterCode(scanResult.result,false,"");
            }
        }
    }
    /**
     * A code starting with "EL" is sent as the printer code and the devSn argument is ignored;
     * otherwise only devSn is sent. isShow sets whether the loading indicator is forced on, and
     * both callers here pass false.
     */
    private void selectPrinterCode(String code,boolean isShow,String printDesv ){
        ReqPrintPointAndPrinterInfo reqPrintPointAndPrinterInfo=new ReqPrintPointAndPrinterInfo();
        if (code.startsWith("EL")){
            reqPrintPointAndPrinterInfo.setPrinterCode(code);
        }
        else{
            reqPrintPointAndPrinterInfo.setPrinterDevSn(printDesv);
        }
        mConfig.setAlwaysNeedLoading(isShow);

        JalroDexAppiction.getInstance().xmService.execGetStationByPrinterCode(reqPrintPointAndPrinterInfo,new CommonCallback<PrintPointAndPrinterInfo>(_mActivity,mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(PrintPointAndPrinterInfo response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // Scanning is allowed only when printerStatus is not "3" and scanMode
                        // contains "1", so scanMode "1,2" passes and "2" fails. In that case the
                        // stored scanType and the returned device serial go to ScanPrintFragment.
                        if (!response.printerStatus.equals("3") && response.scanMode.contains("1")) {
                           Bundle bundle = new Bundle();
                            bundle.putInt("mScanType", scanType);
                            bundle.putString("resultDesv",response.printerDevSn);
                            _mActivity.startActivity(ScanPrintFragment.class, bundle);
                        } else {
                            Toast.makeText(_mActivity, "您选择的机器不能扫描", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                    }
                }
            }
        });
    }

    /**
     * Looks up the label and the five clickable views in the inflated root, and registers this
     * fragment as the click listener of each clickable one.
     */
    private void initView(View rootView) {
        mTvLocationName = (TextView) rootView.findViewById(R.id.tv_location_name);
        mLlLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location_layout);
        mLlLocationLayout.setOnClickListener(this);


        mIvUploadPrint = (ImageView) rootView.findViewById(R.id.iv_upload_print);
        mIvUploadPrint.setOnClickListener(this);

        mIvCameraPrint = (ImageView) rootView.findViewById(R.id.iv_camera_print);
        mIvCameraPrint.setOnClickListener(this);

        mIvScanPrint = (ImageView) rootView.findViewById(R.id.iv_scan_print);
        mIvScanPrint.setOnClickListener(this);

        mIvDocument = (ImageView) rootView.findViewById(R.id.iv_document);
        mIvDocument.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initParms so the bus no longer holds this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Request code for the document scanner started in open().
     */
    private static final int REQUEST_CODE = 99;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful document-scanner results are handled. The "scannedResult" Uri is
        // resolved to a file path, and JalroDexFragment.index is set to 1 on both branches.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getExtras().getParcelable("scannedResult");
            List<String> list = new ArrayList<>();
            String realPath = getRealFilePath(_mActivity, uri);
            JalroDexFragment.index = 1;
            if (isShenfenzheng) {
                File fileFrom = new File(realPath);
                // The target keeps the source directory. For example, "/sdcard/scan/abc.jpg" gives
                // "/sdcard/scan/" from obtainFilePath, so the file becomes "/sdcard/scan/" +
                // IDENTITY + ".jpg".
                File fileTo = new File(obtainFilePath(realPath), Constant.IDENTITY + ".jpg");
                fileFrom.renameTo(fileTo);
                list.add(0, fileTo.getAbsolutePath());
                Constant.uploadNewFile = 1;
                // Setting fileList and uploadNewFile = 1 queues this single path, and it also
                // makes the upload, camera and QR entries refuse new work until fileList is null
                // again.
                JalroDexAppiction.fileList = list;
                JalroDexFragment.index = 1;
            } else {
                list.add(0, realPath);
                Constant.uploadNewFile = 1;
                JalroDexAppiction.fileList = list;
            }
        }
    }

    /**
     * A null Uri returns null. A missing scheme or the file scheme returns the Uri path, and the
     * content scheme returns the DATA column of the first row of a MediaStore query. Any other
     * scheme returns null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // An empty cursor or a missing column leaves the result null, and the cursor is
                // closed whether or not a row was read.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns the text after the last "/". "/a/b/c.jpg" gives "c.jpg", and because split drops
     * trailing empty pieces, "a/" gives "a".
     */
    private String obtainFileName(String s) {
        if (s != null && s.equals("")) {

        }
        String[] split = s.split("/");
        String fileName = "";
        fileName = split[split.length - 1];
        return fileName;
    }

    /**
     * Joins every piece except the last, each followed by "/". "/sdcard/scan/abc.jpg" splits into
     * "", "sdcard", "scan", "abc.jpg" and gives "/sdcard/scan/", while a bare "abc.jpg" gives "".
     */
    private String obtainFilePath(String s) {
        if (s != null && s.equals("")) {

        }
        String[] split = s.split("/");
        String fileName = "";
        for (int i = 0; i < split.length; i++) {
            if (i < split.length - 1) {
                fileName += split[i] + "/";

            }
        }
        return fileName;
    }
}
