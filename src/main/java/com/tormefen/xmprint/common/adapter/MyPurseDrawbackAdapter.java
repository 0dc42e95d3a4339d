/*
 * Binds wallet flow records into rows of a single layout showing a credit amount, a reformatted
 * time, a title and an order number. Amounts are hundredths printed with a "+" sign through a
 * shared "0.00" format, times are reparsed from "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm", and
 * addList appends to the list the adapter was built with before redrawing every row.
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

public class MyPurseDrawbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, so addList also grows the list the caller passed in.
     */
    private List<FlowRecordList.FlowRecordBean> recordList;
    private ItemClickListener itemClickListener;
    private DecimalFormat decimal =new DecimalFormat("0.00");
    public MyPurseDrawbackAdapter(Context context, List<FlowRecordList.FlowRecordBean> recordList){
        mContext=context;
        this.recordList=recordList;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypursedrawback, viewGroup, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        PrinterHodler printerHodler = (PrinterHodler) viewHolder;

        // A null record binds nothing, so its recycled row keeps the previous values. The
        // empty time and title checks below also leave stale text in place.
        if(recordList.get(i)!=null){

            if(!TextUtils.isEmpty(recordList.get(i).amount)){
                // For example "799" parses to 799.0, divided by 100 gives 7.99, and is shown as
                // "+7.99"; a non-numeric amount throws NumberFormatException.
                String moneynum ="+"+ decimal.format(Double.parseDouble(recordList.get(i).amount)/100);
                printerHodler.tv_money.setText(moneynum);
            } else {
                printerHodler.tv_money.setText("");
            }

            if(!TextUtils.isEmpty(recordList.get(i).createTime)){
                String time=recordList.get(i).createTime;
                String dateStr =null;
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    // On ParseException date stays null and the previous time text is kept.
                    date = formatter.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date!=null){
                    SimpleDateFormat tempFormatter2 = new SimpleDateFormat("MM-dd HH:mm");
                    dateStr = tempFormatter2.format(date);

                    if(!TextUtils.isEmpty(dateStr)){
                        printerHodler.tv_time.setText(dateStr);
                    }
                }
            }

            // Concatenating with "" turns a null title into the string "null", so the check skips
            // only an empty title; a null title is passed to setText as null.
            if(!TextUtils.isEmpty(""+recordList.get(i).journalTitle)){
                printerHodler.tv_printertitle.setText(recordList.get(i).journalTitle);
            }

            if(!TextUtils.isEmpty(recordList.get(i).orderNo)){
                printerHodler.tv_ordernum.setText(recordList.get(i).orderNo);
            } else {
                printerHodler.tv_ordernum.setText("");
            }


        }

    }

    @Override
    public int getItemCount() {
        // Counts null entries too; they appear as rows showing recycled values.
        return recordList.size();
    }

    public void addList(List<FlowRecordList.FlowRecordBean> list) {
        recordList.addAll(list);
        // Every row is rebound, not only the appended range.
        notifyDataSetChanged();
    }

    class PrinterHodler extends RecyclerView.ViewHolder {

        TextView tv_printertitle;
        TextView tv_money;
        TextView tv_time;
        TextView tv_ordernum;
        public PrinterHodler(View itemView) {
            super(itemView);
            // Each field reads its own id, and the money field uses the id spelled
            // tv_money_mupursebalance as the layout names it.
            tv_printertitle = (TextView) itemView.findViewById(R.id.tv_printertitle_mypursedrawback);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money_mupursedrawback);
            tv_time = (TextView) itemView.findViewById(R.id.tv_printtime_mypursedrawback);
            tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordermun_mypursedrawback);

        }
    }




}
