/*
 * Binds outgoing payment wallet records into RecyclerView rows, one per entry in a caller-owned
 * list that addList can extend. PrinterHodler finds six text views per row once. onBindViewHolder
 * fills them from the record at the position: a minus-signed amount, a label for the payment
 * method code, a shortened time, and the title, description and order number. One DecimalFormat is
 * shared by all rows.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmservice.domain.responsebean.FlowRecordList;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 支出
 */
public class MyPursePayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor keeps this reference without copying it; it must be non-null and support
     * addAll.
     */
    private List<FlowRecordList.FlowRecordBean> recordList;
    //保留2位小数
    private DecimalFormat decimal = new DecimalFormat("0.00");
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;
    public MyPursePayAdapter(Context mContext, List<FlowRecordList.FlowRecordBean> recordList) {
        this.mContext=mContext;
        this.recordList=recordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypursepay, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterHodler printerHodler= (PrinterHodler) holder;
        // Null records and empty fields skip their writes, so a recycled row keeps whatever it
        // last showed for those views.
        if (recordList.get(position)!=null){
            //金额
            if(!TextUtils.isEmpty(recordList.get(position).amount)){
                // Amount counts hundredths, so "250" becomes 2.50 and shows as "-2.50". The
                // formatter keeps DecimalFormat's default HALF_EVEN rounding, since it is not
                // changed in this class; a non-numeric amount throws NumberFormatException.
                printerHodler.tv_money.setText("-"+decimal.format(Double.parseDouble(recordList.get(position).amount)/100));
            }
            //支付方式
            if(!TextUtils.isEmpty(recordList.get(position).payType)){
                // Codes "1", "2" and "3" map to balance, Alipay and WeChat Pay labels; any other
                // code leaves the view unchanged.
                if (recordList.get(position).payType.equals("1")) {
                    printerHodler.tv_payway.setText("余额支付");
                }else if (recordList.get(position).payType.equals("2")) {
                    printerHodler.tv_payway.setText("支付宝支付");
                }else if (recordList.get(position).payType.equals("3")) {
                    printerHodler.tv_payway.setText("微信支付");
                }
            }
            //流水的时间
            if(!TextUtils.isEmpty(recordList.get(position).createTime)){
                String time=recordList.get(position).createTime;
                // The server time must match yyyy-MM-dd HH:mm:ss; on a mismatch the exception is
                // logged, date stays null, and the time view is not set.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date!=null){
                    // Output keeps only month-day and 24-hour hour:minute.
                    DateFormat formatter1 = new SimpleDateFormat("MM-dd HH:mm");
                    String dateString = formatter1.format(date);
                    if(!TextUtils.isEmpty(dateString)){
                        printerHodler.tv_time.setText(dateString);
                    }
                }

            }

            //标题
            if(!TextUtils.isEmpty(recordList.get(position).journalTitle)){
                printerHodler.tv_docname.setText(recordList.get(position).journalTitle);
            }
            //打印机名称
            if(!TextUtils.isEmpty(recordList.get(position).journalDesc)){
                printerHodler.tv_printernanme.setText(recordList.get(position).journalDesc);

            }
            //订单号
            if (!TextUtils.isEmpty(recordList.get(position).orderNo)){
                printerHodler.tv_ordernum.setText(recordList.get(position).orderNo);

            }


        }


    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }
    /**
     * SimpleDateFormat.format accepts a Number such as this Double and treats it as milliseconds
     * since the epoch.
     */
    public String getStringDateShort(Double time) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 hh:ss");
        String dateString = formatter.format(time);
        return dateString;
    }


    /**
     * Appends after existing records and rebinds every row through notifyDataSetChanged.
     */
    public void addList(List<FlowRecordList.FlowRecordBean> list){
        this.recordList.addAll(list);
        this.notifyDataSetChanged();
    }

    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView tv_money,tv_docname,tv_payway,tv_printernanme,tv_time,tv_ordernum;

        public PrinterHodler(View rootView) {
            super(rootView);
            tv_docname= (TextView) rootView.findViewById(R.id.tv_docname_mypursebalance);
            tv_money= (TextView) rootView.findViewById(R.id.tv_money_mupursepay);
            tv_payway= (TextView) rootView.findViewById(R.id.tv_payway_mypursepay);
            tv_printernanme= (TextView) rootView.findViewById(R.id.tv_printer_mypursepay);
            tv_time= (TextView) rootView.findViewById(R.id.tv_printtime_mypursepay);
            tv_ordernum= (TextView) rootView.findViewById(R.id.tv_orsermun_mypursepay);

        }
    }
}
