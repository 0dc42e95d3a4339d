/*
 * Binds a list of ImageBucket albums to rows of item_image_bucket, filling each recycled row
 * completely on every getView call. The adapter keeps the caller's list as given, without copying
 * it. A caller that changes buckets, including their selected flags, sees the change after
 * notifyDataSetChanged.
 */
package com.tormefen.xmprint.module.uoloadfile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.uoloadfile.model.ImageBucket;
import com.tormefen.xmprint.module.uoloadfile.model.ImageItem;

import java.io.File;
import java.util.List;

/**
 * 相册列表: an album's first picture, its name and picture count, and a mark on the chosen one.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ImageBucket> mDataList;

    public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing; getItem and getView still assume a
        // non-null list.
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
        // Rows are recycled, so a view is inflated only when the list has none to reuse, and every
        // field below must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_bucket, parent, false);
        }
        ImageBucket bucket = mDataList.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
        // An empty album gets no cover request. When the list came from ImageFetcher, the first
        // image is the newest, because that query sorts by date modified in descending order.
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            ImageItem first = bucket.imageList.get(0);
            // The MediaStore thumbnail is preferred; an image whose thumbnailPath is null or empty
            // falls back to the full-size file.
            String path = TextUtils.isEmpty(first.thumbnailPath) ? first.sourcePath : first.thumbnailPath;
            Picasso.with(mContext).load(new File(path)).resizeDimen(R.dimen.upload_bucket_cover, R.dimen.upload_bucket_cover)
                    .centerCrop().into(cover);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous album's cover.
            cover.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(bucket.count + "张");
        // Set on every bind so that a recycled row does not keep another album's mark.
        convertView.findViewById(R.id.iv_bucket_selected).setVisibility(bucket.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
