/*
 * Checks the server for a newer build of the app and offers it to the user. The constructor does
 * the whole check. When a network is active and the check is not skipped, it sends the local
 * channel id and versionCode. If the channel matches and the server's versionCode is higher, it
 * reports true to the listener and shows an update dialog whose confirm button opens the download
 * URL. getRemoteApk is a second path that downloads the APK on a worker thread, compares its
 * package name and signatures with the installed app, then goes through the handler to installApk.
 * The server reply kept in serverUpdateMessage_global is shared by both paths.
 */
package com.tormefen.xmprint.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqVersionInfo;
import com.tormefen.xmservice.domain.responsebean.ServerUpdateMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import okhttp3.Call;

//检查更新，从服务器下载安装最新apk
public class UpdateManager{

    /**
     * Context for dialogs, resources, package lookups and launching intents; installApk also
     * finishes it.
     */
    public Activity activity = null;

    /**
     * Source of the check, one of askUpdate, mineClick or mineDisplay, as passed by the caller.
     */
    public int entry;

    /**
     * Of the three entry values, only askUpdate changes behaviour in the constructor: that entry
     * is skipped once UploadConstants.cancelUpdateThisTime is set.
     */
    public static final int askUpdate = 1;//点击框点击确定，就进这里
    public static final int mineClick = 2;//我从我的界面点击过来检查更新
    public static final int mineDisplay = 3;//从“我的”界面显示时直接执行，
    private ProgressDialog pd;
    /**
     * Stored by a successful server response and read by showUpdateDialog and getRemoteApk, so it
     * must be set before either of them runs.
     */
    private ServerUpdateMessage.UpdateInfo serverUpdateMessage_global;
    private static String TAG = "UpdateManager";
    /**
     * As an instance field it starts true for each new UpdateManager; the constructor clears it
     * once the version request is sent.
     */
    public  boolean canShowDialog = true;

    /**
     * May be null; every call site checks it first.
     */
    public OnCheckVersionFinishListener onCheckVersionFinish;

    /**
     * 检查版本完成后的回调
     */
    public interface OnCheckVersionFinishListener {
        /**
         * Called with false when the local versionCode is equal or higher, and with true when the
         * server's is higher; not called on any other outcome.
         */
        void setOnCheckVersionFinish(boolean isNeed); //true为需要更新
    }

    /**
     * Shows a centered popup with the given text and closes it after 1500 ms.
     */
    private void noUpdatePopwindow(String code) {

        CenterAlertViewUtil.createView(activity, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(activity.getResources().getDimensionPixelOffset(R.dimen.x470), activity.getResources().getDimensionPixelOffset(R.dimen.y112));

        View viewPop = CenterAlertViewUtil.getParentView();
        TextView tvPop = (TextView) viewPop.findViewById(R.id.tvPopContent);
        tvPop.setText(code);
        // Clearing every pending message means a repeated call restarts the 1500 ms timer, so an
        // earlier dismiss cannot close the new popup early; it also drops a queued DOWN_APK_OK.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 1500);
    }


    /**
     * Built with the no-argument constructor, it runs on the looper of the thread that creates
     * this UpdateManager, so installApk runs there rather than on the download thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_APK_OK:
                    installApk();
                    break;
            }
        }

    };

    /**
     * Message code sent by the download thread once the APK is saved and verified.
     */
    protected static final int DOWN_APK_OK = 2;
    /**
     * Set by the download thread to the APK's location in the external files directory and read by
     * installApk.
     */
    private File apkSavePath;
    protected void installApk() {

        Intent intent = new Intent();

        intent.setAction("android.intent.action.VIEW");

        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(activity, "com.tormefen.xmprint.fileProvider", apkSavePath);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            activity.grantUriPermission(activity.getPackageName(), apkUri ,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkSavePath), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // After the installer is launched, the activity is finished and this app's own process is
        // killed, so nothing after this call runs.
        activity.startActivity(intent);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Filled in the constructor and compared as an integer with the server's versionCode string.
     */
    private int appVersionCode = 0;//手机本地的versionCode
    /**
     * 展示更新的信息，点击更新、关闭
     * @param isForce 是否强制更新
     */
    public void showUpdateDialog(boolean isForce){
        // A forced dialog cannot be dismissed with Back and has no close button, so it stays open
        // while the user follows the download link.
        View parentView;
        final AlertDialog dialog;
        parentView = View.inflate(activity, R.layout.item_alert_update_backup, null);
        dialog=new AlertDialog.Builder(activity).create();
        dialog.setView(parentView);
        if(isForce){
            dialog.setCancelable(false);//使得按下后退键无法取消对话框
        }else{
            dialog.setCancelable(true);//使得按下后退键对话框可取消
        }
        dialog.show();
        // Layout params are changed after show() and written back with setAttributes so that the
        // new width applies to the window already showing.
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) activity.getResources().getDimension(R.dimen.x545);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView tvTitle = (TextView)parentView.findViewById(R.id.tvTitle);
        TextView tvNewServerCode = (TextView)parentView.findViewById(R.id.tvNewServerCode);
        TextView tv_UpdateYes = (TextView)parentView.findViewById(R.id.tv_UpdateYes);
        TextView tv_UpdateNo = (TextView)parentView.findViewById(R.id.tv_UpdateNo);

        tvTitle.setText(serverUpdateMessage_global.title+" v"+serverUpdateMessage_global.versionName);
        String message= serverUpdateMessage_global.message;
        // The server text holds a backslash followed by n, and each such pair becomes a real line
        // break; for example fix, backslash, n, new shows as two lines.
        String replace = message.replace("\\n", "\n");//返回的数据是String 类型 \n
        tvNewServerCode.setText(replace);
        // Confirm hands the download URL to whatever app handles ACTION_VIEW and leaves the dialog
        // open.
        tv_UpdateYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //用浏览器打开下载地址
                Intent intent =new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url= Uri.parse(UpdateManager.this.serverUpdateMessage_global.url);
                intent.setData(content_url);
                UpdateManager.this.activity.startActivity(intent);
            }
        });
        if(isForce){
            tv_UpdateNo.setVisibility(View.GONE);
        }else{
            tv_UpdateNo.setVisibility(View.VISIBLE);
        }
        tv_UpdateNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is static, so the skip lasts for the rest of the process and stops
                // later askUpdate checks in the constructor.
                UploadConstants.cancelUpdateThisTime = true;
                dialog.dismiss();
            }
        });
    }

    private long currentTime;
    /**
     *
     * @param activity  当前的Activity
     * @param entry  检查更新的来源入口(askUpdate, mineClick, mineDisplay)
     */
    public UpdateManager(Activity activity, final int entry, OnCheckVersionFinishListener onCheckVersionFinish) {
        this.entry = entry;
        this.activity = activity;
        this.onCheckVersionFinish = onCheckVersionFinish;

        currentTime = System.currentTimeMillis();
        appVersionCode = AppUtil.getVersion(activity);//App版本号

        // The request goes out only when a network is active, canShowDialog holds, and either the
        // entry is not askUpdate or the user has not yet closed an update dialog.
        if(isConnected() && ((entry != askUpdate) || (!UploadConstants.cancelUpdateThisTime)) && canShowDialog){
            canShowDialog = false;

            ReqVersionInfo reqVersionInfo = new ReqVersionInfo();
            reqVersionInfo.setChannelId(AppUtil.getAppMetaData(activity));
            reqVersionInfo.setVersionCode(appVersionCode + "");

            Config config = new Config(activity);
            // The check runs quietly, with no login requirement and no loading indicator.
            config.setNeedLogin(false);
            config.setNeedLoading(false);
            JalroDexAppiction.getInstance().xmService.execObtainServerUpdateMessage(reqVersionInfo, new CommonCallback<ServerUpdateMessage>(activity, config) {
                // Network or server errors are ignored: no dialog appears and the listener is not
                // called.
                @Override
                public void onError(Call call, Exception e, int id) {

                }
                @Override
                public void onResponse(ServerUpdateMessage obj, int id) {
                    // Any respCode other than "1", or a missing updateInfo, ends the check with no
                    // callback.
                    if (obj != null && obj.respCode.equals("1") ) {
                        if (obj.updateInfo != null) {
                            serverUpdateMessage_global = obj.updateInfo;
                            //加一个判断:友盟的渠道号要和服务器返回来的渠道号一致
                            //1.版本不相同，渠道号相同  2.强制更新和普通更新(拿返回的文案类型判断)
                            LogUtil.d(TAG, appVersionCode + "-----友盟渠道号:" +AppUtil.getAppMetaData(activity));

                            // A null local channel ends the check the same way a channel mismatch
                            // does, without reaching the listener.
                            if(AppUtil.getAppMetaData(activity)!=null) {
                                if (AppUtil.getAppMetaData(activity).equals(serverUpdateMessage_global.channelId)) {//云渠道号跟本地的渠道号相同,则进行版本号的判断
                                    LogUtil.d(TAG, "渠道号相同，进行版本号判断");
                                    // For example, local 12 against server "15" gives 12 >= 15
                                    // false, so the listener gets true and a dialog is shown;
                                    // local 15 against "15" counts as current.
                                    if (appVersionCode >= Integer.parseInt(serverUpdateMessage_global.versionCode)) {
                                        LogUtil.d(TAG, "版本相同 最新版本 不需要更新");
                                        if (UpdateManager.this.onCheckVersionFinish != null) {
                                            UpdateManager.this.onCheckVersionFinish.setOnCheckVersionFinish(false);
                                        }
                                    } else {
                                        LogUtil.d(TAG, "版本不同，准备更新");
                                        if (UpdateManager.this.onCheckVersionFinish != null) {
                                            UpdateManager.this.onCheckVersionFinish.setOnCheckVersionFinish(true);
                                        }
                                        // A forceUpload of "1" gives a forced dialog; any other
                                        // value gives a dismissible one.
                                        if (serverUpdateMessage_global.forceUpload.equals("1")) {//强制更新
                                            LogUtil.d(TAG, "强制更新");
                                            showUpdateDialog(true);
                                        } else {
                                            showUpdateDialog(false);
                                            LogUtil.d(TAG, "非强制更新");
                                        }
                                    }
                                } else {//渠道号不同，不进行更新
                                    LogUtil.d(TAG, "渠道号不同，不进行更新");
                                }
                            }
                        }
                    }
                }
            });

        }
    }
    /**
     * Returns true only when the APK parses, declares this app's package name, and has a non-empty
     * signature array equal, element by element and in order, to the installed app's; otherwise it
     * returns false.
     */
    private boolean matchesInstalledPackage(File apk) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && archive.signatures != null
                    && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isConnected() {
        // Only the active network is checked; having no active network counts as offline.
        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();      // 获取活动网络信息
        return info != null && info.isConnected();             // 判断网络是否连接
    }

    /**
     * 获取远程服务器上的 apk文件
     */

    protected void getRemoteApk() {

        LogUtil.d(TAG,"获取服务器端的APk文件");
        // The dialog cannot be cancelled, so it stays up until the worker thread dismisses it in
        // one of the branches below.
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.show();
        new Thread() {
            public void run() {

                FileOutputStream fos = null;
                InputStream inputStream = null;
                String remoteurl = serverUpdateMessage_global.url;

                // The file name is the text after the last slash, so a URL ending in a/b/app.apk
                // is saved as app.apk.
                int index = remoteurl.lastIndexOf("/");
                String substring = remoteurl.substring(index + 1);//截取文件名
                apkSavePath = new File(activity.getExternalFilesDir(null), substring);
                URL url;
                try {
                    url = new URL(remoteurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each time out after 6000 ms; a timeout lands in the
                    // catch and shows the failure popup.
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.connect();
                    int code = conn.getResponseCode();
                    // Any status other than 200 closes the progress dialog and ends the thread
                    // without a popup or an install.
                    if (code == 200) {
                        inputStream = conn.getInputStream();
                        // Progress is counted in KB, so a 5,120,000-byte body gives a maximum of
                        // 5000.
                        pd.setMax((int) conn.getContentLength() / 1024);
                        fos = new FileOutputStream(apkSavePath);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            pd.incrementProgressBy(len / 1024);
                        }
                        // Closed before the check so that all bytes are on disk when the package
                        // manager parses the file.
                        fos.close();

                        // A mismatched APK is deleted and turned into an IOException, which sends
                        // it down the same failure path as a download error.
                        if (!matchesInstalledPackage(apkSavePath)) {
                            apkSavePath.delete();
                            throw new IOException("apk package or signature does not match");
                        }

                        pd.dismiss();//记得取消对话框
                        // Installation is passed to the handler instead of running on this worker
                        // thread.
                        handler.sendEmptyMessage(DOWN_APK_OK);
                    } else {
                        pd.dismiss();
                    }
                } catch (final Exception e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // The failure popup touches views, so it is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noUpdatePopwindow("升级失败");
                        }
                    });
                    e.printStackTrace();
                }
                finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

}
