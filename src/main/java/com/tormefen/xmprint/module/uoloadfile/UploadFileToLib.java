/*
 * Offers the same upload sources as UploadFileActivity, with the upload aimed at the document
 * library. It sets the shared static Constant.uploadNewFile to 2 in initParms and back to 1 in
 * onDestroy, so other code reading that flag sees 2 while this screen exists. Permissions are
 * requested once, as views are set up. Each row then launches its screen directly, with no
 * permission check per click. The phone, QQ and WeChat browsers are started for a result with
 * request code 100.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.dialog.TakePhotoPopWindow;
import com.tormefen.xmprint.common.utils.SDCardScanner;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.uoloadfile.camera.TakePicActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * Its click handling mirrors UploadFileActivity.widgetOnClick, but it checks ids in an if-else
 * chain and never waits for a permission grant.
 */
public class UploadFileToLib extends BaseActivity implements View.OnClickListener {
    protected TextView mTvTitle;
    protected ImageView mIvBack;
    protected RelativeLayout mRlLibAlbum;
    protected RelativeLayout mRlLibQq;
    protected RelativeLayout mRlLibWx;
    protected RelativeLayout mRlLibEmail;
    protected RelativeLayout mRlLibComputer;
    protected RelativeLayout mRlLibPhone;
    private BottomDialog showCancleOrder;
    /**
     * Request code for the phone, QQ and WeChat browsers. It is 100 here, while UploadFileActivity
     * uses 1.
     */
    private static final int REQUEST_EX = 100;

    @Override
    public void initParms(Bundle parms) {
        // Marks the library upload mode in a global static. It stays 2 until onDestroy resets it,
        // even while another screen is in front of this one.
        Constant.uploadNewFile = 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_file_to_lib;
    }

    @Override
    public void findViewLayout() {
        // The permission prompt is started before the views are bound, and its outcome is not
        // awaited. Clicks work even if the user denies it.
        openAuthority();
        initView();
    }

    @Override
    public void procressUI() {
        // The title means "upload documents to the library". This needs initView to have run in
        // findViewLayout first, or mTvTitle is still null.
        mTvTitle.setText("在文库上传文档");
    }


    @Override
    public void requestNetWork() {

    }

    @Override
    protected boolean isHidden() {
        // Sets the hidden flag to true each time it is queried, the opposite of
        // UploadFileActivity, which sets false.
        setHidden(true);
        return super.isHidden();
    }

    @Override
    public void widgetOnClick(View view) {

        if (view.getId() == R.id.rl_lib_album) {
            // The pop-up opens right away. Unlike UploadFileActivity, there is no permission
            // callback here, and the analytics event follows straight after.
            TakePhotoPopWindow takePhotoPopWindow = new TakePhotoPopWindow(UploadFileToLib.this);
            takePhotoPopWindow.showPopupWindow();
            MobclickAgent.onEvent(this, "album_file");
        } else if (view.getId() == R.id.rl_lib_qq) {//qq
            Intent intent_qq = new Intent();
            intent_qq.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
            // Same fixed QQ folder and wildcard type as in UploadFileActivity. If it is missing,
            // the browser still receives the URI.
            intent_qq.setDataAndType(Uri.fromFile(new File("/sdcard/tencent/QQfile_recv")), "*/*");
            intent_qq.setClass(UploadFileToLib.this, QQFileActivity.class);
            startActivityForResult(intent_qq, REQUEST_EX);
            MobclickAgent.onEvent(UploadFileToLib.this, "qq_file");

        } else if (view.getId() == R.id.rl_lib_wx) {//微信
            Intent intent_weixin = new Intent();
            intent_weixin.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
            intent_weixin.setDataAndType(Uri.fromFile(new File("/sdcard/tencent/micromsg/Download")), "*/*");
            intent_weixin.setClass(UploadFileToLib.this, WeiXinFileActivity.class);

            startActivityForResult(intent_weixin, REQUEST_EX);
            MobclickAgent.onEvent(UploadFileToLib.this, "wx_file");

        } else if (view.getId() == R.id.rl_lib_email) {//邮箱
            Intent intent_email = new Intent(this, MailActivity.class);
            intent_email.putExtra("name", "从邮箱上传");
            startActivity(intent_email);
            MobclickAgent.onEvent(UploadFileToLib.this, "e_mail_file");
        } else if (view.getId() == R.id.rl_lib_computer) {//电脑
            Intent intent_computer = new Intent(this, ComputerActivity.class);
            intent_computer.putExtra("name", "从电脑上传");
            startActivity(intent_computer);
            MobclickAgent.onEvent(UploadFileToLib.this, "pc_file");
        } else if (view.getId() == R.id.rl_lib_phone) {//本机
            Intent intent_phone = new Intent();
            intent_phone.putExtra("explorer_title", getString(R.string.dialog_read_from_dir));
            // This duplicates the storage-path logic in UploadFileActivity. With no paths, the
            // intent has no target class and is not started below.
            if (SDCardScanner.getExtSDCardPaths() != null && SDCardScanner.getExtSDCardPaths().size() > 0) {
                // Example: one path opens PhoneFileActivity with "uri" set to it. Two or more open
                // PhoneFile2Activity with the first two as "inPath" and "extPaths".
                if (SDCardScanner.getExtSDCardPaths().size() == 1) {
                    intent_phone.putExtra("tag", "0");
                    intent_phone.putExtra("uri", SDCardScanner.getExtSDCardPaths().get(0));

                    intent_phone.setClass(UploadFileToLib.this, PhoneFileActivity.class);
                } else {
                    intent_phone.putExtra("inPath", SDCardScanner.getExtSDCardPaths().get(0));
                    intent_phone.putExtra("extPaths", SDCardScanner.getExtSDCardPaths().get(1));
                    intent_phone.setClass(UploadFileToLib.this, PhoneFile2Activity.class);
                }
            }
            if (intent_phone.getComponent() != null) {
                startActivityForResult(intent_phone, REQUEST_EX);
            }
            // Recorded even when no storage paths were found and nothing was started.
            MobclickAgent.onEvent(UploadFileToLib.this, "phone_file");
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }

    }

    public void takePhoto() {
        // Opens the camera screen with no extras and no result expected.
        Intent intent = new Intent(this, TakePicActivity.class);
        startActivity(intent);
    }


    /**
     * Binds each view and registers this activity as its click listener in the same step. A row
     * added to the layout needs both lines here.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlLibAlbum = (RelativeLayout) findViewById(R.id.rl_lib_album);
        mRlLibAlbum.setOnClickListener(this);
        mRlLibQq = (RelativeLayout) findViewById(R.id.rl_lib_qq);
        mRlLibQq.setOnClickListener(this);
        mRlLibWx = (RelativeLayout) findViewById(R.id.rl_lib_wx);
        mRlLibWx.setOnClickListener(this);
        mRlLibEmail = (RelativeLayout) findViewById(R.id.rl_lib_email);
        mRlLibEmail.setOnClickListener(this);
        mRlLibComputer = (RelativeLayout) findViewById(R.id.rl_lib_computer);
        mRlLibComputer.setOnClickListener(this);
        mRlLibPhone = (RelativeLayout) findViewById(R.id.rl_lib_phone);
        mRlLibPhone.setOnClickListener(this);
    }


    public void openAuthority() {
        // Asks for storage and camera together. Both callbacks are empty, so neither grant nor
        // denial changes what this screen does.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the default mode after the base class finishes tearing down, so later screens
        // no longer see the library mode.
        Constant.uploadNewFile = 1;
    }
}
