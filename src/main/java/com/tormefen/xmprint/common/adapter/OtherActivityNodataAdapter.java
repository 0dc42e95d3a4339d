/*
 * Shows one fixed placeholder row, inflated from item_otheractivity_nodata, with nothing to bind.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;

//这是个别活动Fragment里的适配器
public class OtherActivityNodataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OtherActivityNodataAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout supplies all content, so the row needs no data from the adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_otheractivity_nodata, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Nothing is filled in because the holder keeps no view references.
        PrinterHodler printerHodler = (PrinterHodler) holder;

    }


    @Override
    public int getItemCount() {
        // Always one row, so the list shows the placeholder no matter what other data exists.
        return 1;
    }


    /**
     * An empty holder is enough because no views are updated after inflation.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {

        public PrinterHodler(View rootView) {
            super(rootView);

        }
    }
}
