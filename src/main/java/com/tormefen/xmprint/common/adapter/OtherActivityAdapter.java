/*
 * Lists documents in a RecyclerView. Each row shows name, amount earned, print count, price and
 * creation time. onBindViewHolder clears all five text views first, then fills in each non-empty
 * field. Amounts are divided by 100 and formatted to two decimals. A row click sets Constant.from
 * to 2 and opens DocumentPreviewActivity with the document bean as a Serializable extra.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//这是个别活动Fragment里的适配器
public class OtherActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DefaultDocList.docBean> docList;
    private ItemClickListener itemClickListener;
    /**
     * Always formats with two decimals, such as 5 becoming "5.00".
     */
    DecimalFormat decimal = new DecimalFormat("0.00");

    public OtherActivityAdapter(Context context, List<DefaultDocList.docBean> docList) {
        this.mContext = context;
        this.docList = docList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_otheractivity, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PrinterHodler printerHodler = (PrinterHodler) holder;
        // Clearing first means a recycled row shows blanks, not old values, for any field skipped
        // below.
        printerHodler.tv_name_otheractivity.setText("");
        printerHodler.tv_makemoney_otheractivity.setText("");
        printerHodler.tv_printnum_otheractivity.setText("");
        printerHodler.tv_price_otheractivity.setText("");
        printerHodler.tv_time_otheractivity.setText("");
        if (docList.get(position) != null) {
            if (!TextUtils.isEmpty(docList.get(position).docName)) {
                printerHodler.tv_name_otheractivity.setText(docList.get(position).docName);
            }
            if (!TextUtils.isEmpty(docList.get(position).totalIncome)) {
                // totalIncome is divided by 100, so "250" shows as "已赚得¥2.50"; a non-numeric
                // string makes parseDouble throw.
                printerHodler.tv_makemoney_otheractivity.setText("已赚得¥"+decimal.format(Double.parseDouble(docList.get(position).totalIncome) / 100.00));
            }
            if (!TextUtils.isEmpty(docList.get(position).print+"")) {
                // With a print count of 7 this shows "已有7人打印".
                printerHodler.tv_printnum_otheractivity.setText("已有"+docList.get(position).print+"人打印");
            }
            if (!TextUtils.isEmpty(docList.get(position).serviceCharge)) {
                // serviceCharge goes through the same /100 conversion, so "99" shows as "¥0.99".
                printerHodler.tv_price_otheractivity.setText("¥"+decimal.format(Double.parseDouble(docList.get(position).serviceCharge)/100.00));
            }
            if (!TextUtils.isEmpty(docList.get(position).createTime)) {
                printerHodler.tv_time_otheractivity.setText(docList.get(position).createTime);
            }
        }

        printerHodler.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared static value before the activity starts, so it is already in
                // place when the preview screen is created.
                Constant.from = 2;
                Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                if(docList.get(position)!=null){
                    // The extra is omitted for a null entry; otherwise the bean is cast to
                    // Serializable, which throws ClassCastException if the bean's class does not
                    // implement it.
                    intent.putExtra("docBean", (Serializable) docList.get(position));
                }
                mContext.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return docList.size();
    }


    /**
     * Caches the five text views and the clickable root of the item_otheractivity row.
     */
    class PrinterHodler extends RecyclerView.ViewHolder {
        TextView tv_name_otheractivity;
        TextView tv_printnum_otheractivity;
        TextView tv_makemoney_otheractivity;
        TextView tv_price_otheractivity;
        TextView tv_time_otheractivity;
        RelativeLayout relativeLayout;

        public PrinterHodler(View rootView) {
            super(rootView);
            tv_name_otheractivity = (TextView) rootView.findViewById(R.id.tv_name_otheractivity);
            tv_printnum_otheractivity = (TextView) rootView.findViewById(R.id.tv_printnum_otheractivity);
            tv_makemoney_otheractivity = (TextView) rootView.findViewById(R.id.tv_makemoney_otheractivity);
            tv_time_otheractivity = (TextView) rootView.findViewById(R.id.tv_time_otheractivity);
            tv_price_otheractivity = (TextView) rootView.findViewById(R.id.tv_price_otheractivity);
            relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rootview_otheractivity);

        }
    }
    /**
     * SimpleDateFormat accepts a Number and treats it as milliseconds since the epoch, so the
     * Double comes out as a yyyy-MM-dd date in the default time zone.
     */
    public String getStringDateShort(Double time) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(time);
        return dateString;
    }
}
