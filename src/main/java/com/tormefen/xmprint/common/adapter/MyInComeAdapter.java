/*
 * Shows wallet flow records in a RecyclerView with one row layout that has two alternative
 * sections, and each record's journalType decides which section is visible. Type "6" goes into the
 * first section: a reformatted time, the description, the order number, a fixed "转入到钱包" label and
 * a minus-signed amount. Types "10", "2" and "4" go into the second section, each with its own
 * sign, description, title and order number. Any type other than "6" gets its time written in the
 * second section. Amounts arrive as strings in cents; they are divided by 100 and printed through
 * one shared DecimalFormat. addList appends to the list given to the constructor and redraws every
 * row.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * 我的收入
 */

public class MyInComeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickListener itemClickListener;
    private List<FlowRecordList.FlowRecordBean> recordList;
    /**
     * Shared across all rows. The first type "6" bind switches its rounding mode to HALF_DOWN, and
     * that mode then stays for every later format call, including the "10", "2" and "4" amounts.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public MyInComeAdapter(Context mContext, List<FlowRecordList.FlowRecordBean> recordList) {
        this.mContext = mContext;
        this.recordList = recordList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypursebalance, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final MyInComeAdapter.PrinterHodler printerHodler = (MyInComeAdapter.PrinterHodler) holder;
        final int position = pos;

        // A null record or an empty journalType skips the whole bind, so neither section's
        // visibility is set for that row.
        if (recordList.get(position) != null && !TextUtils.isEmpty(recordList.get(position).journalType)) {
            // journalType is compared as a string; "6" shows the first section and hides the
            // second.
            if (recordList.get(position).journalType.equals("6")) {
                printerHodler.ll_itemone.setVisibility(View.VISIBLE);
                printerHodler.ll_itemtwo.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(recordList.get(position).createTime)) {
                    String time = recordList.get(position).createTime;
                    Log.d("TTT", recordList.get(position).journalType);
                    // createTime must match "yyyy-MM-dd HH:mm:ss". It is parsed and printed again
                    // as "MM-dd HH:mm", which drops the year and the seconds. On a ParseException
                    // only the stack trace is printed and tv_time is not set.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = formatter.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                        String dateStr = sdf.format(date);
                        if (!TextUtils.isEmpty(dateStr)) {
                            printerHodler.tv_time.setText(dateStr);
                        }
                    }

                } else {
                    // With no createTime, the placeholder "时间" is shown in place of a time.
                    printerHodler.tv_time.setText("时间");
                }

                if (recordList.get(position).journalType.equals("6")) {
                    printerHodler.tv_docname.setText(recordList.get(position).journalDesc);
                    if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                        printerHodler.tv_ordernum.setText(recordList.get(position).orderNo);
                    } else {

                        printerHodler.tv_ordernum.setText("");
                    }
                    printerHodler.tv_payway.setText("转入到钱包");
                    if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                        // This changes the shared formatter, so the mode outlives this row. The
                        // amount is in cents: "1005" becomes 10.05 and is shown as "-10.05".
                        decimal.setRoundingMode(RoundingMode.HALF_DOWN);
                        printerHodler.tv_money.setText("-" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100));
                    }
                    // The highlighted text needs both the description and the related name; when
                    // either is empty the view gets two spaces.
                    if (!TextUtils.isEmpty(recordList.get(position).journalDesc) && !TextUtils.isEmpty(recordList.get(position).relaName)) {
                        String strOne = recordList.get(position).journalDesc;
                        String strTwo = recordList.get(position).relaName;
                        //创建一个 SpannableStringBuilder对象
                        SpannableStringBuilder sp = new SpannableStringBuilder(strOne);
                        //设置字体前景色
                        if (strOne.contains(strTwo)) {
                            // Colours the first occurrence of relaName inside journalDesc: for
                            // journalDesc "abcXYZ" and relaName "XYZ", indexOf gives 3 and the
                            // span covers 3 to 6. If relaName is not found, tv_printernanme is not
                            // set on this bind.
                            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color22a1b5)), strOne.indexOf(strTwo), strOne.indexOf(strTwo) + strTwo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            printerHodler.tv_printernanme.setText(sp);
                        }


                    } else {
                        printerHodler.tv_printernanme.setText("  ");
                    }

                }
            } else {
                // The three non-"6" types are checked by separate ifs; journalType holds a single
                // value, so at most one of them runs. Any other type sets neither section's
                // visibility and only reaches the time block below.
                if (recordList.get(position).journalType.equals("10")) {
                    if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                        // Type "10" shows a plus sign: "250" prints as "+2.50".
                        printerHodler.tv_money_withdraw.setText("+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100));

                    }
                    // For type "10" the way label shows journalTitle and the title view shows
                    // journalDesc, the reverse of types "2" and "4". The title view is written
                    // only when journalTitle is non-empty.
                    printerHodler.tv_balanceway_withdraw.setText(recordList.get(position).journalTitle);
                    printerHodler.ll_itemone.setVisibility(View.GONE);
                    printerHodler.ll_itemtwo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                        printerHodler.tv_printertitle_withdraw.setText(recordList.get(position).journalDesc);
                    }
                    if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                        printerHodler.tv_ordermun_withdraw.setText(recordList.get(position).orderNo);
                    }

                }

                if (recordList.get(position).journalType.equals("2")) {
                    if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                        // Type "2" is shown with a minus sign.
                        printerHodler.tv_money_withdraw.setText("-" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100));

                    }
                    printerHodler.tv_balanceway_withdraw.setText(recordList.get(position).journalDesc);
                    printerHodler.ll_itemone.setVisibility(View.GONE);
                    printerHodler.ll_itemtwo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                        printerHodler.tv_printertitle_withdraw.setText(recordList.get(position).journalTitle);
                    }
                    if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                        printerHodler.tv_ordermun_withdraw.setText(recordList.get(position).orderNo);
                    }

                }
                if (recordList.get(position).journalType.equals("4")) {
                    if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                        // Type "4" is shown with a plus sign, and it is the only second-section
                        // type that highlights relaName, here in tv_printer.
                        printerHodler.tv_money_withdraw.setText("+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100));

                    }
                    printerHodler.ll_itemone.setVisibility(View.GONE);
                    printerHodler.ll_itemtwo.setVisibility(View.VISIBLE);

                    printerHodler.tv_balanceway_withdraw.setText(recordList.get(position).journalDesc);
                    if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                        printerHodler.tv_printertitle_withdraw.setText(recordList.get(position).journalTitle);
                    }
                    if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                        printerHodler.tv_ordermun_withdraw.setText(recordList.get(position).orderNo);
                    }


                    if (!TextUtils.isEmpty(recordList.get(position).journalDesc) && !TextUtils.isEmpty(recordList.get(position).relaName)) {
                        String strOne = recordList.get(position).journalDesc;
                        String strTwo = recordList.get(position).relaName;
                        //创建一个 SpannableStringBuilder对象
                        SpannableStringBuilder sp = new SpannableStringBuilder(strOne);
                        //设置字体前景色
                        if (strOne.contains(strTwo)) {
                            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color22a1b5)), strOne.indexOf(strTwo), strOne.indexOf(strTwo) + strTwo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            printerHodler.tv_printer.setText(sp);
                        }


                    } else {
                        // Without both strings, tv_printer is cleared. If relaName is present but
                        // not contained in journalDesc, tv_printer is not set.
                        printerHodler.tv_printer.setText("");
                    }

                }
                // Runs for every non-"6" type that has a createTime. It uses the same parse and
                // reformat as the first section but writes into tv_time_withdraw.
                if (!TextUtils.isEmpty(recordList.get(position).createTime)) {
                    String time = recordList.get(position).createTime;
                    Log.d("bbbbb", time);
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = formatter.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                        String dateStr = sdf.format(date);
                        if (!TextUtils.isEmpty(dateStr)) {
                            printerHodler.tv_time_withdraw.setText(dateStr);
                        }
                    }

                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too,
     * then rebinds every row. A null argument makes addAll throw NullPointerException.
     */
    public void addList(List<FlowRecordList.FlowRecordBean> list) {
        recordList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of both row sections: tv_docname through tv_ordernum for the first, the
     * _withdraw fields plus tv_printer for the second. ll_itemone and ll_itemtwo are the section
     * containers whose visibility is toggled on bind.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {

        TextView tv_docname;
        TextView tv_money;
        TextView tv_payway;
        TextView tv_printernanme;

        TextView tv_time;
        TextView tv_ordernum;
        TextView tv_money_withdraw;
        TextView tv_balanceway_withdraw;
        TextView tv_printertitle_withdraw;

        TextView tv_time_withdraw;
        TextView tv_ordermun_withdraw;
        TextView tv_printer;
        LinearLayout ll_itemone;
        LinearLayout ll_itemtwo;


        public PrinterHodler(View rootView) {
            super(rootView);
            this.tv_docname = (TextView) rootView.findViewById(R.id.tv_docname_mypursebalance);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money_mupursebalance);
            this.tv_payway = (TextView) rootView.findViewById(R.id.tv_payway_mypursebalance);
            this.tv_printernanme = (TextView) rootView.findViewById(R.id.tv_printer_mypursebalance);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_printtime_mypursebalance);
            this.tv_ordernum = (TextView) rootView.findViewById(R.id.tv_orsermun_mypursebalance);


            this.tv_money_withdraw = (TextView) rootView.findViewById(R.id.tv_money_mypursebalance_withdraw);
            this.tv_balanceway_withdraw = (TextView) rootView.findViewById(R.id.tv_balanceway_mypursebalance_withdraw);
            this.tv_printertitle_withdraw = (TextView) rootView.findViewById(R.id.tv_printertitle_mypursebalance_withdraw);

            this.tv_time_withdraw = (TextView) rootView.findViewById(R.id.tv_printtime_mypursebalance_withdraw);
            this.tv_ordermun_withdraw = (TextView) rootView.findViewById(R.id.tv_ordermun_mypursebalance_withdraw);
            this.tv_printer = (TextView) rootView.findViewById(R.id.tv_printer_mypursefenrun);
            this.ll_itemone = (LinearLayout) rootView.findViewById(R.id.ll_itemone);
            this.ll_itemtwo = (LinearLayout) rootView.findViewById(R.id.ll_itemtwo);


        }

    }
}
