/*
 * Shows a user ranking fetched from the server. procressUI wires the title and the back button,
 * and requestNetWork sends one request for page 1 with 10 entries. On a successful response, a
 * header view is inflated. It holds the current user's own row and a nested Top1_3ListView, and it
 * sits above the main list; both lists are fed from the same userList. Taps on either list go
 * through jumpOtherActivity. It sends users without a token to login, sends a user who taps their
 * own entry to the main screen, and opens OtherActivity for anyone else.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.Top1_3Adapter;
import com.tormefen.xmprint.common.adapter.TopUserAdapter;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.view.Top1_3ListView;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqIncomeHigh;
import com.tormefen.xmservice.domain.responsebean.IncomeHighList;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.utils.TokenUtil;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

public class TopUserActivity extends BaseActivity {
    private ListView lv_topuser;
    /**
     * Formats money amounts with exactly two decimals after they are divided by 100.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Assigned from the header inflated in onResponse; it holds the current user's own row.
     */
    private LinearLayout ll_default;
    /**
     * The respCode value that marks a successful ranking response; any other code leaves the
     * screen empty.
     */
    private static final String SUCCESS="1";

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topuser;
    }

    @Override
    public void findViewLayout() {

    }

    @Override
    public void procressUI() {
        init();
    }

    @Override
    public void requestNetWork() {
        processDataByNet();
    }

    @Override
    public void widgetOnClick(View v) {

    }

    private void init() {
        lv_topuser = (ListView) findViewById(R.id.lv_topuser);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("学霸榜");
    }

    /**
     * 请求网络获取数据
     */
    private void processDataByNet() {
        ReqIncomeHigh reqIncomeHigh = new ReqIncomeHigh();
        // Asks for the first page with ten entries; no further pages are requested anywhere in
        // this class.
        reqIncomeHigh.setCount("10");
        reqIncomeHigh.setPage("1");
        JalroDexAppiction.getInstance().xmService.execObtainTopUsers(reqIncomeHigh,
                new CommonCallback<IncomeHighList>(TopUserActivity.this) {
                    // Failures are ignored, so the list simply stays empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(IncomeHighList response, int id) {
                        // The header is built fresh for each response and only attached to the
                        // list when userList is non-null.
                        View view = View.inflate(TopUserActivity.this, R.layout.top1_3view, null);
                        Top1_3ListView ll_top1_3 = (Top1_3ListView) view.findViewById(R.id.ll_top1_3);

                        SelectableRoundedImageView sri_headUrl = (SelectableRoundedImageView) view.findViewById(R.id.sri_headUrl);
                        TextView tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);
                        TextView tv_userName = (TextView) view.findViewById(R.id.tv_userName);
                        TextView tv_userComeIn = (TextView) view.findViewById(R.id.tv_userComeIn);
                        TextView tv_uploadFileCount = (TextView) view.findViewById(R.id.tv_uploadFileCount);
                        // Stored in a field rather than a local, although only this callback uses
                        // it.
                        ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
                        if(response != null && SUCCESS.equals(response.respCode)){
                            UserInfo.userBean userBean = response.userBean;
                            if (userBean != null) {
                                // Skips Picasso for a null or empty URL, so the row keeps the
                                // layout's default image.
                                if (userBean.headUrl != null && !userBean.headUrl.equals("")) {
                                    Picasso.with(TopUserActivity.this).load(userBean.headUrl)
                                            .placeholder(R.drawable.normal_icon).fit().into(sri_headUrl);
                                }
                                tv_userName.setText(userBean.userName);
                                // The fee is divided by 100 and then formatted, e.g. totalFee
                                // 12345 shows as ¥123.45.
                                tv_userComeIn.setText("¥" + decimal.format(Double.parseDouble(userBean.totalFee + "") / 100));
                                tv_uploadFileCount.setText(userBean.totalDoc + "篇");
                                if (!TextUtils.isEmpty(userBean.rank + "")) {
                                    tv_ranking.setText(userBean.rank + "");
                                }
                                /**
                                 * 空的点击监听，拦截该区域的点击
                                 */
                                ll_default.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else {
                                // Without a userBean, the user's own row is hidden and the rest of
                                // the header still shows.
                                ll_default.setVisibility(View.GONE);
                            }


                            if (response.userList != null) {
                                ll_top1_3.setAdapter(new Top1_3Adapter(TopUserActivity.this, response.userList));
                                processTop1_3ItemEvent(ll_top1_3, response.userList);
                                // The header is added before setAdapter, because older ListView
                                // versions reject addHeaderView after an adapter is set.
                                lv_topuser.addHeaderView(view);
                                lv_topuser.setAdapter(new TopUserAdapter(TopUserActivity.this, response.userList));
                                processItemEvent(response.userList);
                            }

                        }

                    }
                });
    }

    /**
     * 处理ListView的点击事件
     *
     * @param userList
     */
    private void processItemEvent(final List<UserInfo.userBean> userList) {
        lv_topuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted by two before indexing userList, e.g. position 3
                // reads userList.get(5); position also counts the header added in onResponse.
                jumpOtherActivity(userList.get(position + 2).id);
            }
        });

    }

    /**
     * 处理前三名ListView的点击事件
     *
     * @param userList
     */
    private void processTop1_3ItemEvent(ListView lv, final List<UserInfo.userBean> userList) {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The nested list has no header, so its position indexes userList directly.
                jumpOtherActivity(userList.get(position).id);
            }
        });

    }

    private void jumpOtherActivity(String userId) {
        // An empty token means nobody is logged in, so the login screen opens instead of any
        // profile.
        if (TokenUtil.obtainToken(TopUserActivity.this).equals("")) {
            Intent intent = new Intent(TopUserActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Compares the tapped id with the logged-in user's id stored in preferences.
            if (SharedPreferencesUtil.getStringValue(TopUserActivity.this,
                    Constant.spJalroDexXmlName, Constant.spUserId).equals(userId)) {
                // This static index has to be set before JalroDexActivity starts so that it opens on
                // that tab.
                JalroDexFragment.index = 3;
                Intent intent = new Intent(TopUserActivity.this, JalroDexActivity.class);
                startActivity(intent);
                // Closes this screen so that going back from the main screen does not return to
                // the ranking.
                finish();
            } else {
                Intent intent = new Intent(TopUserActivity.this, OtherActivity.class);
                // OtherActivity receives the tapped user's id under the "userId" extra.
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        }

    }
}
