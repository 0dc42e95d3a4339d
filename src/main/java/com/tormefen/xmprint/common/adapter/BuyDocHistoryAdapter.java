/*
 * Shows a document's purchase history as rows with the buyer name, a fixed purchase phrase, the
 * purchase time on two lines and the price. Each row reads one buyBean from the caller's list,
 * which the adapter holds without copying. The divider under the last row is hidden.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description: 用户详情页 - 历史订单Adapter
 */
public class BuyDocHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DefaultDocList.buyBean> docList;
    private ItemClickListener itemClickListener;
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public BuyDocHistoryAdapter(Context mContext, List<DefaultDocList.buyBean> docList){
        this.mContext = mContext;
        this.docList = docList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_list, parent, false);
        final HistoryHoder historyHoder = new HistoryHoder(view);
        return historyHoder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultDocList.buyBean docBean = docList.get(position);
        HistoryHoder historyHoder = (HistoryHoder) holder;
        historyHoder.mBuyName.setText(docBean.userName);
        historyHoder.mBuyNumber.setText("购买了一份");
        // createTime must contain a space. The part before it shows on the first line and the part
        // after it on the second. Without a space, split[1] throws ArrayIndexOutOfBoundsException,
        // and a null createTime throws NullPointerException.
        String[] split = docBean.createTime.split(" ");
        historyHoder.mBuyTime.setText(split[0]+"\n"+split[1]);
        // price is a string of hundredths, so "1990" is shown as "¥19.90". A non-numeric value
        // makes parseDouble throw NumberFormatException.
        String money = "¥" + decimal.format(Double.parseDouble(docBean.price) / 100);
        historyHoder.mBuyPrince.setText(money);

        // Both branches set the visibility, so a recycled row that was last before does not keep
        // its divider hidden.
        if (position == docList.size()-1){
            historyHoder.buyline.setVisibility(View.GONE);
        }else {
            historyHoder.buyline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return docList.size();
    }

    class HistoryHoder extends RecyclerView.ViewHolder {
        public TextView mBuyTime;
        public TextView mBuyName;
        public TextView mBuyNumber;
        public TextView mBuyPrince;
        public View buyline;

        public HistoryHoder(View rootView) {
            super(rootView);
            mBuyTime = (TextView) rootView.findViewById(R.id.buy_time);
            mBuyName = (TextView) rootView.findViewById(R.id.buy_name);
            mBuyNumber = (TextView) rootView.findViewById(R.id.buy_number);
            mBuyPrince = (TextView) rootView.findViewById(R.id.buy_prince);
            buyline = rootView.findViewById(R.id.buyline);
        }
    }
}
