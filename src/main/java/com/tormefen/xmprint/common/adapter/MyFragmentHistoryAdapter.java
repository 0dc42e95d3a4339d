/*
 * Lists the user's document history in a RecyclerView, one row per docBean from the list handed to
 * the constructor, which the adapter stores as-is and reads on every bind and click.
 * onCreateViewHolder inflates a row and PrinterHodler looks up its views once. onBindViewHolder
 * fills the row's name, creation time and either a status label or the income. It also attaches a
 * click handler that opens PushJalroDexLibActivity with the document's details in a Bundle. The
 * row count follows the list's current size, so whoever changes that list must notify the adapter.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的fragment---历史记录
 */


public class MyFragmentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> list;
    private ItemClickListener itemClickListener;
    private List<DefaultDocList.docBean> docBeanList;
    /**
     * Shared by every bind; the "0.00" pattern always prints two decimals, so an income of 5 cents
     * shows as 0.05.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public MyFragmentHistoryAdapter(Context mContext, List<DefaultDocList.docBean> docBeanList) {
        this.mContext = mContext;
        this.docBeanList = docBeanList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_minefragment_history, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final PrinterHodler printerHodler = (PrinterHodler) holder;
        final int position = pos;
        // A null entry skips every text and status update; only the click handler further down is
        // still attached.
        if (docBeanList.get(position) != null) {
            if (!TextUtils.isEmpty(docBeanList.get(position).docName)) {
                printerHodler.tv_docname.setText(docBeanList.get(position).docName);
            }

            if (!TextUtils.isEmpty(docBeanList.get(position).createTime)) {
                printerHodler.tv_time.setText(docBeanList.get(position).createTime);
            }

            if (!TextUtils.isEmpty("" + docBeanList.get(position).docStatus)) {
                // docStatus picks the row's right-hand content: 1, 2 and 4 show a fixed status
                // label and hide the price, and any other value shows the income. Only status 1
                // also changes the label colour.
                if (docBeanList.get(position).docStatus == 1) {
                    printerHodler.tv_state.setText("审核中");
                    printerHodler.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorea4d4d));
                    printerHodler.tv_price.setVisibility(View.GONE);

                } else if (docBeanList.get(position).docStatus == 2) {
                    printerHodler.tv_state.setText("未通过");
                    printerHodler.tv_price.setVisibility(View.GONE);

                } else if (docBeanList.get(position).docStatus == 4) {
                    printerHodler.tv_state.setText("已下架");
                    printerHodler.tv_price.setVisibility(View.GONE);

                } else {
                    // totalIncome is a string in cents: "1234" parses to 1234.0, divided by 100
                    // gives 12.34 and prints as "¥ 12.34". A non-numeric value makes
                    // Double.parseDouble throw NumberFormatException during the bind. When
                    // totalIncome is empty, neither the label nor the price is touched.
                    if (!TextUtils.isEmpty(docBeanList.get(position).totalIncome)) {
                        printerHodler.tv_state.setText("收入");
                        printerHodler.tv_price.setVisibility(View.VISIBLE);
                        printerHodler.tv_price.setText("¥ " + decimal.format(Double.parseDouble(docBeanList.get(position).totalIncome) / 100));
                    }
                }
            }
        }

        // The handler reads docBeanList at click time using the position captured at bind, so it
        // sees whatever entry sits at that index when the row is tapped.
        printerHodler.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PushJalroDexLibActivity.class);
                Bundle bundle = new Bundle();
                // pushDocType is always 2 from this adapter; filePrice, fileNmae and list are put
                // only when the entry is non-null and the matching field is non-empty.
                bundle.putInt("pushDocType", 2);
                if (docBeanList.get(position) != null && !TextUtils.isEmpty(docBeanList.get(position).serviceCharge)) {
                    bundle.putString("filePrice", docBeanList.get(position).serviceCharge);
                }
                if (docBeanList.get(position) != null && !TextUtils.isEmpty(docBeanList.get(position).docName)) {
                    bundle.putString("fileNmae", docBeanList.get(position).docName);
                }
                if (docBeanList.get(position) != null && !TextUtils.isEmpty(docBeanList.get(position).docUrl)) {
                    // docUrl is wrapped in a one-element ArrayList because the extra is stored
                    // with putStringArrayList, and the cast holds since the list is created as an
                    // ArrayList.
                    List<String> list = new ArrayList<>();
                    list.add(docBeanList.get(position).docUrl);
                    bundle.putStringArrayList("list", (ArrayList<String>) list);
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return docBeanList.size();
    }


    /**
     * Holds the row's four text views and its clickable root layout, found once per inflated row
     * so later binds don't repeat findViewById.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {

        TextView tv_docname;
        TextView tv_time;
        TextView tv_state;
        TextView tv_price;
        LinearLayout layout;

        public PrinterHodler(View rootView) {
            super(rootView);
            this.tv_docname = (TextView) rootView.findViewById(R.id.tv_name_minefragment_history);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time_minefragment_history);
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state_minefragment_history);
            this.tv_price = (TextView) rootView.findViewById(R.id.tv_money_minefragment_history);
            this.layout = (LinearLayout) rootView.findViewById(R.id.ll_parent_minefragment_history);
        }

    }

}
