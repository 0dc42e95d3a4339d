/*
 * Shows the document settings screen for publishing a file to the library or editing one already
 * listed, with the layout chosen by pushDocType from the launch bundle. initParms reads the
 * bundle, findViewLayout binds the views and builds the progress dialog, and procressUI splits the
 * name from its extension, shows the price in yuan from the cent value and sets which controls
 * appear. Publishing either uploads the eventList files to OSS and calls pushJalrodexLib from the
 * upload callback, or publishes the given fileUrl and md5 directly; both build a ReqUpload2Lib and
 * send it through request. Saving and delisting go through saveAndOutJalrodexLib with a
 * ReqModifyDocInfo. btnPush's clickable state is shared: the upload path disables it and the
 * failure branches re-enable it.
 */
package com.tormefen.xmprint.module.find;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.setting.DisclaimerActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqModifyDocInfo;
import com.tormefen.xmservice.domain.requestbean.ReqUpload2Lib;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.Upload2Lib;
import com.tormefen.xmservice.xminterface.OSSCallback;
import com.tormefen.xmservice.xminterface.ZipCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 小麦源创发布
 */
public class PushJalroDexLibActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;   //返回
    protected TextView tvTitle;   //标题
    protected TextView tvLeftBtn;
    protected ImageView ivClose;  //关闭
    protected RelativeLayout llTitle;   //标题栏

    protected ImageView ivWordImg;  //文件类型图标
    protected EditText tvDocname;  //文件名称
    protected TextView tvPrintNumber;  //打印人数
    protected TextView tvLikeNumber;  //收藏人数
    protected LinearLayout llPrintInfo;  //打印信息
    protected TextView tvMoney;     //钱
    protected TextView textview;   //元
    protected EditText editMoney;

    protected TextView tvPages;  //页数

    protected CheckBox cbAgreeJalrodex;

    protected Button btnPush;  //发布

    protected LinearLayout llReviewed;

    protected Button btnSave; //保存


    protected TextView tvXiajia;  //下架

    /**
     * Selects the screen mode in procressUI: 1 new publish, 2 under review, 3 listed, 4 delisted,
     * 5 review failed; the default -1 matches no branch and leaves the layout as inflated.
     */
    private int pushDocType = -1;
    /**
     * Local paths to upload; when null, btn_push publishes fileUrl and md5 as passed in, with no
     * upload.
     */
    private List<String> eventList;
    /**
     * Original file name with its extension; procressUI calls methods on it with no null check, so
     * it must not be null.
     */
    private String fileNmae = "";
    private String fileUrl;
    /**
     * Extension matched from Constant.fileFormat in procressUI and appended to the edited name
     * whenever a name is sent; it stays empty if no entry matched.
     */
    private String fileEnd = "";
    private ProgressDialog mProgressDialog;
    private String md5;
    /**
     * Price in cents as a string; it is shown divided by 100 in editMoney and serves as the
     * unchanged price in saveAndOutJalrodexLib.
     */
    private String filePrice = "";
    private TextView tvAgree;   //小麦源创服务协议
    private String docId;
    private String docStatus;
    /**
     * Created with the activity, so posted work runs on the UI thread; the upload callbacks and
     * the delayed navigation in showDialog use it.
     */
    private Handler mHandler=new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_xiao_ma_lib;
    }

    @Override
    public void initParms(Bundle parms) {
        // A null bundle leaves the defaults: pushDocType -1, fileNmae empty and eventList null.
        if (parms != null) {
            pushDocType = parms.getInt("pushDocType");
            eventList = parms.getStringArrayList("list");
            fileNmae = parms.getString("fileNmae");
            filePrice = parms.getString("filePrice");
            fileUrl = parms.getString("fileUrl");
            md5 = parms.getString("md5");
            docId = parms.getString("docId");
        }
    }

    @Override
    public void findViewLayout() {
        initView();
        // Shown during the upload and the publish request; touch and back cannot close it, so it
        // closes only when the code calls dismiss.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("文件上传中");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Picks the type icon by suffix; endsWith is case sensitive, so "A.PDF" falls through to the
     * jpg icon, as does any type not listed.
     */
    private void setIcon(String name, ImageView imageView) {

        if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".wps")) {
            imageView.setImageResource(R.drawable.doc);

        } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".et")) {
            imageView.setImageResource(R.drawable.xls);

        } else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".dps")) {
            imageView.setImageResource(R.drawable.ppt);

        } else if (name.endsWith(".pdf")) {
            imageView.setImageResource(R.drawable.pdf);

        } else if (name.endsWith(".txt")) {
            imageView.setImageResource(R.drawable.txt);

        } else {
            imageView.setImageResource(R.drawable.jpg);
        }
    }

    @Override
    public void procressUI() {
        tvTitle.setText("文档设置");
        tvDocname.requestFocus();
        tvDocname.setFocusable(true);
        if (!TextUtils.isEmpty(fileNmae)) {
            setIcon(fileNmae, ivWordImg);
        }

        // Splits off the last extension: for "Report.PDF" the suffix is ".PDF"; if
        // Constant.fileFormat holds ".pdf" it matches ignoring case, fileEnd becomes ".pdf" and
        // the field shows the lowercased name with that entry removed, "report". With a dot but no
        // match, the field is not set and fileEnd stays empty.
        if (fileNmae.toLowerCase().contains(".")) {
            String file = fileNmae.substring(fileNmae.lastIndexOf("."));
            for (String mFile : Constant.fileFormat) {
                if (file.toLowerCase().equals(mFile.toLowerCase())) {
                    fileEnd = mFile;
                    tvDocname.setText(fileNmae.toLowerCase().replace(mFile, ""));
                    break;
                }
            }
        } else {
            tvDocname.setText(fileNmae);
        }
        /*  当前焦点在文本框    */
        tvDocname.setFocusableInTouchMode(true);
        // Puts the cursor at the end of the trimmed name; the trimmed length is never past the
        // text's end.
        tvDocname.setSelection(tvDocname.getText().toString().trim().length());

        /*   弹出键盘   */
        Timer timer = new Timer();
        // Runs once after 200 ms on the Timer's own thread, not the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboardAtView(tvDocname);
            }
        }, 200);

        // Mode 1 hides the price and print details; clickable false then true leaves btnPush
        // clickable.
        if (pushDocType == 1) {
            /* 小麦源创发布*/
            llSaveXiajia.setVisibility(View.GONE);
            llReviewed.setVisibility(View.VISIBLE);
            btnPush.setClickable(false);
            llPrintInfo.setVisibility(View.GONE);
            tvPages.setVisibility(View.GONE);
            btnPush.setClickable(true);
            tvMoney.setVisibility(View.GONE);
        } else if (pushDocType == 2) {
            /* 审核中 */
            llSaveXiajia.setVisibility(View.GONE);
            llReviewed.setVisibility(View.VISIBLE);
            btnPush.setClickable(false);
            llPrintInfo.setVisibility(View.GONE);
            tvPages.setVisibility(View.GONE);
            tvMoney.setVisibility(View.GONE);
            // filePrice is in cents: "1250" becomes 12.5 and shows "12.5", while "1200" becomes
            // 12.0 and the ".0" is stripped to show "12". An empty price shows 0.
            if (!TextUtils.isEmpty(filePrice)) {
                if ((Double.parseDouble(filePrice) / 100 + "").endsWith(".0")) {
                    editMoney.setText((Double.parseDouble(filePrice) / 100 + "").replace(".0", ""));
                } else {
                    editMoney.setText(Double.parseDouble(filePrice) / 100 + "");
                }
            } else {
                editMoney.setText("0");
            }
            cbAgreeJalrodex.setChecked(true);
            cbAgreeJalrodex.setClickable(false);
            btnPush.setClickable(false);
            btnPush.setText("文档审核中");
            btnPush.setBackgroundResource(R.color.colore0e0e0e0);
        } else if (pushDocType == 3) {
            /* 上架*/
            btnSave.setVisibility(View.VISIBLE);
            tvXiajia.setVisibility(View.GONE);

            // Same cents-to-yuan display as mode 2, but an empty price leaves editMoney as
            // inflated.
            if (!TextUtils.isEmpty(filePrice)) {
                if ((Double.parseDouble(filePrice) / 100 + "").endsWith(".0")) {
                    editMoney.setText((Double.parseDouble(filePrice) / 100 + "").replace(".0", ""));
                } else {
                    editMoney.setText(Double.parseDouble(filePrice) / 100 + "");
                }
            }
        } else if (pushDocType == 4) {
            /* 下架*/
            btnSave.setVisibility(View.GONE);

            // Delisted mode makes name and price read-only and shows tvXiajia.
            editMoney.setFocusable(false);
            editMoney.setEnabled(false);
            tvDocname.setFocusable(false);
            tvDocname.setEnabled(false);
            tvXiajia.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(filePrice)) {
                if ((Double.parseDouble(filePrice) / 100 + "").endsWith(".0")) {
                    editMoney.setText((Double.parseDouble(filePrice) / 100 + "").replace(".0", ""));
                } else {
                    editMoney.setText(Double.parseDouble(filePrice) / 100 + "");
                }
            }
        } else if (pushDocType == 5) {
            // Review failed: the same locked checkbox and grey button as mode 2, but the price
            // field is not filled.
            cbAgreeJalrodex.setChecked(true);
            cbAgreeJalrodex.setClickable(false);
            btnPush.setClickable(false);
            btnPush.setText("文档审核失败");
            btnSave.setVisibility(View.GONE);
            tvXiajia.setVisibility(View.GONE);
            btnPush.setClickable(false);
            llReviewed.setVisibility(View.VISIBLE);
            btnPush.setBackgroundResource(R.color.colore0e0e0e0);
        }
        // Checked before the listener is attached, so this call does not touch btnPush; later taps
        // on the checkbox toggle its clickable state and colour.
        cbAgreeJalrodex.setChecked(true);
        cbAgreeJalrodex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btnPush.setClickable(true);
                    btnPush.setBackgroundResource(R.color.color212121);
                } else {
                    btnPush.setClickable(false);
                    btnPush.setBackgroundResource(R.color.colore0e0e0e0);
                }
            }
        });
    }

    /**
     * Nothing loads on open; every request starts from a click.
     */
    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {

        if (view.getId() == R.id.btn_push) {    //小麦源创发布

            // With eventList present the files are uploaded to OSS first, and pushJalrodexLib runs
            // from the upload callback. Without it the fileUrl and md5 passed in are published
            // directly. btnPush is disabled to block repeat taps until the upload fails.
            if (TextUtils.isEmpty(tvDocname.getText().toString().trim())) {
                ToastUtil.getInstance(this).showToast("文件名不能为空");
            } else if (eventList != null) {
                btnPush.setClickable(false);
                boolean isShowing = mProgressDialog.isShowing();
                if (!isShowing) {
                    mProgressDialog.show();
                }
                uploadFile(eventList);
            } else {
                pushJalrodexLib(fileUrl, "", md5);
            }
        } else if (view.getId() == R.id.btn_save) {      //保存
            // DocStatus "1" publishes and "4" delists, as in saveAndOutJalrodexLib.
            saveAndOutJalrodexLib("1");   //DocStatus = 1为发布 4为下架
        } else if (view.getId() == R.id.tv_xiajia) {     //下架
            saveAndOutJalrodexLib("4");
        } else if (view.getId() == R.id.tv_agree) {      //小麦源创服务协议
            DisclaimerActivity.type = 1;
            startActivity(DisclaimerActivity.class);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 控件初始化
     */

    private void initView() {
        // Registers this activity as click listener for back, push, save, delist and agreement;
        // widgetOnClick matches these ids.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        ivWordImg = (ImageView) findViewById(R.id.iv_wordImg);
        tvDocname = (EditText) findViewById(R.id.tv_docname);
        tvPrintNumber = (TextView) findViewById(R.id.tv_print_number);
        tvLikeNumber = (TextView) findViewById(R.id.tv_like_number);
        llPrintInfo = (LinearLayout) findViewById(R.id.ll_print_info);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        textview = (TextView) findViewById(R.id.textview);
        editMoney = (EditText) findViewById(R.id.edit_money);
        tvPages = (TextView) findViewById(R.id.tv_pages);
        cbAgreeJalrodex = (CheckBox) findViewById(R.id.cb_agree_jalrodex);
        btnPush = (Button) findViewById(R.id.btn_push);
        btnPush.setOnClickListener(this);
        llReviewed = (LinearLayout) findViewById(R.id.ll_reviewed);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        tvXiajia = (TextView) findViewById(R.id.tv_xiajia);
        tvXiajia.setOnClickListener(this);
        llSaveXiajia = (LinearLayout) findViewById(R.id.ll_save_xiajia);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
    }

    private void setDocInfo() {
    }

    /**
     * 发布小马源创文件
     */
    private void pushJalrodexLib(String fileurl, String osskey, String md5) {
        // Checked again because the upload callback reaches here after the click-time check, and
        // the field can change while the upload runs.
        if (TextUtils.isEmpty(tvDocname.getText().toString().trim())) {
            ToastUtil.getInstance(this).showToast("文件名不能为空");
            return;
        } else {
            File newFile = new File(fileNmae);
            ReqUpload2Lib reqUpload2Lib = new ReqUpload2Lib();
            // Sends the edited base name plus fileEnd, e.g. "report" + ".pdf".
            reqUpload2Lib.setFileName(tvDocname.getText().toString().trim() + fileEnd);
            reqUpload2Lib.setFileUrl(fileurl);
            reqUpload2Lib.setOssKey(new OSSEntity().getACCESS_KEY());
            reqUpload2Lib.setMd5(md5);
            // An empty price field is sent as "0" cents.
            if (TextUtils.isEmpty(editMoney.getText().toString().trim())) {
                reqUpload2Lib.setServiceCharge("0");
            } else {
                String serviceCharge = editMoney.getText().toString().trim();
                reqUpload2Lib.setServiceCharge(getServiceFee(serviceCharge));
                // An invalid price has shown its toast: nothing is sent.
                if (reqUpload2Lib.serviceCharge == null) {
                    btnPush.setClickable(true);
                    mProgressDialog.dismiss();
                    return;
                }
            }
            request(reqUpload2Lib);
        }
    }


    /**
     * Converts a yuan amount to a whole number of cents, truncated: "12.5" becomes 1250, and "3"
     * becomes 300. On a format error it shows a toast and returns null, and the caller sends nothing.
     * The check reads the seeviceFee argument, but the parse reads editMoney again.
     */
    private String getServiceFee(String seeviceFee) {
        // Format checks use the argument: "1.2.3" splits into three parts and is rejected; for
        // "12.345" the dot is at index 2 of a length-6 string, 6 − 2 = 4 > 3, so a third decimal
        // is rejected, while "12.34" gives 3 and passes.
        if (seeviceFee.contains(".")) {
            LogUtil.e("bbbbb", seeviceFee.split("\\.").length + "//" + seeviceFee);
            if (seeviceFee.split("\\.").length > 2) {
                btnPush.setClickable(true);
                Toast.makeText(PushJalroDexLibActivity.this, "输入格式错误", Toast.LENGTH_SHORT).show();
            } else if (seeviceFee.length() - seeviceFee.indexOf(".") > 3) {
                btnPush.setClickable(true);
                Toast.makeText(PushJalroDexLibActivity.this, "只允许输入俩位小数", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    float enterFloat = Float.parseFloat(editMoney.getText().toString().trim());
                    float floatmoney = (float) (enterFloat * 100);
                    // Rounded to the nearest fen, so the float product's error loses none.
                    int money = Math.round(floatmoney);
                    // E.g. "12.34" parses to 12.34f, and times 100 and rounded gives 1234,
                    // returned as "1234".
                    return money == 0 ? "0" : money + "";
                } catch (Exception e) {
                    Toast.makeText(PushJalroDexLibActivity.this, "输入格式错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // No dot: "3" gives 300; text such as "abc" fails the parse, shows the toast and falls
            // through to null.
            try {
                float enterFloat = Float.parseFloat(editMoney.getText().toString().trim());
                float floatmoney = (float) (enterFloat * 100);
                int money = Math.round(floatmoney);
                return money == 0 ? "0" : money + "";
            } catch (Exception e) {
                Toast.makeText(PushJalroDexLibActivity.this, "输入格式错误", Toast.LENGTH_SHORT).show();
            }
        }
        // Null tells both callers the price was rejected and a toast has been shown.
        return null;
    }

    /**
     * Sends the publish request with the shared loading turned off, using mProgressDialog instead;
     * success posts "3" on EventBus and opens the review notice, while an error, a respCode other
     * than "1" or a null response re-enables btnPush.
     */
    public void request(ReqUpload2Lib reqUpload2Lib) {
        Config config = new Config(this);
        config.setNeedLoading(false);
        mProgressDialog.show();
        JalroDexAppiction.getInstance().xmService.execUpload2Lib(reqUpload2Lib, new CommonCallback<Upload2Lib>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mProgressDialog.dismiss();
                btnPush.setClickable(true);
            }

            @Override
            public void onResponse(Upload2Lib response, int id) {
                mProgressDialog.dismiss();
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        EventBus.getDefault().post("3");
                        showDialog();
                    } else {
                        btnPush.setClickable(true);
                        ToastUtil.getInstance(PushJalroDexLibActivity.this).showToast(response.respMsg);
                    }
                } else {
                    btnPush.setClickable(true);
                    ToastUtil.getInstance(PushJalroDexLibActivity.this).showToast("发布失败");
                }
            }
        });
    }

    /**
     * 保存
     * DocStatus:
     * 1 发布
     * 4 下架
     */
    private void saveAndOutJalrodexLib(final String docStatus) {
        // With a non-empty field the price is parsed again to cents, and a rejected value ends the
        // save; an empty field keeps filePrice.
        ReqModifyDocInfo reqModifyDocInfo = new ReqModifyDocInfo();
        String copyPrice = filePrice;
        if (!TextUtils.isEmpty(editMoney.getText().toString().trim())) {
            copyPrice = getServiceFee(editMoney.getText().toString().trim());
            if (copyPrice == null) return;
            reqModifyDocInfo.setCopyPrice(copyPrice);
        } else {
            reqModifyDocInfo.setCopyPrice(filePrice);
        }
        reqModifyDocInfo.setDocId(docId);
        reqModifyDocInfo.setDocStatus(docStatus);

        reqModifyDocInfo.setFileName(tvDocname.getText().toString().trim() + fileEnd);
        // A request goes out only if the name, the price or the status differs; a save ("1") with
        // nothing changed just toasts and closes, while delisting ("4") always sends.
        if (!fileNmae.equals(tvDocname.getText().toString().trim())
                || !filePrice.equals(copyPrice)
                || !docStatus.equals("1")) {
            // onError does nothing and a failed response only re-enables btnPush, so the screen
            // stays open.
            JalroDexAppiction.getInstance().xmService.execModifyDocInfo(reqModifyDocInfo, new CommonCallback<Message>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Message response, int id) {
                    if (response != null && "1".equals(response.respCode)) {
                        if (docStatus.equals("1")) {
                            Toast.makeText(PushJalroDexLibActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PushJalroDexLibActivity.this, "下架成功", Toast.LENGTH_SHORT).show();
                        }
                        // Success posts "ssss" on EventBus and closes the screen.
                        EventBus.getDefault().post("ssss");
                        finish();
                    } else {
                        btnPush.setClickable(true);
                    }

                }
            });
        } else {
            ToastUtil.getInstance(this).showToast("保存成功");
            finish();
        }
    }

    /**
     * @param lists 文件列表
     */
    private void uploadFile(List<String> lists) {
        // eventList comes from getStringArrayList, so the cast to ArrayList holds.
        OSSEntity oss = new OSSEntity();
        oss.setUploadFilePathArr((ArrayList<String>) lists);
        Config config = new Config(this);
        config.setNeedLoading(false);
        // Compression progress is only logged; the upload result arrives in the OSSCallback, whose
        // methods post UI work to mHandler.
        JalroDexAppiction.getInstance().xmService.execUploadFile2OSS(this, true, oss,
                new ZipCallback() {
                    @Override
                    public void compressProgress(float progress) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("TAG", "文件压缩中");
                            }
                        });
                    }
                }, new OSSCallback() {
                    @Override
                    public void ossUploadSuccess(OSSClient ossClient, final OSSEntity ossEntity) {
                        try {
                        /*    获取上传到阿里云上的文件链接    */
                            final String url = ossClient.presignPublicObjectURL(ossEntity.getBucketName(), ossEntity.getObjectKey());
                            LogUtil.d("BBB", "获取上传文件的外链：" + url);
                            // Posted to mHandler, created with the activity, so pushJalrodexLib
                            // touches the views and the dialog on the UI thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.d("TAG", "文件上传完成");
                                    // The upload's URL and MD5 replace the bundle values;
                                    // publishing then follows the same path as a direct publish.
                                    pushJalrodexLib(url, ossEntity.getACCESS_KEY(), ossEntity.getMD5());
                                }
                            });
                        } catch (Exception e) {
                            // A failure building the URL is only printed; nothing is posted.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void ossUploadFailed(String errorCode, String message) {
                        LogUtil.d("TAG", "文件上传失败");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Upload failure restores the button and closes the dialog so the
                                // user can tap again.
                                Toast.makeText(PushJalroDexLibActivity.this, "文件上传失败,请重新上传", Toast.LENGTH_SHORT).show();
                                btnPush.setClickable(true);
                                mProgressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void ossUploadProcess(PutObjectRequest request, long currentSize, long totalSize) {
                        LogUtil.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });


    }

    /**
     * Bound in initView with the other views; modes 1 and 2 hide it.
     */
    protected LinearLayout llSaveXiajia;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Not cancelable, so only the 确定 button closes it; that button toasts success and leads to the
     * main screen.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setCancelable(false);
        builder.setMessage("文档审核需要1-3个工作日，审核结果我们会通过消息和短信通知您");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtil.getInstance(PushJalroDexLibActivity.this).showToast("发布成功");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The static index is set before JalroDexActivity starts, so the activity
                        // can read it; this one finishes after a 100 ms delay.
                        JalroDexFragment.index = 2;
                        // Posts "3" a second time, after the one in request's success branch.
                        EventBus.getDefault().post("3");
                        startActivity(JalroDexActivity.class);
                        finish();
                    }
                }, 100);

            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
