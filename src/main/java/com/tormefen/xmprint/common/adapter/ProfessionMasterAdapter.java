/*
 * Supplies rows for an AdapterView from a list of MajorList.ProfessionalMaster entries, showing
 * each entry's tagName in an item_selectmajor row. getItem returns null and getItemId returns 0
 * for every position, so callers must look entries up by position in their own list.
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

public class ProfessionMasterAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MajorList.ProfessionalMaster> zhuanList;

    public ProfessionMasterAdapter(Context mContext, List<MajorList.ProfessionalMaster> zhuanList) {
        this.mContext = mContext;
        this.zhuanList = zhuanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, which is held by reference.
        return zhuanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        if (null==viewHolder){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.item_selectmajor,null);

            viewHolder.textView=(TextView) view.findViewById(R.id.tv_major_selectmajor);
            // The image is looked up but not changed here, so it keeps the state set in the
            // layout.
            viewHolder.imageView=(ImageView) view.findViewById(R.id.iv_major_selectmajor);

            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        // A null entry or an empty tagName leaves the label with the layout's default text.
        if (zhuanList.get(i)!=null){
            if (!TextUtils.isEmpty(zhuanList.get(i).tagName)){
                viewHolder.textView.setText(zhuanList.get(i).tagName);
            }
        }

        return view;
    }
    class ViewHolder{
        private TextView textView;
        private ImageView imageView;
    }
}
