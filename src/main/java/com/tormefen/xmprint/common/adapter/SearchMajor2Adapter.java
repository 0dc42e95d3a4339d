/*
 * Lists MajorList.ArtsMasterChild_Child entries by tagName in item_selectmajor rows for an
 * AdapterView, with the row icon hidden. getItem returns null and getItemId returns 0 for every
 * position, so selection handling must use the position against the caller's list.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmservice.domain.responsebean.MajorList;

import java.util.List;

public class SearchMajor2Adapter extends BaseAdapter {

    /**
     * Package-private and held by reference, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    List<MajorList.ArtsMasterChild_Child> scholarshipAllList;
    private Context mContext;
    private LayoutInflater inflater;

    public SearchMajor2Adapter(Context mContext, List<MajorList.ArtsMasterChild_Child> scholarshipAllList) {
        this.mContext = mContext;
        this.scholarshipAllList = scholarshipAllList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The row count is the list's current size.
        return scholarshipAllList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (null==viewHolder){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_selectmajor,null);

            viewHolder.textView=(TextView) convertView.findViewById(R.id.tv_major_selectmajor);
            viewHolder.imageView=(ImageView) convertView.findViewById(R.id.iv_major_selectmajor);

            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // A null entry or an empty tagName leaves the label as inflated.
        if (scholarshipAllList.get(position)!=null){
            if (!TextUtils.isEmpty(scholarshipAllList.get(position).tagName)){
                viewHolder.textView.setText(scholarshipAllList.get(position).tagName);
            }
        }
        // Runs for every row, including null entries, so the icon never shows in this list.
        viewHolder.imageView.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder{
        private TextView textView;
        private ImageView imageView;
    }


}
