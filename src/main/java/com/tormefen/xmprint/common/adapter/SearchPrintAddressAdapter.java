/*
 * Shows print points in a RecyclerView, one row each with name, address, a formatted distance and
 * a randomly picked house icon. Rows come from the two-argument constructor or later from
 * updateList, which swaps in a non-empty list and redraws everything. A tap on a row's item view
 * goes to the listener set with setItemClickListener, together with the tapped adapter position.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

import java.text.DecimalFormat;
import java.util.List;

public class SearchPrintAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The one-argument constructor leaves this null; it must be set before the list is counted or
     * updated.
     */
    protected List<PrintPotintList.printPoint> serviceStationResponseBeanList;
    private ItemClickListener itemClickListener;
    /**
     * Two-decimal format used for both metres and kilometres; ".00" is stripped afterwards so
     * whole numbers show without a fraction.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public SearchPrintAddressAdapter(Context context) {
        this.mContext = context;
    }

    public SearchPrintAddressAdapter(Context context, List<PrintPotintList.printPoint> list) {
        this.mContext = context;
        this.serviceStationResponseBeanList = list;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateList(List<PrintPotintList.printPoint> list) {
        // A null or empty list is ignored, so the adapter keeps showing its previous rows rather
        // than going blank.
        if (list != null && list.size() > 0) {
            // Clears the old list, unless it is the same instance, before replacing the reference,
            // so any other holder of that list instance also sees it emptied.
            if (this.serviceStationResponseBeanList != list) {
                this.serviceStationResponseBeanList.clear();
            }
            this.serviceStationResponseBeanList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the holder's view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_print_address, parent, false);
        PrinterAddressHodler printerHodler = new PrinterAddressHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrintPotintList.printPoint serviceStationResponseBean = serviceStationResponseBeanList.get(position);
        PrinterAddressHodler printerAddressHodler = (PrinterAddressHodler) holder;

        printerAddressHodler.mTvPrintaddressName.setText(serviceStationResponseBean.serviceStationName);
        // distance is text that must parse as a double, and the branches below treat it as
        // kilometres; exactly 0 shows the fixed text "未知" instead of a length.
        if (Double.parseDouble(serviceStationResponseBean.distance) == 0) {
            printerAddressHodler.mTvPrintaddressDistance.setText("未知");
        } else if(Double.parseDouble(serviceStationResponseBean.distance)<=1){
            printerAddressHodler.mTvPrintaddressDistance.setText(decimal.format((Double.parseDouble(serviceStationResponseBean.distance)*1000)).replace(".00", "") + "m");
        }else{
            // Above 1 it stays in kilometres: "3" gives "3.00", stripped to "3km", while "2.5"
            // gives "2.50km".
            printerAddressHodler.mTvPrintaddressDistance.setText(decimal.format(Double.parseDouble(serviceStationResponseBean.distance)).replace(".00", "") + "km");
        }
        // A new icon is drawn on each bind, so a row can change icon when it scrolls back into
        // view.
        printerAddressHodler.mIvPrintaddressIcon.setImageResource(randomImage());
        printerAddressHodler.mTvPrintaddressLocation.setText(serviceStationResponseBean.serviceStationAddress);
    }

    @Override
    public int getItemCount() {
        return serviceStationResponseBeanList.size();
    }

    private int randomImage() {
        int[] bg = {R.drawable.secondfloor_icon_n, R.drawable.balcony_icon_n, R.drawable.building_icon_n, R.drawable.cottage_icon_n, R.drawable.house_icon_n};
        // Math.random() is below 1, so t runs from 0 to bg.length - 1, with each of the five icons
        // equally likely.
        int t = (int) (Math.random() * bg.length);
        return bg[t];
    }

    class PrinterAddressHodler extends RecyclerView.ViewHolder {
        protected ImageView mIvPrintaddressIcon;
        protected TextView mTvPrintaddressName;
        protected TextView mTvPrintaddressLocation;
        protected TextView mTvPrintaddressDistance;

        public PrinterAddressHodler(View itemView) {
            super(itemView);
            mIvPrintaddressIcon = (ImageView) itemView.findViewById(R.id.iv_printaddress_icon);
            mTvPrintaddressName = (TextView) itemView.findViewById(R.id.tv_printaddress_name);
            mTvPrintaddressLocation = (TextView) itemView.findViewById(R.id.tv_printaddress_location);
            mTvPrintaddressDistance = (TextView) itemView.findViewById(R.id.tv_printaddress_distance);

            // Set once per holder; the position is read at click time, so it stays correct after
            // the holder is rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before setItemClickListener is called are dropped.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }
}
