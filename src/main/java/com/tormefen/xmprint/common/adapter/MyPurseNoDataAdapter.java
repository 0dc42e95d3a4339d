/*
 * Shows a single placeholder row for the wallet lists: either a tap-to-reload prompt or a message
 * whose text is the tag passed in. When the tag is "1", tapping the row calls back through
 * NotifyRefresh with "0", so the owner can reload and then show another state.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;

public class MyPurseNoDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private String tag;
    /**
     * Implemented by the owner of the list; this adapter only ever passes "0".
     */
    public interface NotifyRefresh{
        public void refresh(String tag);
    }
    private NotifyRefresh notifyRefresh;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;
    /**
     * tag must be non-null because onBindViewHolder calls equals on it; notifyRefresh is only used
     * when tag is "1".
     */
    public MyPurseNoDataAdapter(Context mContext,String tag,NotifyRefresh notifyRefresh) {
        this.mContext=mContext;
        this.tag=tag;
        this.notifyRefresh=notifyRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mypurse_no_network, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterHodler printerHodler= (PrinterHodler) holder;
        // Any tag other than "1" is shown verbatim as the message, and in that case no click
        // listener is set.
        if (tag.equals("1")){
            printerHodler.textView.setText("轻触屏幕，重新加载");
            printerHodler.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyRefresh.refresh("0");
                }
            });
        }else {
            printerHodler.textView.setText(tag);
        }


    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the tag.
        return 1;
    }


    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout layout;

        public PrinterHodler(View rootView) {
            super(rootView);
            layout= (LinearLayout) rootView.findViewById(R.id.ll_no_network);
            textView= (TextView) rootView.findViewById(R.id.tv_no_network);
        }
    }
}
