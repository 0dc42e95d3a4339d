/*
 * Shows documents in the same row layout used for the published-documents list. Each row gets a
 * document name, an author name and the service charge as text. Each text is set only when its
 * value is non-empty, so a recycled row can still show a field from an earlier binding. A click
 * listener can be stored, though binding attaches no click handling.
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
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;

import java.util.List;

//这是个别活动Fragment里的适配器
public class OtherActivityHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickListener itemClickListener;
    private List<DefaultDocList.docBean> docList;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OtherActivityHistoryAdapter(Context context, List<DefaultDocList.docBean> docList) {
        this.mContext = context;
        this.docList = docList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_minefragment_history, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterHodler printerHodler = (PrinterHodler) holder;
        // Each entry and its userBean must be non-null, since both are dereferenced without
        // checks.
        if (!TextUtils.isEmpty(docList.get(position).docName)) {
            printerHodler.tv_docname.setText(docList.get(position).docName);
        }
        if (!TextUtils.isEmpty(docList.get(position).userBean.userName)) {
            printerHodler.tv_authername.setText(docList.get(position).userBean.userName);
        }
        if (!TextUtils.isEmpty(docList.get(position).serviceCharge+"")) {
            // serviceCharge is shown as its raw string, with no /100 conversion or currency sign.
            printerHodler.tv_price.setText( docList.get(position).serviceCharge+"");
        }
        if (!TextUtils.isEmpty(docList.get(position).docType)) {

        }

    }


    @Override
    public int getItemCount() {
        return docList.size();
    }


    /**
     * The author name is placed in the view whose id is tv_time_minefragment_history, which is the
     * second text line of the shared row.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView tv_docname;
        TextView tv_authername;
        TextView tv_price;
        TextView tv_state;

        public PrinterHodler(View rootView) {
            super(rootView);

            tv_docname = (TextView) rootView.findViewById(R.id.tv_name_minefragment_history);
            tv_authername = (TextView) rootView.findViewById(R.id.tv_time_minefragment_history);
            tv_state = (TextView) rootView.findViewById(R.id.tv_state_minefragment_history);
            tv_price = (TextView) rootView.findViewById(R.id.tv_money_minefragment_history);

        }
    }
}
