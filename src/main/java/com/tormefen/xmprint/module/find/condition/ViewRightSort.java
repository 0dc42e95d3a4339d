/*
 * Single-choice list built on ViewTextList: a chosen position updates showText and is reported
 * through OnSelectListener, and subclasses reuse this with other arrays and titles.
 */
package com.tormefen.xmprint.module.find.condition;

import android.content.Context;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.view.ViewTextList;

/**
 * Sort list of the search results (R.array.sort); the position of the chosen entry is the order sent.
 */
public class ViewRightSort extends ViewTextList {

    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void getValue(String distance, String showText, int pos);
    }

    public ViewRightSort(Context context) {
        this(context, R.array.sort, "排序");
    }

    /** A list of the entries of the array, titled showText until one is chosen. */
    protected ViewRightSort(Context context, int itemsRes, String showText) {
        super(context, itemsRes, showText);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    protected void chosen(int position) {
        // Without a listener the choice is dropped and showText keeps its old text. With one,
        // choosing the third entry reports ("2", items[2], 2).
        if (mOnSelectListener != null) {
            showText = items[position];
            mOnSelectListener.getValue("" + position, items[position], position);
        }
    }
}
