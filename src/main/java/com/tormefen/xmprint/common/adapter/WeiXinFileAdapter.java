/*
 * Builds file-picker rows from a list of maps. Each row's icon is the integer resource under "img"
 * and its text is the string under "title". getItem returns the whole map, so the picker can read
 * "info" from it. A null list shows as empty instead of failing.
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

import java.util.List;
import java.util.Map;

/**
 * Rows of the file pickers (phone, WeChat and QQ folders): each map holds "img" (the icon of a
 * folder or file type), "title" (the name) and "info" (the path, used when a row is picked).
 */
public class WeiXinFileAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Map<String, Object>> mData;

    public WeiXinFileAdapter(Context context, List<Map<String, Object>> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data exists. getItem and
        // getView still index mData directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weixin_file, parent, false);
        }
        // "img" must hold an Integer resource id and "title" a String, or the casts throw
        // ClassCastException. A missing "img" becomes a null Integer, and unboxing it throws
        // NullPointerException.
        Map<String, Object> row = mData.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_file_icon)).setImageResource((Integer) row.get("img"));
        ((TextView) convertView.findViewById(R.id.tv_file_title)).setText((String) row.get("title"));
        return convertView;
    }
}
