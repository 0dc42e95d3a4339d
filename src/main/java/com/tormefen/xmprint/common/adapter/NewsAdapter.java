/*
 * Lists messages in a RecyclerView. Each row shows the message's creation time and description,
 * with an icon chosen from its msgType. Each holder registers its own click handler when it is
 * built. That handler forwards the view and the holder's position to the ItemClickListener, if one
 * has been set. Because the listener is read at click time, setItemClickListener may be called
 * before or after rows exist.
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
import com.tormefen.xmservice.domain.responsebean.MyMessageList;

import java.util.List;

//消息适配器
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<MyMessageList.MessageBean> messageList;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public NewsAdapter(Context context,List<MyMessageList.MessageBean> messageList){
        this.mContext = context;
        this.messageList = messageList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so RecyclerView can add
        // it itself.
        ViewGroup view = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        NewsHodler newsHodler = new NewsHodler(view);
        return newsHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsHodler newsHodler = (NewsHodler) holder;

        // Text is set unconditionally, so a recycled row never keeps an older message's values.
        MyMessageList.MessageBean messageBean = messageList.get(position);
        newsHodler.tvNewsTime.setText(messageBean.createTime);
        newsHodler.tvNewsTitle.setText(messageBean.msgDesc);
        // msgType must not be null for equals to work. Each of the three branches sets the same
        // notice drawable, so the icon does not differ between "1", "2" and other types.
        if (messageBean.msgType.equals("1")){
            newsHodler.tvNewsImg.setImageResource(R.drawable.notice);
        }else if(messageBean.msgType.equals("2")){
            newsHodler.tvNewsImg.setImageResource(R.drawable.notice);
        }else{
            newsHodler.tvNewsImg.setImageResource(R.drawable.notice);
        }

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }


    /**
     * Holds the icon and two text views, and wires the row click once per holder instead of on
     * every bind.
     */
    class NewsHodler extends RecyclerView.ViewHolder{

        protected ImageView tvNewsImg;
        protected TextView tvNewsTitle;
        protected TextView tvNewsTime;

        public NewsHodler(View rootView) {
            super(rootView);
            tvNewsImg = (ImageView) rootView.findViewById(R.id.tv_news_img);
            tvNewsTitle = (TextView) rootView.findViewById(R.id.tv_news_title);
            tvNewsTime = (TextView) rootView.findViewById(R.id.tv_news_time);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing listener makes clicks do nothing rather than throw.
                    if (itemClickListener != null)
                    {
                        itemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }

}
