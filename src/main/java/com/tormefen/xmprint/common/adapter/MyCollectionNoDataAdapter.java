/*
 * Shows one placeholder row whose look depends on a string tag fixed at construction. Tag "1"
 * shows the no-network panel and turns the whole row into a tap target that asks the owner to
 * reload through NotifyRefresh. Tags "2" and "3" show the empty-data panel, each with its own
 * title and icon. Any other value shows the empty-data panel as inflated. There is no setter for
 * the tag, so each instance shows one state.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;

public class MyCollectionNoDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callback to the owner; this adapter only ever calls refresh with "0".
     */
    public   interface NotifyRefresh{
        public  void refresh(String s);
    }
    private String tag;//显示状态标志：1无网络，2未关注任何人，3未关注任何标签
    private NotifyRefresh notifyRefresh;

    private ItemClickListener itemClickListener;
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    private Context mContext;
    /**
     * tag must not be null, since bind calls tag.equals on it. notifyRefresh is used only when tag
     * is "1".
     */
    public MyCollectionNoDataAdapter(Context mContext, String tag, NotifyRefresh notifyRefresh) {
        this.mContext = mContext;
        this.tag = tag;
        this.notifyRefresh = notifyRefresh;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_public_no_network, parent, false);
        PrinterHodler printerHodler = new PrinterHodler(view);
        return printerHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrinterHodler printerHodler = (PrinterHodler) holder;
        // Only this first check calls a method on tag; the later checks call equals on the
        // literal.
        if (tag.equals("1")) {//为1时没网络
            printerHodler.layout_no_data.setVisibility(View.GONE);
            printerHodler.layout_no_network.setVisibility(View.VISIBLE);
            printerHodler.textView.setText("轻触屏幕，重新加载");
            // The listener sits on the outer layout, so a tap anywhere in the row asks for a
            // reload.
            printerHodler.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyRefresh.refresh("0");//通知上层重新加载
                }
            });
        } else if ("2".equals(tag)) {//2未关注任何人
            printerHodler.layout_no_network.setVisibility(View.GONE);
            printerHodler.layout_no_data.setVisibility(View.VISIBLE);
            printerHodler.tv_title.setText("您还没有关注任何人");
            printerHodler.iv_alarm_show.setImageResource(R.drawable.icon_unfollow);
            // The action text is emptied for both empty-data states.
            printerHodler.tv_action.setText("");
        }else if ("3".equals(tag)) {//3未关注任何标签
            printerHodler.layout_no_network.setVisibility(View.GONE);
            printerHodler.layout_no_data.setVisibility(View.VISIBLE);
            printerHodler.tv_title.setText("您还没有关注任何标签");
            printerHodler.iv_alarm_show.setImageResource(R.drawable.icon_mark_blank);
            printerHodler.tv_action.setText("");
        }
        else {

            // Fallback: the empty-data panel is shown without setting its title, icon or action
            // text, so those keep the values from the layout.
            printerHodler.layout_no_network.setVisibility(View.GONE);
            printerHodler.layout_no_data.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public int getItemCount() {
        // Always one row, whatever the tag.
        return 1;
    }
    class PrinterHodler extends RecyclerView.ViewHolder {
        LinearLayout layout, layout_no_network, layout_no_data;
        TextView textView ,tv_title;
        TextView tv_action;
        ImageView iv_alarm_show;
        public PrinterHodler(View rootView) {
            super(rootView);
            layout = (LinearLayout) rootView.findViewById(R.id.ll_parent_no_network);
            layout_no_network = (LinearLayout) rootView.findViewById(R.id.ll_no_network);
            layout_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data1);
            textView = (TextView) rootView.findViewById(R.id.tv_no_network);
            tv_title=(TextView)rootView.findViewById(R.id.tv_title);
            tv_action=(TextView)rootView.findViewById(R.id.tv_action);
            iv_alarm_show=(ImageView)rootView.findViewById(R.id.iv_alarm_show);
            // The outer layout is made visible once here; bind only switches between the two inner
            // panels.
            layout.setVisibility(View.VISIBLE);
        }
    }
}
