/*
 * Shows one fixed placeholder row, inflated from item_minefragment_nodata. The adapter holds no
 * data, and onBindViewHolder sets nothing, so everything in the row comes from the layout.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;

/***
 * 暂无订单
 */
public class MineFragmentNodataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    public MineFragmentNodataAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the layout's own size
        // parameters apply inside the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_minefragment_nodata, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrinterHodler hodler = (PrinterHodler) holder;

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, so the placeholder appears once.
        return 1;
    }

    class PrinterHodler extends RecyclerView.ViewHolder {


        public PrinterHodler(View rootView) {
            super(rootView);

        }
    }

}
