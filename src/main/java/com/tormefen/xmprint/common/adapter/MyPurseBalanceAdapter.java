/*
 * Binds wallet flow records into rows of one inflated layout that holds two alternative sections,
 * showing one and hiding the other according to each record's journalType string. Types "1", "7"
 * and "9" fill the first section with title, order number, pay way, signed amount and description;
 * types "3", "5" and "8" fill the second with a credit amount, a fixed label, title, order number
 * and time. Amounts are strings of hundredths divided by 100 and printed through one shared
 * DecimalFormat, and timestamps are reparsed from "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm".
 * Holders are recycled, so any view a branch does not set keeps the text or visibility of the row
 * last bound to that holder. addList appends to the list the adapter was built with and then
 * redraws every row.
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

public class MyPurseBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference as passed to the constructor, so addList grows the caller's list and
     * getItemCount follows its size.
     */
    private List<FlowRecordList.FlowRecordBean> recordList;
    private ItemClickListener itemClickListener;
    /**
     * Shared by every bind; the "0.00" pattern prints exactly two decimals. Binding any type "7"
     * row switches its rounding mode to HALF_DOWN, and that mode then stays in effect for every
     * later row of every type.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public MyPurseBalanceAdapter(Context context, List<FlowRecordList.FlowRecordBean> recordList) {
        mContext = context;
        this.recordList = recordList;


    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row root gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mypursebalance, viewGroup, false);
        // Every position gets this one holder type, so the same row view is reused for both
        // sections.
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a PrinterHodler.
        PrinterHodler printerHodler = (PrinterHodler) viewHolder;


        // A null record or an empty journalType binds nothing, so the row keeps all the text and
        // section visibility of whatever it showed before.
        if (recordList.get(position) != null && !TextUtils.isEmpty(recordList.get(position).journalType)) {

                // A journalType outside these six values ("1", "7", "9" here, "3", "5", "8" below)
                // also sets nothing and leaves the recycled row as it was.
                if (recordList.get(position).journalType.equals("1") || recordList.get(position).journalType.equals("7")||recordList.get(position).journalType.equals("9")) {

                    // Visibility is set once for all three first-section types; the second-section
                    // branches set it again inside each type.
                    printerHodler.ll_itemone.setVisibility(View.VISIBLE);
                    printerHodler.ll_itemtwo.setVisibility(View.GONE);

                    // An empty createTime writes a placeholder, but a value that fails to parse
                    // only prints a stack trace and leaves the previous time text.
                    if (!TextUtils.isEmpty(recordList.get(position).createTime)) {

                        String time = recordList.get(position).createTime;
                        Log.d("TTT", recordList.get(position).journalType);
                        String dateStr = null;
                        // The stored stamp is parsed with seconds and reprinted without year or
                        // seconds, so a time part of 14:05:59 shows as 14:05 after the month and
                        // day.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = formatter.parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // date stays null only when parse threw, which skips the update.
                        if (date != null) {
                            SimpleDateFormat tempFormatter2 = new SimpleDateFormat("MM-dd HH:mm");
                            dateStr = tempFormatter2.format(date);

                            if (!TextUtils.isEmpty(dateStr)) {
                                printerHodler.tv_time_mypursebalance.setText(dateStr);
                            }

                        }
                    } else {
                        printerHodler.tv_time_mypursebalance.setText("时间");
                    }

                    // The three type blocks are separate ifs; because journalType equals exactly
                    // one of "1", "7" or "9" here, only one of them runs.
                    if (recordList.get(position).journalType.equals("1")) {
                        if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                            printerHodler.tv_docname_mypursebalance.setText(recordList.get(position).journalTitle);
                        } else {
                            printerHodler.tv_docname_mypursebalance.setText("");
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                            printerHodler.tv_ordernum_mypursebalance.setText(recordList.get(position).orderNo);
                        } else {
                            printerHodler.tv_ordernum_mypursebalance.setText("订单号+++");
                        }

                        // A null payType or a value other than 1 to 4 leaves the pay-way text from
                        // a recycled row.
                        if ("2".equals(recordList.get(position).payType)) {
                            printerHodler.tv_payway_mypursebalance.setText("支付宝支付");
                        } else if ("3".equals(recordList.get(position).payType) || "4".equals(recordList.get(position).payType)) {
                            printerHodler.tv_payway_mypursebalance.setText("微信支付");
                        } else if ("1".equals(recordList.get(position).payType)) {
                            printerHodler.tv_payway_mypursebalance.setText("余额支付");
                        }


                        // amount counts hundredths: "1250" parses to 1250.0, divided by 100 gives
                        // 12.5, formatted as "12.50" and shown as "-12.50". A non-numeric string
                        // makes Double.parseDouble throw NumberFormatException out of this bind.
                        if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                            String moneynum = decimal.format(Double.parseDouble(recordList.get(position).amount) / 100);
                            printerHodler.tv_money_mypursebalance.setText("-" + moneynum);
                        } else {
                            printerHodler.tv_money_mypursebalance.setText("金额");
                        }

                        // A single space is written for an empty description so the view is still
                        // overwritten.
                        if (!TextUtils.isEmpty(recordList.get(position).journalDesc)) {
                            printerHodler.tv_printernanme_mypursebalance.setText(recordList.get(position).journalDesc);
                        } else {
                            printerHodler.tv_printernanme_mypursebalance.setText(" ");
                        }
                    }

                    // Type "7" is shown as money coming in: fixed pay-way text, a "+" sign, and a
                    // coloured name inside the description.
                    if (recordList.get(position).journalType.equals("7")) {
                        if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                            printerHodler.tv_docname_mypursebalance.setText(recordList.get(position).journalTitle);
                        } else {
                            printerHodler.tv_docname_mypursebalance.setText("收入转入我的钱包");
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                            printerHodler.tv_ordernum_mypursebalance.setText(recordList.get(position).orderNo);
                        } else {
                            printerHodler.tv_ordernum_mypursebalance.setText("订单号+++++++++++");
                        }
                        printerHodler.tv_payway_mypursebalance.setText("转入到钱包");

                        // With no else, an empty amount leaves the amount text from the recycled
                        // row.
                        if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                            // This changes the shared formatter for the whole adapter, not just
                            // this row; the default rounding for DecimalFormat is HALF_EVEN.
                            decimal.setRoundingMode(RoundingMode.HALF_DOWN);
                            // For example "500" becomes 5.0 and is shown as "+5.00".
                            String moneynum = "+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100);
                            printerHodler.tv_money_mypursebalance.setText(moneynum);
                        }

                        // Both the description and relaName must be non-empty; otherwise two
                        // spaces are written instead.
                        if (!TextUtils.isEmpty(recordList.get(position).journalDesc) && !TextUtils.isEmpty(recordList.get(position).relaName)) {
                            String str = recordList.get(position).journalDesc;
                            String writeSubstr = recordList.get(position).relaName;
                            SpannableStringBuilder style=new SpannableStringBuilder(str);
                            // When relaName does not occur in the description, setText is not
                            // called and the view keeps its earlier text.
                            if(str.contains(writeSubstr)){
                                // Only the first occurrence is coloured: a description "abc xyz"
                                // with relaName "xyz" gives indexOf 4 and an end of 4 + 3 = 7.
                                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color22a1b5)),str.indexOf(writeSubstr),str.indexOf(writeSubstr)+writeSubstr.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                printerHodler.tv_printernanme_mypursebalance.setText(style);
                            }
                        } else {
                            printerHodler.tv_printernanme_mypursebalance.setText("  ");
                        }
                    }


                    // Type "9" binds the same fields with the same fallbacks and signs as type
                    // "1".
                    if (recordList.get(position).journalType.equals("9")) {

                        if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                            printerHodler.tv_docname_mypursebalance.setText(recordList.get(position).journalTitle);
                        } else {
                            printerHodler.tv_docname_mypursebalance.setText("");
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                            printerHodler.tv_ordernum_mypursebalance.setText(recordList.get(position).orderNo);
                        } else {
                            printerHodler.tv_ordernum_mypursebalance.setText("订单号+++");
                        }

                        // Same payType handling as type 1: a null or unknown value keeps the
                        // recycled text.
                        if ("2".equals(recordList.get(position).payType)) {
                            printerHodler.tv_payway_mypursebalance.setText("支付宝支付");
                        } else if ("3".equals(recordList.get(position).payType) || "4".equals(recordList.get(position).payType)) {
                            printerHodler.tv_payway_mypursebalance.setText("微信支付");
                        } else if ("1".equals(recordList.get(position).payType)) {
                            printerHodler.tv_payway_mypursebalance.setText("余额支付");
                        }


                        if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                            String moneynum = decimal.format(Double.parseDouble(recordList.get(position).amount) / 100);
                            printerHodler.tv_money_mypursebalance.setText("-" + moneynum);
                        } else {
                            printerHodler.tv_money_mypursebalance.setText("金额");
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).journalDesc)) {
                            printerHodler.tv_printernanme_mypursebalance.setText(recordList.get(position).journalDesc);
                        } else {
                            printerHodler.tv_printernanme_mypursebalance.setText(" ");
                        }
                    }
                } else if (recordList.get(position).journalType.equals("3") || recordList.get(position).journalType.equals("5") || recordList.get(position).journalType.equals("8")) {
                    if (recordList.get(position).journalType.equals("3")) {
                        // Types "3" and "5" have no else branches, so an empty amount, title or
                        // order number keeps the recycled text.
                        if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                            String moneynum = "+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100);
                            printerHodler.tv_money_mypursebalance_withdraw.setText(moneynum);
                        }


                        printerHodler.tv_balanceway_mypursebalance_withdraw.setText("充值");
                        // Visibility is switched inside each type branch, so all three
                        // second-section types end up with the first section hidden.
                        printerHodler.ll_itemone.setVisibility(View.GONE);
                        printerHodler.ll_itemtwo.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                            printerHodler.tv_printertitle_mypursebalance_withdraw.setText(recordList.get(position).journalTitle);
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                            printerHodler.tv_ordermun_mypursebalance_withdraw.setText(recordList.get(position).orderNo);
                        }

                    }

                    if (recordList.get(position).journalType.equals("5")) {
                        if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                            String moneynum = "+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100);
                            printerHodler.tv_money_mypursebalance_withdraw.setText(moneynum);
                        }
                        printerHodler.ll_itemone.setVisibility(View.GONE);
                        printerHodler.ll_itemtwo.setVisibility(View.VISIBLE);
                        printerHodler.tv_balanceway_mypursebalance_withdraw.setText("退款");

                        if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                            printerHodler.tv_printertitle_mypursebalance_withdraw.setText(recordList.get(position).journalTitle);
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                            printerHodler.tv_ordermun_mypursebalance_withdraw.setText(recordList.get(position).orderNo);
                        }

                    }

                    if(recordList.get(position).journalType.equals("8")){
                        if (!TextUtils.isEmpty(recordList.get(position).amount)) {
                            String moneynum = "+" + decimal.format(Double.parseDouble(recordList.get(position).amount) / 100);
                            printerHodler.tv_money_mypursebalance_withdraw.setText(moneynum);
                        }

                        printerHodler.ll_itemone.setVisibility(View.GONE);
                        printerHodler.ll_itemtwo.setVisibility(View.VISIBLE);
                        // Type "8" is the only second-section type that overwrites an empty title
                        // or order number, using a fixed title and an empty order number.
                        printerHodler.tv_balanceway_mypursebalance_withdraw.setText("赠送");
                        if (!TextUtils.isEmpty(recordList.get(position).journalTitle)) {
                            printerHodler.tv_printertitle_mypursebalance_withdraw.setText(recordList.get(position).journalTitle);
                        }else{
                            printerHodler.tv_printertitle_mypursebalance_withdraw.setText("活动赠送余额");
                        }

                        if (!TextUtils.isEmpty(recordList.get(position).orderNo)) {
                            printerHodler.tv_ordermun_mypursebalance_withdraw.setText(recordList.get(position).orderNo);
                        }else{
                            printerHodler.tv_ordermun_mypursebalance_withdraw.setText("");
                        }
                    }

                    // Runs for all three second-section types after their own block; unlike the
                    // first section, an empty createTime writes no placeholder and keeps the old
                    // time.
                    if (!TextUtils.isEmpty(recordList.get(position).createTime)) {
                        String time = recordList.get(position).createTime;
                        Log.d("bbbbb", time);
                        String dateStr = null;
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = formatter.parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            SimpleDateFormat tempFormatter2 = new SimpleDateFormat("MM-dd HH:mm");
                            dateStr = tempFormatter2.format(date);

                            if (!TextUtils.isEmpty(dateStr)) {
                                printerHodler.tv_printtime_mypursebalance_withdraw.setText(dateStr);
                            }
                        }
                    }
                }
            }


    }

    @Override
    public int getItemCount() {
        // The list must not be null; null entries still count as rows and render as unchanged
        // recycled views.
        return recordList.size();
    }

    /**
     * Appends in place and redraws all rows through notifyDataSetChanged rather than announcing
     * only the inserted range; a null list makes addAll throw.
     */
    public void addList(List<FlowRecordList.FlowRecordBean> list) {
        recordList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of both sections, so one holder can display either branch by toggling
     * ll_itemone and ll_itemone's sibling ll_itemtwo.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {

        TextView tv_docname_mypursebalance;
        TextView tv_money_mypursebalance;
        TextView tv_payway_mypursebalance;
        TextView tv_printernanme_mypursebalance;
        TextView tv_time_mypursebalance;
        TextView tv_ordernum_mypursebalance;
        TextView tv_money_mypursebalance_withdraw;
        TextView tv_balanceway_mypursebalance_withdraw;
        TextView tv_printertitle_mypursebalance_withdraw;
        TextView tv_printtime_mypursebalance_withdraw;
        TextView tv_ordermun_mypursebalance_withdraw;
        LinearLayout ll_itemone;
        LinearLayout ll_itemtwo;

        /**
         * Views are looked up once per holder. Several fields read ids spelled differently from
         * the field names, such as tv_time_mypursebalance reading R.id.tv_printtime_mypursebalance
         * and tv_ordernum_mypursebalance reading R.id.tv_orsermun_mypursebalance, so match layout
         * edits against the ids here.
         */
        public PrinterHodler(View itemView) {
            super(itemView);
            tv_docname_mypursebalance = (TextView) itemView.findViewById(R.id.tv_docname_mypursebalance);
            tv_money_mypursebalance = (TextView) itemView.findViewById(R.id.tv_money_mupursebalance);
            tv_payway_mypursebalance = (TextView) itemView.findViewById(R.id.tv_payway_mypursebalance);
            tv_printernanme_mypursebalance = (TextView) itemView.findViewById(R.id.tv_printer_mypursebalance);
            tv_time_mypursebalance = (TextView) itemView.findViewById(R.id.tv_printtime_mypursebalance);
            tv_ordernum_mypursebalance = (TextView) itemView.findViewById(R.id.tv_orsermun_mypursebalance);
            tv_money_mypursebalance_withdraw = (TextView) itemView.findViewById(R.id.tv_money_mypursebalance_withdraw);
            tv_balanceway_mypursebalance_withdraw = (TextView) itemView.findViewById(R.id.tv_balanceway_mypursebalance_withdraw);
            tv_printertitle_mypursebalance_withdraw = (TextView) itemView.findViewById(R.id.tv_printertitle_mypursebalance_withdraw);
            tv_printtime_mypursebalance_withdraw = (TextView) itemView.findViewById(R.id.tv_printtime_mypursebalance_withdraw);
            tv_ordermun_mypursebalance_withdraw = (TextView) itemView.findViewById(R.id.tv_ordermun_mypursebalance_withdraw);
            ll_itemone = (LinearLayout) itemView.findViewById(R.id.ll_itemone);
            ll_itemtwo = (LinearLayout) itemView.findViewById(R.id.ll_itemtwo);
        }
    }


}
