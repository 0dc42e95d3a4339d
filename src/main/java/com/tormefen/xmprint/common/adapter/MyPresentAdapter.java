/*
 * Shows flow records in a RecyclerView, each row with a plus-signed amount, a short time, the
 * record's title and its order number. The adapter keeps the list passed to its constructor.
 * onCreateViewHolder inflates a row whose views PrinterHodler looks up once. onBindViewHolder
 * clears those views and refills them from the record at that position. addList appends more
 * records to that same list and redraws all rows.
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
 * 我的提现记录
 */

public class MyPresentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickListener itemClickListener;
    private List<FlowRecordList.FlowRecordBean> recordList;
    /**
     * The "0.00" pattern prints exactly two decimals for every amount.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public MyPresentAdapter(Context mContext, List<FlowRecordList.FlowRecordBean> recordList) {
        this.mContext = mContext;
        this.recordList = recordList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypresent_layout, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final MyPresentAdapter.PrinterHodler printerHodler = (MyPresentAdapter.PrinterHodler) holder;
        final int position = pos;

        // Every view is cleared first, so a null entry or an empty field leaves the matching
        // view blank.
        printerHodler.tv_money.setText("");
        printerHodler.tv_time.setText("");
        printerHodler.tv_printertitle.setText("");
        printerHodler.tv_ordernum.setText("");
        if (recordList.get(position) != null) {
            if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                // amount is in cents: "1999" parses to 1999.0, divided by 100 gives 19.99 and
                // shows as "+19.99". A non-numeric string throws NumberFormatException out of the
                // bind.
                printerHodler.tv_money.setText("+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100));
            }
            if (!TextUtils.isEmpty(recordList.get(position).createTime)) {
                String time = recordList.get(position).createTime;
                // A createTime that does not match "yyyy-MM-dd HH:mm:ss" is only printed to the
                // stack trace, and tv_time stays blank.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    // Keeps only month, day, hour and minute, so the year and seconds of
                    // createTime are dropped.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    String dateStr = sdf.format(date);
                    if (!TextUtils.isEmpty(dateStr)) {
                        printerHodler.tv_time.setText(dateStr);
                    }
                }

            }
            if (!TextUtils.isEmpty("" + recordList.get(position).journalTitle)) {
                printerHodler.tv_printertitle.setText(recordList.get(position).journalTitle);
            }
            if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                printerHodler.tv_ordernum.setText(recordList.get(position).orderNo);
            }

        }

    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    /**
     * Adds to the constructor's list in place and then calls notifyDataSetChanged, so every
     * visible row is rebound, not only the new ones.
     */
    public void addList(List<FlowRecordList.FlowRecordBean> list) {
        recordList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the four text views of item_mypresent_layout once per inflated row.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {

        TextView tv_printertitle;
        TextView tv_money;
        TextView tv_time;
        TextView tv_ordernum;

        public PrinterHodler(View rootView) {
            super(rootView);
            this.tv_printertitle = (TextView) rootView.findViewById(R.id.tv_printertitle_mypursewithdraw);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money_mupursewithdraw);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_printtime_mypursewithdraw);
            this.tv_ordernum = (TextView) rootView.findViewById(R.id.tv_ordermun_mypursewithdraw);

        }

    }
}
