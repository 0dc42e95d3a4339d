/*
 * Binds a flat list of ImageItem to item_image_grid cells. Each cell shows the picture, scaled and
 * center-cropped by Picasso, and a checked or unchecked icon taken from item.isSelected. The list
 * is the caller's own, so toggling isSelected and then calling notifyDataSetChanged redraws the
 * ticks.
 */
package com.tormefen.xmprint.module.uoloadfile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.uoloadfile.model.ImageItem;

import java.io.File;
import java.util.List;

/**
 * 图片网格: each picture of an album with a tick when it is selected.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ImageItem> mDataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; the other methods assume the list exists.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, so both the image and the check icon are bound
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageItem item = mDataList.get(position);
        // This is the same fallback as the album cover: the MediaStore thumbnail when there is
        // one, otherwise the original file.
        String path = TextUtils.isEmpty(item.thumbnailPath) ? item.sourcePath : item.thumbnailPath;
        // resizeDimen scales the image to the dimension resource before centerCrop, so large
        // photos are not decoded at full size for a small cell.
        Picasso.with(mContext).load(new File(path)).resizeDimen(R.dimen.upload_grid_image, R.dimen.upload_grid_image)
                .centerCrop().into((ImageView) convertView.findViewById(R.id.iv_grid_image));
        ((ImageView) convertView.findViewById(R.id.iv_grid_check))
                .setImageResource(item.isSelected ? R.drawable.upload_image_checked : R.drawable.upload_image_unchecked);
        return convertView;
    }
}
