/*
 * Collects feedback text and an email address, validates both with JudgeNumberLegal when the
 * header's send label is tapped, and posts them as a ReqFeedback through the application's
 * xmService. procressUI styles views that initView looks up, so findViewLayout must have run first
 * or those fields are still null. A reply whose respCode is "1" shows a success toast and closes
 * the screen.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqFeedback;
import com.tormefen.xmservice.domain.responsebean.Message;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    protected EditText editFeedBack;
    protected EditText editEmail;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void findViewLayout() {
        initView();

    }

    @Override
    public void procressUI() {
        // The header's right-side label is reused as the send button: it gets the send text and
        // the accent colour here, and its clicks go to onClick.
        tvTitle.setText("意见反馈");
        tvLeftBtn.setText("发送");
        tvLeftBtn.setTextColor(getResources().getColor(R.color.color22a1b5));
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without sending; only the send label triggers validation.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_left_btn) {
            // Both trimmed inputs must pass their checks before anything is sent; if either fails,
            // a toast asks for new input and the fields keep their text.
            if (JudgeNumberLegal.isEmail(editEmail.getText().toString().trim()) && JudgeNumberLegal.isFeedBack(editFeedBack.getText().toString().trim())) {
                sendFeedBack();
            } else {
                Toast.makeText(this, "您输入内容不合法，请重新输入", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void sendFeedBack() {
        ReqFeedback reqFeedback = new ReqFeedback();
        // The fields are read and trimmed again here, giving the same values that onClick just
        // validated.
        reqFeedback.setContent(editFeedBack.getText().toString().trim());
        reqFeedback.setEmail(editEmail.getText().toString().trim());

        JalroDexAppiction.getInstance().xmService.execFeedback(reqFeedback, new CommonCallback<Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Only the code "1" counts as success, and putting the literal first also handles
                // a null respCode; any other reply leaves the screen open with the input intact.
                if ("1".equals(response.respCode)) {
                    Toast.makeText(FeedBackActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    FeedBackActivity.this.finish();
                }

            }
        });
    }

    /**
     * Only back and send get click listeners; the two edit texts are read on demand when sending.
     */
    private void initView() {
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) this.findViewById(R.id.tv_left_btn);
        tvLeftBtn.setOnClickListener(this);
        editFeedBack = (EditText) this.findViewById(R.id.editFeedBack);
        editEmail = (EditText) this.findViewById(R.id.editEmail);
    }
}
