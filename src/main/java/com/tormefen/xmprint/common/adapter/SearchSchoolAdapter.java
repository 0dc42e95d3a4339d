/*
 * Lists school names from nameList in rows built from the major-picker layout, with that layout's
 * icon hidden. getItem returns the entry of idList at the same index, not the name, so a click
 * handler gets the id of the tapped row. The count comes from nameList alone, so idList needs at
 * least as many entries or getItem throws IndexOutOfBoundsException.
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

/**
 * The schools a search found, by name; ids holds their codes in the same order.
 */
public class SearchSchoolAdapter extends BaseAdapter {
    private List<String> nameList;
    private List<String> idList;
    private LayoutInflater inflater;

    public SearchSchoolAdapter(Context mContext, List<String> nameList, List<String> idList) {
        this.nameList = nameList;
        this.idList = idList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Only nameList sets the row count.
        return nameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the id, not the displayed name.
        return idList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full: the name is set and the icon is hidden again every
        // time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selectmajor, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_major_selectmajor)).setText(nameList.get(position));
        ((ImageView) convertView.findViewById(R.id.iv_major_selectmajor)).setVisibility(View.GONE);
        return convertView;
    }
}
