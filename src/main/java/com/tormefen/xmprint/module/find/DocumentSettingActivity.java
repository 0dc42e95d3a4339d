/*
 * Shows one uploaded document's settings screen: its name, page count, print, income and like
 * counts, its copy price, and a list of its purchase records. It lets the owner rename the
 * document, change its price, and list or delist it. The document and its status code arrive in
 * the launch bundle through initParms, procressUI fills the views from that docBean, and
 * requestNetWork loads the purchase records into the RecyclerView. The left title button and the
 * push button form a small edit state machine keyed on their current texts, and the push button
 * sends the name, price and a status through saveAndOutJalrodexLib. A successful save posts an
 * EventBus event and closes the screen.
 */
package com.tormefen.xmprint.module.find;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.BuyDocHistoryAdapter;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqModifyDocInfo;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.ReqBuy;

import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DocumentSettingActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mIvClose;
    protected ImageView mIvWordImg;
    protected EditText mTvSettingDocname;
    protected TextView mTvSettingPrintNumber;
    protected TextView mTvSettingMoney;
    protected TextView mTvSettingLike;
    protected LinearLayout mLlPrintInfo;
    protected TextView mTvTest1;
    protected TextView mTvSettingIncome;
    protected ImageView mTvSettingStatus;
    protected TextView mTextview;
    protected EditText mEditMoney;
    protected TextView mTvPages;
    protected TextView mTvPush;
    /**
     * Formats yuan amounts with exactly two decimals, e.g. 12.3 as "12.30".
     */
    private DecimalFormat decimal;
    private DefaultDocList.docBean docBean;
    /**
     * Status code from the launch bundle: 3 shows the 上架 action and 4 the 下架 action, and it also
     * picks the status sent on push.
     */
    private int pushDocType;
    protected RecyclerView mRecyclerviewHistory;
    private LinearLayout llBg;
    private String fileNmae = "";
    /**
     * Extension removed from the shown name in procressUI, being the matched entry of
     * Constant.fileFormat, and appended back on save; it stays empty when no entry matches.
     */
    private String fileEnd = "";
    /**
     * Income text such as "¥12.34", built once in initParms.
     */
    private String money;
    private  boolean isEdit=false;

    public  DocumentSettingActivity(){
        decimal = new DecimalFormat("0.00");
    }

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            pushDocType = (int) parms.getInt("pushDocType");
            docBean = (DefaultDocList.docBean) parms.getSerializable("docBean");
            // totalIncome is in cents and must parse as a number: "1234" / 100 = 12.34, giving
            // "¥12.34".
            money = "¥" + decimal.format((Double.parseDouble(docBean.totalIncome)) / 100);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_document_setting;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        mTvTitle.setText("文档设置");
        // Any other code leaves the push text and status icon as the layout sets them. This method
        // needs docBean from initParms and the views bound in findViewLayout.
        if (pushDocType == 3) {
            mTvPush.setText("上架");
            mTvSettingStatus.setImageResource(R.drawable.undertheshelf_icon);
        } else if (pushDocType == 4) {
            mTvPush.setText("下架");
            mTvSettingStatus.setImageResource(R.drawable.alreadyshelves_icon);
        }
        if (TextUtils.isEmpty(docBean.serviceCharge)) {
            mEditMoney.setText("");
        } else {
            // serviceCharge is in cents: "150" gives 1.5 and shows "1.5", while "200" gives "2.0"
            // and the ".0" removal shows "2".
            mEditMoney.setText((Double.parseDouble(docBean.serviceCharge) / 100 + "").replace(".0", ""));
        }
        mTvPages.setText("共" + docBean.page + "页");
        mTvSettingDocname.setText(docBean.docName);
        setIcon(docBean.docName, mIvWordImg);
        // When the text after the last dot matches an entry of Constant.fileFormat ignoring case,
        // the name is shown lowercased without that entry; with ".pdf" in the list, "Report.pdf"
        // shows "report". Without a match the full name set above stays.
        if (docBean.docName.toLowerCase().contains(".")) {
            String end = docBean.docName.substring(docBean.docName.lastIndexOf("."));
            for (String fileCon : Constant.fileFormat) {
                if (end.toLowerCase().equals(fileCon.toLowerCase())) {
                    fileEnd = fileCon;
                    mTvSettingDocname.setText(docBean.docName.toLowerCase().replace(fileCon, ""));
                    break;
                }
            }
        } else {
            mTvSettingDocname.setText(docBean.docName);
        }
        mTvSettingPrintNumber.setText("已有" + docBean.print + "人打印");
        mTvSettingMoney.setText("已赚得" + money);
        mTvSettingLike.setText(docBean.hot + "人顶起");
    }

    /**
     * Suffix checks are case-sensitive, and any unmatched name, including one without a dot, gets
     * the jpg icon.
     */
    private void setIcon(String name, ImageView imageFile) {
        if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".wps")) {//Word文件
            imageFile.setImageResource(R.drawable.doc);
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".et")) {//excel文件
            imageFile.setImageResource(R.drawable.xls);
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".dps")) {//ppt
            imageFile.setImageResource(R.drawable.ppt);
        } else if (name.endsWith(".pdf")) {//pdf文件
            imageFile.setImageResource(R.drawable.pdf);
        } else if (name.endsWith(".txt")) {//txt文件
            imageFile.setImageResource(R.drawable.txt);
        } else {
            imageFile.setImageResource(R.drawable.jpg);
        }

    }

    @Override
    public void requestNetWork() {
        showBuoughtHistory();
    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back) {//返回键
            finish();
        } else if (v.getId() == R.id.tv_push) {//推送
            // A push while the button reads 保存 sends "1" even for a listed document, so saving
            // edits keeps it listed; otherwise code 3 lists the document and code 4 sends "4" to
            // delist it.
            if (pushDocType == 3 || mTvPush.getText().toString().equals("保存")) {
                saveAndOutJalrodexLib("1");
            } else if (pushDocType == 4) {
                saveAndOutJalrodexLib("4");
            }
        } else if (v.getId()==R.id.tv_left_btn){
            // Cancel while editing a listed document: restore 修改 and 下架 and lock both fields.
            if(mTvPush.getText().toString().equals("保存")&&mIvClose.getText().toString().equals("取消")){
                mIvClose.setText("修改");
                mTvPush.setText("下架");
                llBg.setBackgroundDrawable(null);
                mTvSettingDocname.setFocusable(false);
                mTvSettingDocname.setFocusableInTouchMode(false);
                mTvSettingDocname.setCursorVisible(false);
                // The keyboard is hidden through the name field's window, as focus may be gone.
                mTvSettingDocname.requestFocus();
                mEditMoney.setFocusable(false);
                mEditMoney.setFocusableInTouchMode(false);
                hideKeyboard(mTvSettingDocname.getWindowToken());
            }else if(mTvPush.getText().toString().equals("下架")&&mIvClose.getText().toString().equals("修改")){
                mIvClose.setText("取消");
                llBg.setBackgroundResource(R.drawable.login_shape_unselect);
                mTvSettingDocname.setSelection(mTvSettingDocname.getText().toString().trim().length());
                mTvSettingDocname.setFocusable(true);
                mTvSettingDocname.setFocusableInTouchMode(true);
                mTvSettingDocname.setCursorVisible(true);
                mTvSettingDocname.requestFocus();
                mEditMoney.setFocusable(true);
                mEditMoney.setFocusableInTouchMode(true);
                showKeyboardAtView(mTvSettingDocname);
                mTvPush.setText("保存");
            }else if(mTvPush.getText().toString().equals("上架")&&mIvClose.getText().toString().equals("修改")){
                mIvClose.setText("取消");
                llBg.setBackgroundResource(R.drawable.login_shape_unselect);
                mTvSettingDocname.setSelection(mTvSettingDocname.getText().toString().trim().length());
                mTvSettingDocname.setFocusable(true);
                mTvSettingDocname.setFocusableInTouchMode(true);
                mTvSettingDocname.setCursorVisible(true);
                mTvSettingDocname.requestFocus();
                mEditMoney.setFocusable(true);
                mEditMoney.setFocusableInTouchMode(true);
                showKeyboardAtView(mTvSettingDocname);
            }else if(mIvClose.getText().toString().equals("取消")&&pushDocType==3){
                mIvClose.setText("修改");
                llBg.setBackgroundDrawable(null);
                mTvSettingDocname.setFocusable(false);
                mTvSettingDocname.setFocusableInTouchMode(false);
                mTvSettingDocname.setCursorVisible(false);
                mTvSettingDocname.requestFocus();
                mEditMoney.setFocusable(false);
                mEditMoney.setFocusableInTouchMode(false);
                hideKeyboard(mTvSettingDocname.getWindowToken());
            }
        }
    }
    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, as when the view is not attached to a window, does nothing;
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvClose = (TextView) findViewById(R.id.tv_left_btn);
        // The left button starts as 修改, the text widgetOnClick expects before it starts an edit.
        mIvClose.setVisibility(View.VISIBLE);
        mIvClose.setText("修改");
        mIvClose.setOnClickListener(this);
        mIvWordImg = (ImageView) findViewById(R.id.iv_wordImg);
        mTvSettingDocname = (EditText) findViewById(R.id.tv_setting_docname);
        mTvSettingPrintNumber = (TextView) findViewById(R.id.tv_setting_print_number);
        mTvSettingMoney = (TextView) findViewById(R.id.tv_setting_money);
        mTvSettingLike = (TextView) findViewById(R.id.tv_setting_like);
        mLlPrintInfo = (LinearLayout) findViewById(R.id.ll_print_info);
        mTvTest1 = (TextView) findViewById(R.id.tv_test1);
        mTvSettingIncome = (TextView) findViewById(R.id.tv_setting_income);
        mTvSettingStatus = (ImageView) findViewById(R.id.tv_setting_status);
        mTextview = (TextView) findViewById(R.id.textview);
        mEditMoney = (EditText) findViewById(R.id.edit_money);
        mTvPages = (TextView) findViewById(R.id.tv_pages);
        mTvPush = (TextView) findViewById(R.id.tv_push);
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        mTvPush.setOnClickListener(this);
        mRecyclerviewHistory = (RecyclerView) findViewById(R.id.recyclerview_history);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is set later, when the purchase records arrive in showBuoughtHistory.
        mRecyclerviewHistory.setLayoutManager(layoutmanager);
    }
    /**
     * Converts the typed yuan price to a cents string. For example, "1.5" gives 1.5*100 = 150,
     * returning "150". The value is re-read from mEditMoney, not from t. More than one dot, more
     * than two decimals, or a parse failure shows a toast and returns null, and nothing is sent.
     */
    private String getServiceFee(String t) {
        String text=t;
        if(text.contains(".")){//是小数
            LogUtil.e("bbbbb",text.split("\\.").length+"//"+text);
            // split drops trailing empty strings, so "1.2.3" gives 3 parts and is rejected, while
            // "1." gives 1 part, passes and parses to 100 cents.
            if(text.split("\\.").length>2){
                // Leaves the push button clickable so the user can retry.
                mTvPush.setClickable(true);
                Toast.makeText(this,"输入格式错误",Toast.LENGTH_SHORT).show();
            }else {
                try{
                    // Counts the characters from the dot on: "1.234" gives 5 - 1 = 4 > 3 and is
                    // rejected, while "1.23" gives 3 and passes.
                    if(text.length()-text.indexOf(".")>3){
                        mTvPush.setClickable(true);
                        Toast.makeText(this,"只允许输入俩位小数",Toast.LENGTH_SHORT).show();
                    }else {
                        float fr= Float.parseFloat(mEditMoney.getText().toString().trim());
                        // Rounded to the nearest cent, so float error loses none.
                        float money=fr*100;
                        int m= Math.round(money);
                        if(m==0){
                            return "0";
                        }
                        return m+"";
                    }
                }catch (Exception e){
                    Toast.makeText(this,"输入格式错误",Toast.LENGTH_SHORT).show();
                }
            }
        }else {//不是小数
            try{

                // A whole number such as "12" becomes 1200 cents; text that Float.parseFloat
                // rejects shows a toast and returns null.
                float fr= Float.parseFloat(mEditMoney.getText().toString().trim());
                float money=fr*100;
                int m= Math.round(money);
                if(m==0){
                    return "0";
                }
                return m+"";
            }catch (Exception e){
                Toast.makeText(this,"输入格式错误",Toast.LENGTH_SHORT).show();
            }
        }
        return  null;
    }

    /**
     * 保存文档信息并修改上下架状态
     */
    private void saveAndOutJalrodexLib(final String docStatus) {
        // An empty price field sends "0". The price is checked before the name, so an invalid
        // price shows its toast and stops before the name toast.
        ReqModifyDocInfo reqModifyDocInfo = new ReqModifyDocInfo();
        if (!TextUtils.isEmpty(mEditMoney.getText().toString().trim())) {
            String copyPrice = getServiceFee(mEditMoney.getText().toString().trim());
            if (copyPrice == null) return;
            reqModifyDocInfo.setCopyPrice(copyPrice);

        } else {
            reqModifyDocInfo.setCopyPrice("0");
        }
        if(TextUtils.isEmpty(mTvSettingDocname.getText().toString().trim())){
            ToastUtil.getInstance(this).showToast("请输入文档名称");
        }else {
            // The id is sent as text, and the name gets back the extension stripped for display,
            // e.g. "report" + ".pdf".
            reqModifyDocInfo.setDocId(docBean.id + "");
            reqModifyDocInfo.setDocStatus(docStatus);
            reqModifyDocInfo.setFileName(mTvSettingDocname.getText().toString().trim() + fileEnd);
            JalroDexAppiction.getInstance().xmService.execModifyDocInfo(reqModifyDocInfo, new CommonCallback<Message>(this) {
                // Failures are ignored: no toast is shown and the screen stays open.
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Message response, int id) {
                    // respCode "1" means success; the toast follows the requested status, not
                    // anything in the reply.
                    if (response != null && "1".equals(response.respCode)) {
                        if (docStatus.equals("1")) {
                            Toast.makeText(DocumentSettingActivity.this, "上架成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DocumentSettingActivity.this, "下架成功", Toast.LENGTH_SHORT).show();
                        }
                        // Posts a plain String event on the default bus, so only String
                        // subscribers receive it, then closes the screen.
                        EventBus.getDefault().post("ssss");
                        finish();
                    } else {
                        // Any other reply re-enables the push button and keeps the screen open for
                        // another try.
                        mTvPush.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * 展示我传过的文档购买记录
     */
    private void showBuoughtHistory() {
        // Requests this document's purchase records by its id, with the config's needLoading flag
        // off.
        ReqBuy reqBuy = new ReqBuy();
        reqBuy.setDocId(docBean.id + "");
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainPurchaseRecords(reqBuy, new CommonCallback<DefaultDocList>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // Each success builds a new adapter over buyList and replaces any earlier one;
                // other replies leave the list as it was.
                if (response != null && response.respCode.equals("1")) {
                    BuyDocHistoryAdapter buyDocHistoryAdapter = new BuyDocHistoryAdapter(DocumentSettingActivity.this, response.buyList);
                    mRecyclerviewHistory.setAdapter(buyDocHistoryAdapter);
                }
            }
        });
    }
}
