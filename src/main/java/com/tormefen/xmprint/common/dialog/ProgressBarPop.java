/*
 * The download takes two steps. setOssInof asks the app's service for OSS connection details, and
 * only a response with respCode "1" goes on to download. download builds an OSSClient from those
 * details and fetches PLUGIN_KEY asynchronously. Progress and completion arrive off the UI thread
 * and go back to it through runOnUiThread before touching any view. Every failure path (the
 * service call, the OSS request, the file copy) ends in failed, and dismiss cancels the running
 * OSS task so that closing the popup also stops the transfer.
 */
package com.tormefen.xmprint.common.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.scanlibrary.FileSoUtils;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

/**
 * 描述:下载扫描插件的弹窗. setOssInof asks the server for the OSS endpoint and bucket (request tag
 * "download", which the callers cancel on dismiss), then downloads the scanner's native plugin
 * from OSS into FileSoUtils.soFile with a progress bar, and closes.
 */
public class ProgressBarPop extends BasePopupWindow {
    /** The scanner plugin's object in OSS. */
    public static final String PLUGIN_KEY = "plugin/android/libScanner.so";
    private final Activity mContext;
    private final ProgressBar mProgressBar;
    private final TextView mTvProgress;
    /**
     * Null until download starts, so a dismiss before the server answers has no task to cancel.
     */
    private OSSAsyncTask mTask;

    public ProgressBarPop(Activity context) {
        super(context);
        mContext = context;
        mProgressBar = (ProgressBar) findViewById(R.id.pb_download);
        mTvProgress = (TextView) findViewById(R.id.tv_download_progress);
    }

    public void setOssInof() {
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        // Only the last part of the key is sent, so the file name is libScanner.so.
        reqUploadConfig.setFileName(new File(PLUGIN_KEY).getName());
        Config config = new Config(mContext);
        config.setTag("download");
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainOSSInfo(reqUploadConfig, new CommonCallback<OSSEntity>(mContext, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                failed();
            }

            @Override
            public void onResponse(OSSEntity response, int id) {
                // Any other code, and a null response, counts as failure.
                if (response != null && "1".equals(response.respCode)) {
                    download(response);
                } else {
                    failed();
                }
            }
        });
    }

    private void download(OSSEntity ossEntity) {
        // A new client is built for each download from the endpoint and keys just returned, so
        // nothing is kept between attempts.
        OSSClient client = new OSSClient(mContext, ossEntity.getEndPoint(),
                new OSSPlainTextAKSKCredentialProvider(ossEntity.getACCESS_ID(), ossEntity.getACCESS_KEY()));
        GetObjectRequest get = new GetObjectRequest(ossEntity.getBucketName(), PLUGIN_KEY);
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, final long currentSize, final long totalSize) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Multiplies before dividing in long arithmetic. For example, 512 of 2048
                        // bytes gives 51200 / 2048 = 25, where dividing first would give 0. A
                        // totalSize of 0 or less shows 0 instead of dividing by zero.
                        showProgress(totalSize > 0 ? (int) (100 * currentSize / totalSize) : 0);
                    }
                });
            }
        });
        mTask = client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The copy runs here on the callback thread, so the UI is touched only through
                // runOnUiThread.
                File so = FileSoUtils.soFile(mContext);
                // Bytes go to a ".part" file first, so an interrupted copy never leaves a
                // half-written file at the path soFile gives.
                File part = new File(so.getPath() + ".part");
                // FileOutputStream cannot create missing directories, so the parent is created
                // first.
                so.getParentFile().mkdirs();
                // try-with-resources closes both streams, on success or on an exception, before
                // the rename below.
                try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // The partial file is removed so the next attempt starts empty, and return
                    // skips the rename.
                    part.delete();
                    failed();
                    return;
                }
                // Runs only after both streams are closed, so the final name appears only for a
                // complete copy.
                part.renameTo(so);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the bar to full whatever the last progress callback reported.
                        showProgress(100);
                        Toast.makeText(mContext, "插件下载完成", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                failed();
            }
        });
    }

    /**
     * Touches views, so callers reach it only on the UI thread.
     */
    private void showProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText("插件下载中" + progress + "%");
    }

    private void failed() {
        // Posted to the UI thread because failures arrive from both the service callback and the
        // OSS callbacks.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) { // not when the user closed it
                    Toast.makeText(mContext, "插件下载失败", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling first stops a running transfer when the user closes the popup; afterwards
        // failed finds the popup closed and stays quiet.
        if (mTask != null) {
            mTask.cancel();
        }
        super.dismiss();
    }

    @Override
    protected Animation initShowAnimation() {
        // No show animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_progress_bar);
    }

    @Override
    public View initAnimaView() {
        return null;
    }
}
