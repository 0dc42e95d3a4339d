/*
 * Binds income-sharing wallet flow records into RecyclerView rows, one row per entry of a list the
 * caller passes in and can extend through addList. onCreateViewHolder inflates the row layout, and
 * PrinterHodler looks up its five text views once per row. onBindViewHolder then reads the record
 * at the position and fills those views from the amount, creation time, title, description and
 * order number fields. One DecimalFormat instance is shared by every row.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmservice.domain.responsebean.FlowRecordList;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我要分润
 */
public class MyPurseFenrunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The constructor keeps the caller's list reference rather than a copy, so both addList and
     * outside changes show up after a refresh; it must be non-null and support addAll.
     */
    private List<FlowRecordList.FlowRecordBean> recordList;
    //保留2位小数
    private DecimalFormat decimal = new DecimalFormat("0.00");
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;
    public MyPurseFenrunAdapter(Context mContext,List<FlowRecordList.FlowRecordBean> recordList) {
        this.mContext=mContext;
        this.recordList=recordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypursefenrun, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterHodler printerHodler= (PrinterHodler) holder;
        // A null entry skips every write, so a recycled row keeps whatever it last showed; below,
        // amount, time and description write only when non-empty, while title and order number
        // always write.
        if (recordList.get(position)!=null){
            //金额
            if(!TextUtils.isEmpty(recordList.get(position).amount)){
               // Amount is read as a count of hundredths, so "1234" becomes 12.34 and shows as
               // "+12.34", and "5" shows as "+0.05"; a non-numeric string throws
               // NumberFormatException here.
               double m= Double.parseDouble(recordList.get(position).amount);
                // HALF_DOWN makes a value exactly halfway between two cents round toward zero; it
                // is set on the shared formatter on each bind.
                decimal.setRoundingMode(RoundingMode.HALF_DOWN);
                printerHodler.tv_money.setText("+"+decimal.format(m/100));

            }
            //流水的时间
            if(!TextUtils.isEmpty(recordList.get(position).createTime)){
                String time=recordList.get(position).createTime;
                // The server time must match yyyy-MM-dd HH:mm:ss; a mismatch is caught and logged,
                // date stays null, and the time view is not written.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date!=null){
                    // The shown time drops the year and seconds, keeping month-day and hour:minute
                    // on a 24-hour clock.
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
            }else {
                // This fallback title is used whenever journalTitle is null or empty.
                printerHodler.tv_docname.setText("转入到钱包");
            }
            //打印机名称
            if(!TextUtils.isEmpty(recordList.get(position).journalDesc)){
                if(!TextUtils.isEmpty(recordList.get(position).relaName)){
                    String text = recordList.get(position).journalDesc;
                    String keyWords = recordList.get(position).relaName;
                    // 创建SpannableStringBuilder
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    // Only the first occurrence of relaName is coloured, e.g. journalDesc "Income
                    // from P1" with relaName "P1" colours characters 12 to 14.
                    // SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text inserted at the span's
                    // end. If either field is empty, the view is not written.
                    if (text.contains(keyWords)){//text文本中是否包含keyWords,true有，false无
                        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color22a1b5)),  text.indexOf(keyWords), text.indexOf(keyWords)+keyWords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        printerHodler.tv_printernanme.setText(ssb);
                    }else {
                        printerHodler.tv_printernanme.setText("我的收入转入钱包");
                    }
                }
            }
            //订单号
            if (!TextUtils.isEmpty(recordList.get(position).orderNo)){
                printerHodler.tv_ordernum.setText(recordList.get(position).orderNo);

            }else {
                // Cleared explicitly so that a recycled row does not keep the order number of an
                // earlier record.
                printerHodler.tv_ordernum.setText("");
            }

        }


    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }
    /**
     * SimpleDateFormat.format accepts a Number such as this Double and reads it as milliseconds
     * since the epoch.
     */
    public String getStringDateShort(Double time) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 hh:ss");
        String dateString = formatter.format(time);
        return dateString;
    }


    /**
     * New records go after the existing ones, and notifyDataSetChanged rebinds every row, which
     * suits pages of records loaded one after another.
     */
    public void addList(List<FlowRecordList.FlowRecordBean> list){
        this.recordList.addAll(list);
        this.notifyDataSetChanged();
    }

    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView tv_money,tv_docname,tv_printernanme,tv_time,tv_ordernum;

        public PrinterHodler(View rootView) {
            super(rootView);
            tv_docname= (TextView) rootView.findViewById(R.id.tv_printname_mypursebalance);
            tv_money= (TextView) rootView.findViewById(R.id.tv_money_mupursefenrun);
            tv_printernanme= (TextView) rootView.findViewById(R.id.tv_printer_mypursefenrun);
            tv_time= (TextView) rootView.findViewById(R.id.tv_printtime_mypursefenrun);
            tv_ordernum= (TextView) rootView.findViewById(R.id.tv_orsermun_mypursefenrun);

        }
    }
}
