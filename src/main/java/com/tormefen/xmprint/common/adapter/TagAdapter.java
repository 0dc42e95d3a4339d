/*
 * Binds a list of TagInfo.Tag entries to RecyclerView cells that each show an image and a name.
 * onBindViewHolder picks the image URL and the text, and puts a click listener on the image. That
 * listener opens PromotionActivity when the tag has a promotion name and SearchResultActivity
 * otherwise. A separate, optional ItemClickListener set through setItemClickListener receives taps
 * on the cell's root view together with the adapter position.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.find.PromotionActivity;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmservice.domain.responsebean.TagInfo;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    public TagAdapter(Context mContext, List<TagInfo.Tag> tagList) {
        this.mContext = mContext;
        this.tagList = tagList;
    }

    /**
     * Must be non-null; getItemCount and onBindViewHolder read it directly.
     */
    private List<TagInfo.Tag> tagList;

    /**
     * Optional; when null, taps on the root view do nothing.
     */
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
        final TagInfo.Tag tag = tagList.get(position);
        if (tag != null) {
            // tagUrl is preferred and btnUrl is the fallback; if both are null or empty, no image
            // load is started. Picasso shows home_select while loading, and fit() scales the image
            // to the view's measured size.
            if (tag.tagUrl != null && !"".equals(tag.tagUrl)) {
                Picasso.with(mContext).load(tag.tagUrl).placeholder(R.drawable.home_select).fit().into(tagViewHolder.ivBg);
            } else if (tag.btnUrl != null && !"".equals(tag.btnUrl)) {
                Picasso.with(mContext).load(tag.btnUrl).placeholder(R.drawable.home_select).fit().into(tagViewHolder.ivBg);
            }
            // A non-empty promotionName decides both the label and the target. The promotion path
            // sends only promotionUrl under "promotionUrl". The other path shows tagName and
            // passes the whole Tag under "Tag", which putSerializable requires to be Serializable.
            if (tag.promotionName != null && !"".equals(tag.promotionName)) {
                tagViewHolder.tvTagName.setText(tag.promotionName);
                tagViewHolder.ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("promotionUrl", tag.promotionUrl);
                        Intent intent = new Intent(mContext, PromotionActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tagViewHolder.tvTagName.setText(tag.tagName);
                tagViewHolder.ivBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    /**
     * Holds the image and name views of one cell.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        protected SelectableRoundedImageView ivBg;
        protected TextView tvTagName;

        public TagViewHolder(View rootView) {
            super(rootView);
            this.ivBg = (SelectableRoundedImageView) rootView.findViewById(R.id.iv_bg);
            this.tvTagName = (TextView) rootView.findViewById(R.id.tv_tagname);
            // Fires for taps on the cell that ivBg's own listener does not consume, reporting the
            // holder's current position.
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
}
