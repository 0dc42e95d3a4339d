/*
 * Shows at most the first three users of a ranking list through a BaseAdapter, each with an
 * avatar, a first, second or third place badge, a name, earnings, a document count and a
 * description. getView reuses rows through a ViewHolder kept in the view's tag. getCount caps the
 * rows at three, so the badge choice in getView covers every row it is asked for.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class Top1_3Adapter extends BaseAdapter {

    private Context context;
    private List<UserInfo.userBean> userBeanList; // 数据列表
    /**
     * Cap on the number of rows; getCount never reports more than this.
     */
    private static int MAX = 3;
    /**
     * Formats earnings with exactly two decimals; for example, 5 becomes "5.00".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    public Top1_3Adapter(Context context, List<UserInfo.userBean> userBeanList) {
        this.context = context;
        this.userBeanList = userBeanList;
    }

    @Override
    public int getCount() {
        // Returns the smaller of the list size and MAX: five users give 3 rows, two users give 2,
        // and an empty list gives 0.
        return userBeanList.size() < MAX ? userBeanList.size() : MAX;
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
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // ViewHolder is stored in the tag. Otherwise the ViewHolder saved earlier is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topuser2, null); // 加载列表项布局
            holder = new ViewHolder(convertView); // 实例化ViewHolder对象
            convertView.setTag(holder); // 设置ViewHolder
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo.userBean userBean = userBeanList.get(i);
        // Picasso is asked to load only when the avatar URL is non-null and non-empty; the
        // placeholder shows while the image loads.
        if(userBean.headUrl != null && !"".equals(userBean.headUrl)){
            Picasso.with(context).load(userBean.headUrl).placeholder(R.drawable.normal_icon).fit().into(holder.sri_headUrl2);
        }
        // The badge follows the position, which getCount keeps within 0 to 2.
        if (i == 0) {
            holder.iv_top_no.setImageResource(R.drawable.top1);
        } else if (i == 1) {
            holder.iv_top_no.setImageResource(R.drawable.top2);
        } else if (i == 2) {
            holder.iv_top_no.setImageResource(R.drawable.top3);
        }

        holder.tv_userName2.setText(userBean.userName);
        // totalFee is divided by 100 and shown with two decimals; for example, 1234 gives
        // "¥12.34". The value goes through a string and Double.parseDouble, so a value that does
        // not parse throws NumberFormatException.
        holder.tv_userComeIn2.setText("¥" + decimal.format(Double.parseDouble("" + userBean.totalFee)/100));
        holder.tv_uploadFileCount2.setText(userBean.totalDoc+"篇");
        holder.tv_describe.setText(userBean.userDesc);
        return convertView;
    }

    class ViewHolder {
        protected SelectableRoundedImageView sri_headUrl2;
        protected TextView tv_userName2;
        protected TextView tv_userComeIn2;
        protected TextView tv_uploadFileCount2;
        protected TextView tv_describe;
        private ImageView iv_top_no;

        ViewHolder(View itemView) {
            initView(itemView);
        }

        private void initView(View itemView) {
            sri_headUrl2 = (SelectableRoundedImageView) itemView.findViewById(R.id.sri_headUrl2);
            tv_userName2 = (TextView) itemView.findViewById(R.id.tv_userName2);
            tv_userComeIn2 = (TextView) itemView.findViewById(R.id.tv_userComeIn2);
            tv_uploadFileCount2 = (TextView) itemView.findViewById(R.id.tv_uploadFileCount2);
            iv_top_no = (ImageView) itemView.findViewById(R.id.iv_top_no);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
        }
    }
}
