/*
 * Shows the review details for one document, whose id arrives in the "docid" entry of the start
 * bundle. The BaseActivity hooks run the steps: initParms reads the id, findViewLayout binds the
 * views and click targets, procressUI sets the title, and requestNetWork fetches the detail. The
 * response fills the time, name, price and short failure reason. It also keeps the detailed reason
 * in failReason, which a dialog opened from the reason field displays.
 */
package com.tormefen.xmprint.module.find.review;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqCheckDetail;
import com.tormefen.xmservice.domain.responsebean.DocCheckDetail;

import java.text.DecimalFormat;

import okhttp3.Call;

public class ReviewInfoActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvReviewTime;
    protected TextView mTvReviewName;
    protected TextView mTvReviewPrice;
    protected TextView mTvReviewReason;
    protected Button mBtnComplete;
    /**
     * Holds the detailed failure reason from the last successful response; it stays null until
     * then.
     */
    private String failReason;
    private CenterNewDialogUtil reviewDialog;
    /**
     * Sent as the request's document id; it is null when the activity starts without a bundle.
     */
    private String docId;
    /**
     * Formats the service charge with two decimals after division by 100.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            docId = parms.getString("docid");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_review_info;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        mTvTitle.setText("审核详情");
    }

    @Override
    public void requestNetWork() {
        procressByReviewInfo();
    }

    @Override
    public void widgetOnClick(View v) {
        // The back button and the complete button both just close the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_complete) {
            finish();
        } else if (v.getId() == R.id.tv_review_reason) {
            // A new dialog is built on each tap of the reason field; bindView reads failReason at
            // that moment, so a tap before the response arrives shows an empty reason.
            reviewDialog = CenterNewDialogUtil.create(getSupportFragmentManager())
                    .setViewListener(new CenterNewDialogUtil.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            TextView tv_reason = (TextView)v.findViewById(R.id.tv_reason);
                            tv_reason.setText(failReason);
                        }
                    })
                    .setLayoutRes(R.layout.dialog_review_info)
                    .setDimAmount(0.5F)
                    .setWidth((int) getResources().getDimension(R.dimen.x578))
                    .setHeight((int) getResources().getDimension(R.dimen.y726))
                    .setTag("reviewDialog");
            reviewDialog.show();
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvReviewTime = (TextView) findViewById(R.id.tv_review_time);
        mTvReviewName = (TextView) findViewById(R.id.tv_review_name);
        mTvReviewPrice = (TextView) findViewById(R.id.tv_review_price);
        mTvReviewReason = (TextView) findViewById(R.id.tv_review_reason);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);
        mBtnComplete.setOnClickListener(this);
        // This activity is the click listener for all three views handled in widgetOnClick.
        mTvReviewReason.setOnClickListener(this);
    }

    private void procressByReviewInfo() {
        ReqCheckDetail reqCheckDetail = new ReqCheckDetail();
        reqCheckDetail.setDocId(docId);
        JalroDexAppiction.getInstance().xmService.execObtainCheckDetail(reqCheckDetail, new CommonCallback<DocCheckDetail>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DocCheckDetail response, int id) {
                if (response!=null){
                    // Only respCode "1" fills the views; any other code leaves the layout's
                    // defaults in place.
                    if (response.respCode.equals("1")){
                        mTvReviewTime.setText(response.docBean.createTime);
                        mTvReviewName.setText(response.docBean.docName);
                        // serviceCharge arrives as a string and is divided by 100 before
                        // formatting, e.g. "250" shows as ¥2.50.
                        mTvReviewPrice.setText("¥"+decimal.format(Double.parseDouble(response.docBean.serviceCharge)/100));
                        mTvReviewReason.setText(response.docBean.failedReason);
                        // The short reason is shown inline, while the detailed text is kept here
                        // for the dialog.
                        failReason=response.docBean.failedReasonDetail;
                    }
                }
            }
        });
    }
}
