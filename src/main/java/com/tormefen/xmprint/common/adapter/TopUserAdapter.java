/*
 * Shows the ranking users from fourth place onward through a BaseAdapter; the constructor drops
 * the first three users from the data. getView binds the avatar, name, earnings, document count
 * and rank into rows recycled through a ViewHolder kept in the view's tag. Only the first row
 * shows the title view.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.joooonho.SelectableRoundedImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TopUserAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null after construction: it is either a view of the caller's list from index 3 onward,
     * or a new empty list.
     */
    private List<UserInfo.userBean> userBeanList; // 数据列表
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public TopUserAdapter(Context context, List<UserInfo.userBean> userBeanList) {
        this.context = context;
        if(userBeanList != null){
            // Keeps indices 3 to the end; for example, 10 users leave 7 rows, starting with the
            // fourth user. Three or fewer users, or a null list, give an empty list. subList
            // returns a view backed by the caller's list, not a copy, so the caller's list should
            // not be structurally changed while this adapter uses it.
            if(userBeanList.size()>3){
                this.userBeanList = userBeanList.subList(3, userBeanList.size());
            } else {
                this.userBeanList = new ArrayList<>();
            }
        } else {
            this.userBeanList = new ArrayList<>();
        }

    }

    @Override
    public int getCount() {
        // Counts only the trimmed list, so the count is the original size minus three, and never
        // negative.
        return userBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topuser, null); // 加载列表项布局
            holder = new ViewHolder(convertView); // 实例化ViewHolder对象
            convertView.setTag(holder); // 设置ViewHolder
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is visible on the first row only. The else branch is needed because a recycled
        // row may have been the first row before.
        if(i==0){
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        UserInfo.userBean userBean = userBeanList.get(i);
        if(userBean!=null){
            // When there is no avatar URL, any pending Picasso load for this recycled image view
            // is cancelled, so an earlier user's picture cannot arrive later, and the image is
            // then cleared.
            if(userBean.headUrl != null && !"".equals(userBean.headUrl)) {
                Picasso.with(context).load(userBean.headUrl).fit().into(holder.sri_headUrl);
            } else {
                Picasso.with(context).cancelRequest(holder.sri_headUrl);
                holder.sri_headUrl.setImageDrawable(null);
            }
            holder.tv_userName.setText(userBean.userName);
            // Uses the same conversion as the top-three rows; for example, totalFee 1234 shows as
            // "¥12.34".
            holder.tv_userComeIn.setText("¥" + decimal.format(Double.parseDouble("" + userBean.totalFee)/100));
            holder.tv_uploadFileCount.setText(userBean.totalDoc+"篇");
            // rank is shown as stored in the bean, not derived from the row index.
            holder.tv_ranking.setText(""+userBean.rank);
        }
        return convertView;
    }

    class ViewHolder {
        protected LinearLayout ll_top;
        protected LinearLayout ll_defualt;
        protected RoundedImageView sri_headUrl;
        protected TextView tv_userName;
        protected TextView tv_userComeIn;
        protected TextView tv_uploadFileCount;
        protected SelectableRoundedImageView sri_headUrl2;
        protected TextView tv_userName2;
        protected TextView tv_userComeIn2;
        protected TextView tv_uploadFileCount2;
        protected TextView tv_ranking;
        protected TextView tv_title;

        ViewHolder(View itemView) {
            initView(itemView);
        }

        /**
         * Looks each view up once per inflated row, so getView only reads the stored fields when
         * it binds a user.
         */
        private void initView(View itemView) {
            sri_headUrl = (RoundedImageView) itemView.findViewById(R.id.sri_headUrl);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_userComeIn = (TextView) itemView.findViewById(R.id.tv_userComeIn);
            tv_uploadFileCount = (TextView) itemView.findViewById(R.id.tv_uploadFileCount);
            sri_headUrl2 = (SelectableRoundedImageView) itemView.findViewById(R.id.sri_headUrl2);
            tv_userName2 = (TextView) itemView.findViewById(R.id.tv_userName2);
            tv_userComeIn2 = (TextView) itemView.findViewById(R.id.tv_userComeIn2);
            tv_uploadFileCount2 = (TextView) itemView.findViewById(R.id.tv_uploadFileCount2);
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ll_top = (LinearLayout) itemView.findViewById(R.id.ll_top);
            ll_defualt = (LinearLayout) itemView.findViewById(R.id.ll_defualt);
        }
    }
}
