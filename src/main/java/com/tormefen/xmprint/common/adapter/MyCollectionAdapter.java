/*
 * Binds document entries to the rows of a collection list, showing the document name, the author's
 * name and avatar, and a service charge formatted to two decimals. Each text or image is set only
 * when its source value is present. Click listeners are attached once in the holder's constructor
 * and look up the document by the holder's position at click time. A row tap goes to the optional
 * ItemClickListener, and an avatar tap opens the author's page.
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
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ItemClickListener itemClickListener;
    private List<DefaultDocList.docBean> docList;
    /**
     * The "0.00" pattern always gives two decimals. For example, 3.5 becomes "3.50" and 12 becomes
     * "12.00".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    public MyCollectionAdapter(Context mContext, List<DefaultDocList.docBean> docList) {
        this.mContext = mContext;
        this.docList = docList;
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate( R.layout.item_mycollection, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrinterHodler printerHodler = (PrinterHodler) holder;
        DefaultDocList.docBean docBean=docList.get(position);
        // A null entry leaves the row unbound, and a null userBean skips both the author name and
        // the avatar.
        if (docBean!=null){
        if (!TextUtils.isEmpty(docBean.docName)){
            printerHodler.tv_name_mycollection.setText(docBean.docName);
        }
            if (docBean.userBean!=null){
                if (!TextUtils.isEmpty(docBean.userBean.userName)){
                    printerHodler.tv_authername_mycollection.setText(docBean.userBean.userName);
                }
                if (!TextUtils.isEmpty(docBean.userBean.headUrl)){
                    // The avatar is resized to the x88 by y88 dimension resources, with the same
                    // drawable used as placeholder and on error.
                    Picasso.with(mContext).load(docBean.userBean.headUrl).resize((int)mContext.getResources().getDimension( R.dimen.x88),(int) mContext.getResources().getDimension( R.dimen.y88)).placeholder(R.drawable.money).error(R.drawable.money).into(printerHodler.iv_logo_mycollection);
                }
            }
            // Concatenation never yields an empty string, so null is checked first. A null
            // serviceCharge would become "null", and parseDouble would then throw.
            if (docBean.serviceCharge!=null && !TextUtils.isEmpty(docBean.serviceCharge+"")){
                // This reads the same entry as docBean. Example: a serviceCharge that prints as 5
                // or 5.0 parses to 5.0 and shows as "¥ 5.00".
                printerHodler.tv_price_mycollection.setText("¥ "+decimal.format(Double.parseDouble(docList.get(position).serviceCharge+"")));
            }
        }
    }
    @Override
    public int getItemCount() {
        return docList.size();
    }

    class PrinterHodler extends RecyclerView.ViewHolder {
        RoundedImageView iv_logo_mycollection;
        TextView tv_name_mycollection;
        TextView tv_authername_mycollection;
        TextView tv_price_mycollection;
        RelativeLayout rl_preview;
        /**
         * Listeners are attached once per holder, not on each bind, so they have to find their
         * document through getPosition when tapped.
         */
        public PrinterHodler(View rootView) {
            super(rootView);
            iv_logo_mycollection = (RoundedImageView) rootView.findViewById(R.id.iv_logo_mycollection);
            tv_name_mycollection = (TextView) rootView.findViewById(R.id.tv_name_mycollection);
            tv_authername_mycollection = (TextView) rootView.findViewById(R.id.tv_authername_mycollection);
            tv_price_mycollection = (TextView) rootView.findViewById(R.id.tv_price_mycollection);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
            //1.作者头像点击事件
            iv_logo_mycollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,OtherActivity.class);
                    // The position is read at tap time, and userBean.id is passed under the key
                    // "userId".
                    intent.putExtra("userId", docList.get(getPosition()).userBean.id);
                    mContext.startActivity(intent);
                }
            });
            //2.预览点击事件
            if (rl_preview != null) {
                rl_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, DocumentPreviewActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
