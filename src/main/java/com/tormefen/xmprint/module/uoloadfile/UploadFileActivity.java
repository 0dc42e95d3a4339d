/*
 * Lets the user pick where a file to upload comes from: the photo album, phone storage, the WeChat
 * download folder, the QQ received-files folder, email or a computer. widgetOnClick switches on
 * the tapped view's id. For album, phone, WeChat and QQ it first asks Acp for storage and camera
 * permissions and acts only inside onGranted. Email and computer open their screens straight away.
 * Each source records an analytics event through MobclickAgent. Phone storage opens a one-pane or
 * two-pane browser depending on how many paths SDCardScanner reports.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.dialog.TakePhotoPopWindow;
import com.tormefen.xmprint.common.utils.SDCardScanner;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.uoloadfile.camera.TakePicActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own rows. procressUI registers this activity on every row, and
 * widgetOnClick tells them apart by view id.
 */
public class UploadFileActivity extends BaseActivity implements View.OnClickListener{
    private ImageView  iv_back;
    /**
     * One row per upload source, bound in findViewLayout. Their ids are the cases in
     * widgetOnClick.
     */
    private RelativeLayout rl_albumfiles,rl_phonefiles,rl_weixinfiles,rl_qqfiles,rl_emailfiles,rl_computerfiles;

    private static final String TAG = "MyExplorerDemo";
    private static final int TAKE_PICTURE = 0;
    /**
     * Request code passed to startActivityForResult when opening the phone, WeChat and QQ file
     * browsers.
     */
    private static final int REQUEST_EX = 1;
    private LinearLayout parent;
    private String path = "";
    private TextView tv_local,bt_cancle;





    @Override
    public void initParms(Bundle parms) {
        // initParms sets the hidden flag to true, but isHidden below sets it to false every time
        // it is queried, so that later value replaces this one.
        setHidden(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_opennewfile;
    }

    @Override
    public void findViewLayout() {
        // The casts must match the widget types in popwindow_opennewfile. A different view type
        // under one of these ids throws ClassCastException here.
        parent = (LinearLayout) findViewById(R.id.parent_opennewfile);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_cancle = (TextView) findViewById(R.id.bt_cancle_uploadfile);
        rl_albumfiles = (RelativeLayout) findViewById(R.id.rl_albumfiles);
        rl_phonefiles = (RelativeLayout) findViewById(R.id.rl_phonefiles);
        rl_weixinfiles = (RelativeLayout) findViewById(R.id.rl_weixinfiles);
        rl_qqfiles = (RelativeLayout) findViewById(R.id.rl_qqfiles);
        rl_emailfiles = (RelativeLayout) findViewById(R.id.rl_emailfiles);
        rl_computerfiles = (RelativeLayout) findViewById(R.id.rl_computerfiles);
    }

    @Override
    public void procressUI() {
        // Every row and both close controls share this listener, so a new row also needs a
        // matching case in widgetOnClick or its taps do nothing.
        iv_back.setOnClickListener(this);
        bt_cancle.setOnClickListener(this);
        rl_albumfiles.setOnClickListener(this);
        rl_computerfiles.setOnClickListener(this);
        rl_emailfiles.setOnClickListener(this);
        rl_phonefiles.setOnClickListener(this);
        rl_qqfiles.setOnClickListener(this);
        rl_weixinfiles.setOnClickListener(this);
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    protected boolean isHidden() {
        // Forces the flag to false before asking the base class, which overrides the true set in
        // initParms.
        setHidden(false);
        return super.isHidden();
    }

    @Override
    public void widgetOnClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_albumfiles:
                // The pop-up window is built only after all three permissions are granted. The
                // request itself returns at once, so the code after it runs before the user
                // answers.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {

                                TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(UploadFileActivity.this);
                                takePhotoPopWindow.showPopupWindow();

                            }

                            // If the user denies any permission, nothing happens and no message is
                            // shown. The same applies to the other sources below.
                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });


                // This event is recorded as soon as the request is issued, whether or not
                // permission is later granted. For the other sources the event is recorded inside
                // onGranted.
                MobclickAgent.onEvent(this, "album_file");
                break;
            case R.id.rl_phonefiles:
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {



                                // Builds the intent without a target first. Only a branch below
                                // that finds storage paths sets one.
                                Intent intent_phone = new Intent();
                                intent_phone.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
                                // With no paths found, the intent has no target class and is not
                                // started below.
                                if (SDCardScanner.getExtSDCardPaths() != null && SDCardScanner.getExtSDCardPaths().size() > 0) {
                                    // Example: a scan returning only the internal path opens
                                    // PhoneFileActivity with tag "0" and that path as "uri". A
                                    // scan returning internal and external paths opens
                                    // PhoneFile2Activity with them as "inPath" and "extPaths". Any
                                    // third path is ignored.
                                    if (SDCardScanner.getExtSDCardPaths().size() == 1) {
                                        intent_phone.putExtra("tag", "0");
                                        intent_phone.putExtra("uri", SDCardScanner.getExtSDCardPaths().get(0));
                                        intent_phone.setClass(UploadFileActivity.this, PhoneFileActivity.class);
                                    } else {
                                        intent_phone.putExtra("inPath", SDCardScanner.getExtSDCardPaths().get(0));
                                        intent_phone.putExtra("extPaths", SDCardScanner.getExtSDCardPaths().get(1));
                                        intent_phone.setClass(UploadFileActivity.this, PhoneFile2Activity.class);
                                    }
                                }

                                // getComponent is non-null only if setClass ran above. This check
                                // keeps an intent with no target from being started.
                                if (intent_phone.getComponent() != null) {
                                    startActivityForResult(intent_phone, REQUEST_EX);
                                }
                                // Recorded even when no browser was opened because no storage
                                // paths were found.
                                MobclickAgent.onEvent(UploadFileActivity.this, "phone_file");

                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });

                break;
            case R.id.rl_weixinfiles:
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {


                                Intent intent_weixin = new Intent();
                                intent_weixin.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
                                // Points the browser at a fixed folder under /sdcard, with a file
                                // URI and a wildcard MIME type. Uri.fromFile does not check that
                                // the folder exists.
                                intent_weixin.setDataAndType(Uri.fromFile(new File("/sdcard/tencent/micromsg/Download")), "*/*");
                                intent_weixin.setClass(UploadFileActivity.this, WeiXinFileActivity.class);

                                // Started for a result with REQUEST_EX, like the phone and QQ
                                // browsers, while email and computer use plain startActivity.
                                startActivityForResult(intent_weixin, REQUEST_EX);
                                MobclickAgent.onEvent(UploadFileActivity.this, "wx_file");

                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
                break;
            case R.id.rl_qqfiles:
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {


                                Intent intent_qq = new Intent();
                                intent_qq.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
                                // Uses the same fixed-path approach as the WeChat case, with the
                                // QQ received-files folder.
                                intent_qq.setDataAndType(Uri.fromFile(new File("/sdcard/tencent/QQfile_recv")), "*/*");
                                intent_qq.setClass(UploadFileActivity.this, QQFileActivity.class);

                                startActivityForResult(intent_qq, REQUEST_EX);
                                MobclickAgent.onEvent(UploadFileActivity.this, "qq_file");
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });


                break;
            case R.id.rl_emailfiles:
                // Email needs no permission request here. The "name" extra carries the title text,
                // which means "upload from email".
                Intent intent_email = new Intent(this, MailActivity.class);
                intent_email.putExtra("name", "从邮箱上传");
                startActivity(intent_email);
                MobclickAgent.onEvent(this, "e_mail_file");
                break;
            case R.id.rl_computerfiles:

                Intent intent_computer = new Intent(this, ComputerActivity.class);
                // The title text means "upload from computer". The screen opens without a
                // permission request, like email.
                intent_computer.putExtra("name", "从电脑上传");
                startActivity(intent_computer);
                MobclickAgent.onEvent(this, "pc_file");
                break;
            // The cancel button does the same as the back arrow and just closes this screen.
            case R.id.bt_cancle_uploadfile:
                finish();
                break;
        }



    }



    /**
     * Opens the camera screen with no extras and no request code, so no result comes back to this
     * activity.
     */
    public void takePhoto(){
        Intent intent = new Intent(this, TakePicActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public String getInnerSDCardPath() {
        // Returns the primary external storage directory as reported by Environment, which is
        // usually the built-in shared storage, not a removable card.
        return Environment.getExternalStorageDirectory().getPath();
    }


    // Collects external SD card mount points from the output of "mount"
    public List<String> getExtSDCardPath()
    {
        List<String> lResult = new ArrayList<String>();
        try {
            Runtime rt = Runtime.getRuntime();
            // Runs the shell command and reads its standard output line by line.
            Process proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Keeps only lines mentioning extSdCard. Example: "/dev/block/vold/179:33
                // /storage/extSdCard vfat rw" splits on single spaces into tokens, and token 1,
                // "/storage/extSdCard", is taken as the mount point.
                if (line.contains("extSdCard")) {
                    String [] arr = line.split(" ");
                    // A matching line with no space makes arr[1] throw. The catch below then ends
                    // the scan, and only the paths found so far are returned.
                    String path = arr[1];
                    File file = new File(path);
                    // Adds the path only if it exists as a directory, so stale or unreadable mount
                    // entries are left out.
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
        }
        // Any failure while running or reading the command is swallowed, so the list may be empty
        // but is never null.
        return lResult;
    }

    public void openAuthority(){
        // Requests the same three permissions as the click handlers, but both callbacks are empty,
        // so the result only affects later checks by the system.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }

}
