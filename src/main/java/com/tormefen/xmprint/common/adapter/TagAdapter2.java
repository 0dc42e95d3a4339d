/*
 * Binds ChannelActivityList.Label entries to RecyclerView cells showing an image and a name. Image
 * taps are not handled here: they build a Bundle with the label's showUrl under "labelCodes" and
 * hand it to the OnItemTagClick given to the constructor, so the caller decides what to open. Taps
 * on the rest of the cell go to an optional ItemClickListener with the adapter position.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmservice.domain.responsebean.ChannelActivityList;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TagAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Must be non-null once any label with a showName is tapped, since the image listener calls it
     * without a check.
     */
    private OnItemTagClick onItemTagClick;

    public TagAdapter2(Context mContext, List<ChannelActivityList.Label> tagList, OnItemTagClick onItemTagClick) {
        this.mContext = mContext;
        this.tagList = tagList;
        this.onItemTagClick = onItemTagClick;
    }

    /**
     * Must be non-null; getItemCount and onBindViewHolder read it directly.
     */
    private List<ChannelActivityList.Label> tagList;

    private ItemClickListener itemClickListener;


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv, null);
        TagViewHolder tagViewHolder = new TagViewHolder(convertView);
        return tagViewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        final ChannelActivityList.Label tag = tagList.get(position);
        if (tag != null) {
            // Only imgUrl is used; when it is null or empty, no load starts.
            if (tag.imgUrl != null && !"".equals(tag.imgUrl)) {
                Picasso.with(mContext).load(tag.imgUrl).placeholder(R.drawable.home_select).fit().into(tagViewHolder.ivBg);
            }
            // With an empty showName, neither the text nor the image listener is set for this
            // position.
            if (tag.showName != null && tag.showName.length() > 0) {
                tagViewHolder.tvTagName.setText(tag.showName);
                tagViewHolder.ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("labelCodes", tag.showUrl);

                        onItemTagClick.onClick(v, bundle);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        protected SelectableRoundedImageView ivBg;
        protected TextView tvTagName;

        public TagViewHolder(View rootView) {
            super(rootView);
            this.ivBg = (SelectableRoundedImageView) rootView.findViewById(R.id.iv_bg);
            this.tvTagName = (TextView) rootView.findViewById(R.id.tv_tagname);
            // Calls itemClickListener, if set, with the holder's current position.
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped image view and a Bundle holding "labelCodes".
     */
    public interface OnItemTagClick {
        void onClick(View view, Bundle bundle);
    }
}
