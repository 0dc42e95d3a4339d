/*
 * Shows published documents as rows in a RecyclerView, one row per entry of the list given to the
 * constructor. onCreateViewHolder inflates the shared history row and PrinterHodler caches its
 * views. onBindViewHolder fills in the name, time and a status or income line. It also attaches a
 * row click that opens PushJalroDexLibActivity with the document's price, name and URL in a
 * Bundle. The list is kept by reference, so a caller that changes it must notify the adapter
 * itself.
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

//这是我的发表Fragment里的适配器
public class MyReleasedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DefaultDocList.docBean> docBeanList;
    private ItemClickListener itemClickListener;
    private List<String> list;

    /**
     * The "0.00" pattern always prints two decimals, so 12.3 becomes "12.30".
     */
    DecimalFormat decimal = new DecimalFormat("0.00");


    public MyReleasedAdapter(Context context, List<DefaultDocList.docBean> docBeanList) {
        this.mContext = context;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a PrinterHodler.
        PrinterHodler printerHodler = (PrinterHodler) holder;
        // A null entry gets no text at all, but it still gets the click listener below.
        if (docBeanList.get(position) != null) {
            if (!TextUtils.isEmpty(docBeanList.get(position).docName)) {
                printerHodler.tv_docname.setText(docBeanList.get(position).docName);
            }
            if (!TextUtils.isEmpty(docBeanList.get(position).createTime)) {
                printerHodler.tv_time.setText(docBeanList.get(position).createTime);
            }
            if (!TextUtils.isEmpty(docBeanList.get(position).docStatus+"")) {
                // Status 1, 2 and 4 each show a fixed label and hide the price view; status 1 also
                // turns the label red.
                if (docBeanList.get(position).docStatus == 1){
                    printerHodler.tv_state.setText("审核中");
                    printerHodler.tv_state.setTextColor(mContext.getResources().getColor(R.color.colorea4d4d));
                    printerHodler.tv_price.setVisibility(View.GONE);
                }else if(docBeanList.get(position).docStatus == 2){
                    printerHodler.tv_state.setText("未通过");
                    printerHodler.tv_price.setVisibility(View.GONE);
                }else if(docBeanList.get(position).docStatus == 4){
                    printerHodler.tv_state.setText("已下架");
                    printerHodler.tv_price.setVisibility(View.GONE);
                }else {
                    if(!TextUtils.isEmpty(docBeanList.get(position).totalIncome)){
                        printerHodler.tv_state.setText("收入");
                        printerHodler.tv_price.setVisibility(View.VISIBLE);
                        // Income is divided by 100 before formatting, so a totalIncome of "1234"
                        // shows as "¥ 12.34".
                        printerHodler.tv_price.setText("¥ " + decimal.format(Double.parseDouble(docBeanList.get(position).totalIncome) / 100.00));
                    }
                }
            }
        }

        // The listener captures the position from bind time and reads the list again when the
        // click happens.
        printerHodler.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PushJalroDexLibActivity.class);
                Bundle bundle = new Bundle();

                // The type is fixed at 2 for every row. The other extras are added only when their
                // field is non-empty, so the receiving screen may find any of them missing.
                bundle.putInt("pushDocType", 2);
                if(docBeanList.get(position)!=null && !TextUtils.isEmpty(docBeanList.get(position).serviceCharge)){
                    bundle.putString("filePrice", docBeanList.get(position).serviceCharge);
                }
                if(docBeanList.get(position)!=null && !TextUtils.isEmpty(docBeanList.get(position).docName)){
                    bundle.putString("fileNmae",docBeanList.get(position).docName);
                }
                if(docBeanList.get(position)!=null&& !TextUtils.isEmpty(docBeanList.get(position).docUrl)){
                    // The document's URL is wrapped as a one-element ArrayList under the key
                    // "list".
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
        // Row count follows the list size directly, so a null list throws here.
        return docBeanList.size();
    }



    /**
     * Looks up the five views once per inflated row, so binding does no findViewById calls.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView tv_docname;
        TextView tv_time;
        TextView tv_price;
        TextView tv_state;
        LinearLayout layout;

        public PrinterHodler(View rootView) {
            super(rootView);

            tv_docname = (TextView) rootView.findViewById(R.id.tv_name_minefragment_history);
            tv_time = (TextView) rootView.findViewById(R.id.tv_time_minefragment_history);
            tv_state = (TextView) rootView.findViewById(R.id.tv_state_minefragment_history);
            tv_price = (TextView) rootView.findViewById(R.id.tv_money_minefragment_history);
            layout = (LinearLayout) rootView.findViewById(R.id.ll_parent_minefragment_history);

        }
    }

}
