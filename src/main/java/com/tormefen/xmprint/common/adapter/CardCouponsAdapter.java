/*
 * Binds coupon entries into rows that show the coupon name, expiry text and free page count, and
 * picks the page-count style and status icon from the isUse and isExpire strings. Each bind builds
 * two styled versions of the page-count text with StringFormatUtil, one in colorea4d4d and one in
 * color999999, then sets whichever the status needs. Row clicks go to the optional
 * itemClickListener with the holder's position.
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
import com.tormefen.xmprint.common.utils.StringFormatUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmservice.domain.responsebean.CouponList;

import java.util.List;

public class CardCouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickListener itemClickListener;

    /**
     * 设置条目点击监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 适配器的数据源
     */
    private List<CouponList.couponsBean> couponsBeenList;

    public CardCouponsAdapter(Context context, List<CouponList.couponsBean> couponsBeenList) {
        this.couponsBeenList = couponsBeenList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_coupons, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponList.couponsBean couponsBean = couponsBeenList.get(position);
        ViewHodler viewHodler = (ViewHodler) holder;
        //作用：将"count"第一角标开始的文字设置颜色
        StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, couponsBean.freePage + " 张", 0, (couponsBean.freePage + " 张").length() - 1, R.color.colorea4d4d);
        stringFormatUtil.fillTextSize();

        StringFormatUtil stringFormatUtilGray = new StringFormatUtil(mContext, couponsBean.freePage + " 张", 0, (couponsBean.freePage + " 张").length() - 1, R.color.color999999);
        stringFormatUtilGray.fillTextSize();

        viewHodler.tvCardName.setText(couponsBean.couponsName);
        viewHodler.tvTime.setText("有效期：" + couponsBean.expire);
        //isUse 0 = 未使用 ； 1 = 已使用
        if ("0".equals(couponsBean.isUse)){
            //isExpire 0 = 过期 ； 1 = 未过期 ；-1 = 无有效期
            if ("1".equals(couponsBean.isExpire)){
                viewHodler.tvPages.setText(stringFormatUtilGray.getResult());
                viewHodler.ivExpire.setVisibility(View.VISIBLE);
                viewHodler.ivExpire.setImageResource(R.drawable.icon_card_unexpire);
                viewHodler.tvPages.setTextColor(mContext.getResources().getColor(R.color.color999999));
            }else if ("0".equals(couponsBean.isExpire)){
                viewHodler.tvPages.setText(stringFormatUtilGray.getResult());
                viewHodler.ivExpire.setImageResource(R.drawable.icon_card_expire);
                viewHodler.ivExpire.setVisibility(View.VISIBLE);
            }else if ("-1".equals(couponsBean.isExpire)){
                viewHodler.tvPages.setText(stringFormatUtil.getResult());
                viewHodler.ivExpire.setVisibility(View.GONE);
            }

        }else{
            viewHodler.tvPages.setText(stringFormatUtilGray.getResult());
            viewHodler.ivExpire.setImageResource(R.drawable.icon_expire);
            viewHodler.ivExpire.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // One row for each coupon in the caller's list.
        return couponsBeenList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        /**
         * 张数
         */
        TextView tvPages;
        /**
         * 有效期
         */
        TextView tvTime;
        /**
         * 卡券名字
         */
        TextView tvCardName;

        /**
         * 券类型
         */
        ImageView ivExpire;

        /**
         * Finds the four views once for each inflated row. A row click passes the position
         * getPosition() reports at click time to itemClickListener, if one is set.
         */
        public ViewHodler(View rootView) {
            super(rootView);
            tvPages = (TextView) rootView.findViewById(R.id.tv_pages);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            tvCardName = (TextView) rootView.findViewById(R.id.tv_card_name);
            ivExpire = (ImageView) rootView.findViewById(R.id.iv_expire);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }

}
