/*
 * Each CategoryList.Child becomes one TextView row showing its cateName. One index, selectedPos,
 * decides which row gets the selected drawable. A tap moves selectedPos to the tapped row and
 * calls notifyDataSetChanged so every visible row rebinds with the right background, then passes
 * the tap to the optional listener. setSelectedPosition only stores the index, so a highlight
 * moved from outside shows at the next rebind of the rows.
 */
package com.tormefen.xmprint.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmservice.domain.responsebean.CategoryList;

import java.util.List;

/**
 * Left-hand list of a category filter: the second-level categories by name, the chosen one on the
 * selected background (the first one from the start when isNeed is set).
 */
public class FilterLeftAdapter extends ArrayAdapter<CategoryList.Child> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Drawable resource ids for the highlighted and the plain row, given by the caller.
     */
    private int selectedDrawbleId;
    private int normalDrawbleId;
    /**
     * Text size in sp; the default 0 keeps whatever size the choose_item layout sets.
     */
    private float textSize;
    /**
     * -1 matches no position, so no row is highlighted until a tap or setSelectedPosition.
     */
    private int selectedPos;

    public FilterLeftAdapter(Context context, List<CategoryList.Child> objects, int sId, int nId, boolean isNeed) {
        super(context, R.layout.choose_item, objects);
        mContext = context;
        selectedDrawbleId = sId;
        normalDrawbleId = nId;
        selectedPos = isNeed ? 0 : -1;
    }

    public void setTextSize(float tSize) {
        textSize = tSize;
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes the root of choose_item is itself a TextView, both for recycled rows
        // and for newly inflated ones.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
        }
        view.setText(getItem(position).cateName);
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Both branches set a background because a recycled row still carries the one from its
        // previous position.
        view.setBackgroundResource(position == selectedPos ? selectedDrawbleId : normalDrawbleId);
        // Padding is in raw pixels and is set on every bind, so it does not scale with screen
        // density.
        view.setPadding(20, 0, 0, 0);
        // The listener is attached again on each bind so the captured position always matches the
        // row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
