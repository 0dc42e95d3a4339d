/*
 * Supplies a single title row for a vlayout DelegateAdapter. The layout comes from the
 * LayoutHelper passed in, and the title text depends on the type chosen at construction.
 * hiddenLayout toggles the row's visibility and triggers a rebind.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.AppUtil;

public class OnlyTitleAdapter extends DelegateAdapter.Adapter<OnlyTitleAdapter.OnLyTitle> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private boolean isHidden;
    private int type;

    /**
     * type selects the title: 1, 2 or 3 set text, and any other value leaves whatever text the
     * layout defines.
     */
    public OnlyTitleAdapter(LayoutHelper linearLayoutHelper, Context mContext,int type) {
        this.mLayoutHelper = linearLayoutHelper;
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public OnLyTitle onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout parameters from the XML root are not
        // applied; onBindViewHolder sets the width explicitly for that reason.
        return new OnLyTitle(LayoutInflater.from(mContext).inflate(R.layout.item_print_history_header_new,null));
    }

    @Override
    public void onBindViewHolder(OnLyTitle holder, int position) {
        // Stretches the title to the full screen width on every bind.
        holder.mTextView.setWidth(AppUtil.getScreenWidth(mContext));
        if (isHidden){
            holder.mTextView.setVisibility(View.GONE);
        }else {
            holder.mTextView.setVisibility(View.VISIBLE);
        }
        if (type==1){
            holder.mTextView.setText("未支付订单");
        }else if(type==2){
            holder.mTextView.setText("待打印订单");
        }else if(type==3){
            holder.mTextView.setText("打印记录");
        }

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whether hidden or not; hiding only collapses it to GONE.
        return 1;
    }

    public class OnLyTitle extends RecyclerView.ViewHolder{
        public TextView mTextView;


        public OnLyTitle(View view){
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_public_title);
        }
    }

    /**
     * Stores the flag and calls notifyDataSetChanged so onBindViewHolder re-applies the
     * visibility.
     */
    public void hiddenLayout(boolean h){
        isHidden = h;
        notifyDataSetChanged();
    }
}
