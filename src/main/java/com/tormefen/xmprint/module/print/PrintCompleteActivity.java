/*
 * Shows the details of one finished print order. The launching Intent carries the order as a
 * serialized printBean, and its order number is sent to the order-info service. A successful reply
 * fills a header view with the order number, time, document, page range, copies, price and bonus
 * pages, placed above a list of print tasks. A footer under that list holds a publish button,
 * which forwards the printBean's file fields to PushJalroDexLibActivity, and a nested list of
 * recommended documents sized to show all its rows. Failed or rejected replies hide the list and
 * show a no-network panel that retries the request when tapped.
 */
package com.tormefen.xmprint.module.print;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.HomeRecommedAdapter;
import com.tormefen.xmprint.common.adapter.PrintCompleteHistoryAdapter;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqOrderInfo;
import com.tormefen.xmservice.domain.responsebean.OrderInfo;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class PrintCompleteActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected ListView lvOrders;
    protected LinearLayout llNoprint;
    protected LinearLayout llNomessage;
    private LinearLayout llParentNoNetwork;

    /**
     * Inflated in procressUI without a parent and attached to lvOrders only by setContent, when
     * the reply has print tasks.
     */
    private View orderHeader;
    /**
     * Spacer footer for the nested recommendation list; it is made INVISIBLE before being added,
     * so it keeps its height but draws nothing.
     */
    private View recommedFooter;

    private HomeRecommedAdapter homeRecommedAdapter = null;
    /**
     * Footer of lvOrders holding the publish button and the nested recommendation list
     * lvFooterListView.
     */
    private View historyFooter;
    private PrintCompleteHistoryAdapter printCompleteHistoryAdapter;
    /**
     * Order summary from the launching Intent; its orderNo drives the request and its file fields
     * feed the publish screen, so requestNetWork and a publish tap both need it non-null.
     */
    private PrintHistory.printBean printBean;

    protected TextView tvOrderNumber;
    protected TextView tvOrderCreateTime;
    protected ImageView ivPrintThumbnail;
    protected TextView tvDocName;
    protected TextView tvPageNumber;
    protected TextView tvPages;
    protected TextView tvPrince;
    protected LinearLayout llTitleLayout;
    protected TextView tvGiveInfo;
    /**
     * Two fixed decimals, so 12.5 prints as 12.50.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    private LinearLayout llPutLibrary;
    private ListView lvFooterListView;
    private SimpleDateFormat simpleDateFormat = null;

    @Override
    public void initParms(Bundle parms) {
        // Read under the key printBean; if the Intent has no such extra the field stays null.
        printBean = (PrintHistory.printBean) getIntent().getSerializableExtra("printBean");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_complete;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        tvTitle.setText("打印完成");

        // The header and both footers are built here but stay detached; setContent decides which
        // of them are attached, based on the reply.
        orderHeader = LayoutInflater.from(this).inflate(R.layout.print_complete_header, null);
        //初始化orderHeader控件
        tvOrderNumber = (TextView) orderHeader.findViewById(R.id.tv_order_number);
        tvOrderCreateTime = (TextView) orderHeader.findViewById(R.id.tv_order_create_time);
        ivPrintThumbnail = (ImageView) orderHeader.findViewById(R.id.iv_print_thumbnail);
        tvDocName = (TextView) orderHeader.findViewById(R.id.tv_doc_name);
        tvPageNumber = (TextView) orderHeader.findViewById(R.id.tv_page_number);
        tvPages = (TextView) orderHeader.findViewById(R.id.tv_pages);
        tvPrince = (TextView) orderHeader.findViewById(R.id.tv_prince);
        llTitleLayout = (LinearLayout) orderHeader.findViewById(R.id.ll_title_layout);
        tvGiveInfo = (TextView) orderHeader.findViewById(R.id.tv_give_info);

        recommedFooter = LayoutInflater.from(this).inflate(R.layout.print_complete_recommed_footer, null);

        historyFooter = getLayoutInflater().inflate(R.layout.home_order_list_footer, null);
        llPutLibrary = (LinearLayout) historyFooter.findViewById(R.id.ll_put_library);
        llPutLibrary.setOnClickListener(this);
        lvFooterListView = (ListView) historyFooter.findViewById(R.id.lv_order_footer);

    }

    /**
     * Fixes a ListView's height to the sum of its rows so it shows every row inside the outer
     * list's footer instead of scrolling by itself. Each row is built fresh by getView and
     * measured unconstrained with measure(0, 0), and dividers add dividerHeight times (count - 1).
     * Example: three 100px rows with a 2px divider give 300 + 2 * 2 = 304px. Nothing changes when
     * no adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Once a footer has been added, getAdapter returns the wrapping adapter, so the count
            // and the measured rows include recommedFooter.
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                // listAdapter.getView(i, null,
                // listView)返回数据项的视图
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // With a count of 1 the divider term is zero.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0); // 设置边距为0
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void requestNetWork() {
        final ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.setOrderNo(printBean.orderNo);
        // Only respCode 1 shows lvOrders and fills it. A transport error, a null reply, or any
        // other respCode (whose respMsg is toasted) hides the list and shows the no-network panel.
        JalroDexAppiction.getInstance().xmService.execCheckTaskInfoByOrderNo(reqOrderInfo, new CommonCallback<OrderInfo>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                lvOrders.setVisibility(View.GONE);
                llParentNoNetwork.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(OrderInfo orderInfo, int id) {
                if (orderInfo != null) {
                    if ("1".equals(orderInfo.respCode)) {
                        lvOrders.setVisibility(View.VISIBLE);
                        llParentNoNetwork.setVisibility(View.GONE);
                        setContent(orderInfo);
                    } else {
                        ToastUtil.getInstance(PrintCompleteActivity.this).showToast(orderInfo.respMsg);
                        lvOrders.setVisibility(View.GONE);
                        llParentNoNetwork.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvOrders.setVisibility(View.GONE);
                    llParentNoNetwork.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 时间戳转换时间
     *
     * @param lo
     * @return
     */
    public String getDateToString(long lo) {
        // Input is epoch milliseconds, formatted in the default time zone; the Chinese unit marks
        // are then replaced so the text reads yyyy.MM.dd HH:mm:ss, with a space after the day and
        // the seconds mark dropped.
        Date d = new Date(lo);
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return simpleDateFormat.format(d).replace("年", ".").replace("月", ".").replace("日", " ").replace("时", ":")
                .replace("分", ":").replace("秒", "");
    }

    /**
     * Fills the header and decides what is attached to lvOrders, using the views bound in
     * procressUI. createTime must parse as a long and totalAmount as a number, otherwise the parse
     * exception is thrown out of the callback.
     */
    private void setContent(OrderInfo orderInfo) {
        tvOrderNumber.setText("订单号:" + printBean.orderNo);
        tvOrderCreateTime.setText(getDateToString(Long.parseLong(orderInfo.createTime)));
        tvDocName.setText(orderInfo.fileName);
        // Start 1, end 5 and copyCount 2 show as 1-5页 and 2份.
        tvPageNumber.setText(orderInfo.printStartPage + "-" + orderInfo.printEndPage + "页");
        tvPages.setText(orderInfo.copyCount + "份");
        // totalAmount is in hundredths: "1250" becomes 12.5 and shows as ¥12.50.
        tvPrince.setText("¥" + decimal.format((Double.parseDouble(orderInfo.totalAmount)) / 100));

        // 如果不为空，那么显示赠送的张数，否则隐藏
        if (!TextUtils.isEmpty(orderInfo.presentPage)) {
            tvGiveInfo.setVisibility(View.VISIBLE);
            tvGiveInfo.setText("赠送：" + orderInfo.presentPage + "张免费打印");
        } else {
            tvGiveInfo.setVisibility(View.GONE);
        }

        // isWenKu must be non-null here; "1" shows the publish button, any other value hides it.
        if (orderInfo.isWenKu.equals("1")) {
            llPutLibrary.setVisibility(View.VISIBLE);
        } else {
            llPutLibrary.setVisibility(View.GONE);
        }

        if (orderInfo.docBeanList != null && orderInfo.docBeanList.size() > 0) {
            homeRecommedAdapter = new HomeRecommedAdapter(this, orderInfo.docBeanList);

            recommedFooter.setVisibility(View.INVISIBLE);
            lvFooterListView.addFooterView(recommedFooter);
            lvFooterListView.setAdapter(homeRecommedAdapter);

            // Runs after setAdapter so the measured rows come from the new adapter and the spacer
            // footer.
            setListViewHeightBasedOnChildren(lvFooterListView);
        }
        // The history footer, with the publish button and recommendations, is added when
        // recommendations exist or the file can be published.
        if ((orderInfo.docBeanList != null && orderInfo.docBeanList.size() > 0) || "1".equals(orderInfo.isWenKu)) {
            lvOrders.addFooterView(historyFooter);
        }
        if (orderInfo.printTaskResponseBeanList != null && orderInfo.printTaskResponseBeanList.size() > 0) {
            printCompleteHistoryAdapter = new PrintCompleteHistoryAdapter(PrintCompleteActivity.this,
                    orderInfo.printTaskResponseBeanList, orderInfo.serviceStationName);

            // The header is added before setAdapter, which older ListView versions require.
            lvOrders.addHeaderView(orderHeader);
            lvOrders.setAdapter(printCompleteHistoryAdapter);
        }
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        // Opens the publish screen with pushDocType 1, class "complete", and the Md5, service fee,
        // name and URL taken from printBean rather than from the fetched order.
        if (view.getId() == R.id.ll_put_library) {
            Bundle bundle = new Bundle();
            bundle.putInt("pushDocType", 1);
            bundle.putString("md5", printBean.Md5);
            bundle.putString("class", "complete");
            bundle.putString("filePrice", printBean.serviceFee);
            bundle.putString("fileNmae", printBean.fileName);
            bundle.putString("fileUrl", printBean.fileUrl);
            startActivity(PushJalroDexLibActivity.class, bundle);
        }
        // Tapping the no-network panel repeats the request.
        if (view.getId() == R.id.ll_parent_no_network) {
            requestNetWork();
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        tvLeftBtn.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        lvOrders = (ListView) findViewById(R.id.lv_orders);
        llNoprint = (LinearLayout) findViewById(R.id.ll_noprint);
        llNomessage = (LinearLayout) findViewById(R.id.ll_nomessage);
        llParentNoNetwork = (LinearLayout) findViewById(R.id.ll_parent_no_network);
        llParentNoNetwork.setOnClickListener(this);
    }

}
