/*
 * Shows one placeholder row in a RecyclerView for the card and coupon list when there is nothing
 * to list. The tag passed to the constructor picks the row's message and its tap action: tag 1
 * shows "tap the screen to reload", and any other value shows "no coupons yet". Tapping the row's
 * layout calls RefreshCardCoupons with "1" or "2" to match the same tag, so the host can tell a
 * reload request from a tap on the empty state.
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

public class CardCouponsNodataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ItemClickListener itemClickListener;
    /**
     * Fixed at construction, so every bind shows the same message and sends the same refresh code;
     * only the value 1 counts as the reload state.
     */
    private int tag;
    /**
     * Receives the tap from the placeholder row and is called with no null check, so the
     * constructor must be given a non-null instance.
     */
    private RefreshCardCoupons refreshCardCoupons;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public CardCouponsNodataAdapter(Context context, int tag, RefreshCardCoupons refreshCardCoupons) {
        mContext = context;
        this.refreshCardCoupons = refreshCardCoupons;
        this.tag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cardcoupons_nodata, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrinterHodler printerHodler = (PrinterHodler) holder;
        // For example, tag 1 shows the reload prompt, while tag 0 or 2 both fall to the else
        // branch and show the empty-coupons text.
        if (tag== 1) {
            printerHodler.textView.setText("轻触屏幕，重新加载");
        }else{
            printerHodler.textView.setText("暂无卡券");
        }
        // The listener is attached to the inner LinearLayout and not the item root, so only taps
        // inside that layout trigger a refresh.
        printerHodler.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag== 1){
                    refreshCardCoupons.refrsh("1");
                }else {
                    refreshCardCoupons.refrsh("2");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the data, so the list shows exactly one placeholder.
        return 1;
    }

    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout layout;
        public PrinterHodler(View rootView) {
            super(rootView);
            this.textView = (TextView) rootView.findViewById(R.id.tv_no_network_cardcoupons);
            this.layout = (LinearLayout) rootView.findViewById(R.id.ll_no_network_cardcoupons);
        }
    }

    /**
     * The type string is "1" when the adapter was built with tag 1 and "2" otherwise.
     */
    public interface RefreshCardCoupons{
        void refrsh(String type);
    }
}
