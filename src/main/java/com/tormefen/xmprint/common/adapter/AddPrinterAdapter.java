/*
 * Each printer is a PrintPotintList.printPoint from the list given at construction. That list is
 * kept, not copied, so changes to it must be followed by a notify call. onCreateViewHolder
 * inflates every row as a PrinterHolder, which finds the four labels once and installs the click
 * handler, and onBindViewHolder fills them for each position.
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
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

import java.util.List;

/**
 * The printers of one print point: name, number and state (printerStatus 1 free, 2 busy, 3 and 4
 * faulty, anything else offline), each row under the print point's name; a tap reports its
 * position.
 */
public class AddPrinterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PrintPotintList.printPoint> printerList;
    private String stationName;
    private ItemClickListener itemClickListener;

    /**
     * stationName is written into every row alike.
     */
    public AddPrinterAdapter(Context context, List<PrintPotintList.printPoint> printerList, String stationName) {
        this.mContext = context;
        this.printerList = printerList;
        this.stationName = stationName;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for layout params but not attached; RecyclerView
        // attaches them.
        return new PrinterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_printer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrintPotintList.printPoint printer = printerList.get(position);
        // The cast holds because onCreateViewHolder makes only PrinterHolders.
        PrinterHolder printerHolder = (PrinterHolder) holder;
        printerHolder.tvStationName.setText(stationName);
        printerHolder.tvPrinterName.setText(printer.printerName);
        printerHolder.tvPrinterCode.setText("打印机编号:" + printer.printerCode);
        // Status is compared as a string, so a null or unknown value falls through to offline; for
        // example, "4" shows 故障 and "5" shows 离线.
        if ("1".equals(printer.printerStatus)) {
            printerHolder.tvPrinterState.setText("空闲");
        } else if ("2".equals(printer.printerStatus)) {
            printerHolder.tvPrinterState.setText("忙碌");
        } else if ("3".equals(printer.printerStatus) || "4".equals(printer.printerStatus)) {
            printerHolder.tvPrinterState.setText("故障");
        } else {
            printerHolder.tvPrinterState.setText("离线");
        }
    }

    @Override
    public int getItemCount() {
        // printerList must not be null.
        return printerList.size();
    }

    class PrinterHolder extends RecyclerView.ViewHolder {
        TextView tvStationName;
        TextView tvPrinterName;
        TextView tvPrinterCode;
        TextView tvPrinterState;

        PrinterHolder(View rootView) {
            super(rootView);
            tvStationName = (TextView) rootView.findViewById(R.id.tv_station_name);
            tvPrinterName = (TextView) rootView.findViewById(R.id.tv_printer_name);
            tvPrinterCode = (TextView) rootView.findViewById(R.id.tv_printer_code);
            tvPrinterState = (TextView) rootView.findViewById(R.id.tv_printer_state);
            // The listener is read at click time, so one set after binding still works.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition gives the row's current position, which can be
                        // RecyclerView.NO_POSITION while the row is being removed.
                        itemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
