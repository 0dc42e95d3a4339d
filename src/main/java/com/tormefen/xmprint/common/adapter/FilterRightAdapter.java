/*
 * ArrayAdapter for the right-hand list of a category filter. Each row shows a Child2's cateName
 * and is highlighted, with its icon shown and a teal text colour, when its cateCode appears in the
 * static ViewFilter.searchCondition list. The highlight is worked out again from that shared list
 * each time a row is drawn and is not stored in the adapter. A row click passes the icon, the text
 * view and the position to the registered OnItemClickListener, then calls notifyDataSetChanged so
 * every visible row is checked against searchCondition again after the listener has run.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.home.views.ViewFilter;
import com.tormefen.xmservice.domain.responsebean.CategoryList;

import java.util.List;

public class FilterRightAdapter extends ArrayAdapter<CategoryList.Child2> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<CategoryList.Child2> mListData;
    private Drawable selectedDrawble;
    private int normalDrawbleId;
    private float textSize;
    private boolean isNeed;

    public FilterRightAdapter(Context context, List<CategoryList.Child2> objects, int sId, int nId, boolean isNeed) {
        super(context, R.string.nodata, objects);

        mContext = context;
        mListData = objects;
        selectedDrawble = mContext.getResources().getDrawable(sId);
        normalDrawbleId = nId;
        this.isNeed = isNeed;
    }

    public void setTextSize(float tSize) {
        textSize = tSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused as is, so the styling below must set the highlighted
        // state and the normal state explicitly.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.choose_item2, parent, false);

        }
        // The view's tag holds the row's current position.
        view.setTag(position);
        final ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        final TextView iv_text = (TextView) view.findViewById(R.id.tv_text);
        // The name is set only when the position is within the data list.
        if (mListData != null && position < mListData.size()) {
            iv_text.setText(mListData.get(position).cateName);
        }
        // 当前项在筛选条件中则高亮显示，否则恢复普通样式
        boolean temp = false;
        // The loop runs one step past the last index, and the step where i equals the size acts as
        // the closing check. With searchCondition ["a","b"] and a row code of "b", i=1 matches and
        // highlights the row, then i=2 sees temp as true, keeps the highlight and breaks. With an
        // empty list, i=0 goes straight to the reset branch.
        for (int i=0;i<=ViewFilter.searchCondition.size();i++){
            if (i!=ViewFilter.searchCondition.size()){
                if (ViewFilter.searchCondition.get(i).equals(mListData.get(position).cateCode)){
                    temp = true;
                    iv_head.setVisibility(View.VISIBLE);
                    iv_text.setTextColor(mContext.getResources().getColor(R.color.color22a1b5));
                }
            }else{
                // The reset is needed because a recycled row may still carry the highlight from a
                // different position.
                if (!temp){
                    iv_head.setVisibility(View.GONE);
                    iv_text.setTextColor(mContext.getResources().getColor(R.color.color2d2d2d));
                }
                break;
            }
        }

        // setPadding takes pixels, so the 20-pixel left inset does not scale with screen density.
        view.setPadding(20, 0, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so setOnItemClickListener must be
                // called before any row is tapped.
                mOnItemClickListener.onItemClick(iv_head, iv_text, position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * The row's own icon and text view are passed to the listener so it can restyle the tapped row
     * directly.
     */
    public interface OnItemClickListener {
        void onItemClick(View iv, TextView tv, int position);
    }


}
