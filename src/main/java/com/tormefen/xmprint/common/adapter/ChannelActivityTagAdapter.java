/*
 * Shows channel activity labels as tiles in a RecyclerView, each with an image and a name, one
 * tile per entry in the list given to the constructor. Tapping a tile's image opens
 * SearchResultActivity, passing the tapped Label as the serializable extra "ChannelTag". Tapping
 * elsewhere on the tile reports its adapter position to the ItemClickListener, if one is set. The
 * list is kept as the caller's own reference, so the item count and contents follow that list at
 * the time of each bind.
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
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmservice.domain.responsebean.ChannelActivityList;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelActivityTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so the caller must call a notify method after changing
     * it or the row count will be out of step.
     */
    private List<ChannelActivityList.Label> tagList;
    private ItemClickListener itemClickListener;
    public ChannelActivityTagAdapter(Context context, List<ChannelActivityList.Label> adapters) {
        mContext = context;
        tagList = adapters;
    }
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
        // Declared final so the click listener below can capture this exact Label for the intent.
        final ChannelActivityList.Label tag =  tagList.get(position);
        // For a null entry all binding is skipped, so the holder keeps its name, image and click
        // listener from the layout or from its last binding.
        if (tag!=null){
            // An image is loaded only for a non-null, non-empty URL. While it loads, Picasso shows
            // the home_select drawable, and fit() scales the image to the view's bounds.
            if (tag.imgUrl!=null&&!"".equals(tag.imgUrl)){
                Picasso.with(mContext).load(tag.imgUrl).placeholder(R.drawable.home_select).fit().into(tagViewHolder.ivBg);
            }

            tagViewHolder.tvTagName.setText(tag.showName);
            // A tap on the image starts the search screen directly and does not go through
            // itemClickListener.
            tagViewHolder.ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    // SearchResultActivity must read the extra with this same key. putSerializable
                    // only accepts a Label because Label implements Serializable.
                    bundle.putSerializable("ChannelTag",tag);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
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
            // Set once when the holder is created. The position is read at click time, so a
            // recycled holder reports the row it shows now.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check makes the item listener optional; with none set, root taps do
                    // nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });

        }
    }

}
