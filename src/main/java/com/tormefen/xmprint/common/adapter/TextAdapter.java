/*
 * Works on a String array fixed at construction. There is no setter to preselect a row, so nothing
 * is highlighted until the first tap. The caller chooses the text size and the two backgrounds;
 * everything else comes from the choose_item layout.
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

/**
 * Rows of a drop-down filter list; the tapped row gets the selected background, the others the
 * normal selector, and the tap is reported to the listener.
 */
public class TextAdapter extends ArrayAdapter<String> {

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private int selectedDrawbleId;
    private int normalDrawbleId;
    private float textSize;
    /**
     * -1 matches no position, so every row starts with the normal background.
     */
    private int selectedPos = -1;

    public TextAdapter(Context context, String[] arrayData, int sId, int nId) {
        super(context, R.layout.choose_item, arrayData);
        mContext = context;
        selectedDrawbleId = sId;
        normalDrawbleId = nId;
    }

    public void setTextSize(float tSize) {
        textSize = tSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes the root of choose_item is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
        }
        view.setText(getItem(position));
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Both branches set a background so a recycled row loses a highlight left from another
        // position.
        view.setBackgroundResource(position == selectedPos ? selectedDrawbleId : normalDrawbleId);
        view.setPadding(20, 0, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the refresh, so the rebind moves the highlight off
                // the old row and onto this one.
                selectedPos = position;
                notifyDataSetChanged();
                // With no listener set, the tap still moves the highlight.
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
