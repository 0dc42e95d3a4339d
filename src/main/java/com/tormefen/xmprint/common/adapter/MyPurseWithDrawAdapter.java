/*
 * Binds wallet withdrawal records into RecyclerView rows from a caller-owned list that addList
 * extends at the end. PrinterHodler finds four text views per row once. onBindViewHolder fills the
 * amount, shortened time, title and order number from the record at the position. The amount is
 * shown with a plus sign through a shared two-decimal DecimalFormat.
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
 * 提现
 *
 */
public class MyPurseWithDrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference from the constructor, not copied; it must be non-null and support addAll.
     */
    private List<FlowRecordList.FlowRecordBean> recordList;
    //保留2位小数
    private DecimalFormat decimal = new DecimalFormat("0.00");
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;
    public MyPurseWithDrawAdapter(Context mContext,List<FlowRecordList.FlowRecordBean> recordList) {
        this.mContext=mContext;
        this.recordList=recordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypursewithdraw, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterHodler printerHodler= (PrinterHodler) holder;
        // A null record skips every write, leaving the recycled row's earlier text in place.
        if (recordList.get(position)!=null){
            //金额
            if(!TextUtils.isEmpty(recordList.get(position).amount)){
                // Amount counts hundredths, so "300" becomes 3.00 and shows as "+3.00"; a
                // non-numeric string throws NumberFormatException.
                printerHodler.tv_money.setText("+"+decimal.format(Double.parseDouble(recordList.get(position).amount)/100));
            }
            //流水的时间
            if(!TextUtils.isEmpty(recordList.get(position).createTime)){
                String time=recordList.get(position).createTime;
                // Parsing expects yyyy-MM-dd HH:mm:ss; a ParseException is caught and logged, date
                // stays null, and the time is not set.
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
            if (!TextUtils.isEmpty(""+recordList.get(position).journalTitle)){
                printerHodler.tv_printertitle.setText(recordList.get(position).journalTitle);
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
     * Adds the new records after the current ones and rebinds every row with notifyDataSetChanged.
     */
    public void addList(List<FlowRecordList.FlowRecordBean> list){
        this.recordList.addAll(list);
        this.notifyDataSetChanged();
    }

    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView tv_money,tv_printertitle,tv_time,tv_ordernum;

        public PrinterHodler(View rootView) {
            super(rootView);
            tv_printertitle= (TextView) rootView.findViewById(R.id.tv_printertitle_mypursewithdraw);
            tv_money= (TextView) rootView.findViewById(R.id.tv_money_mupursewithdraw);
            tv_time= (TextView) rootView.findViewById(R.id.tv_printtime_mypursewithdraw);
            tv_ordernum= (TextView) rootView.findViewById(R.id.tv_ordermun_mypursewithdraw);

        }
    }
}
