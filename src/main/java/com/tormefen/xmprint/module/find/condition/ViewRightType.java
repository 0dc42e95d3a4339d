/*
 * Keeps ViewRightSort's choosing and reporting unchanged; only the entry array and the starting
 * title 筛选 differ.
 */
package com.tormefen.xmprint.module.find.condition;

import android.content.Context;

import com.tormefen.xmprint.R;

/**
 * File type list of the search results (R.array.file_type); the chosen label is the file type sent.
 */
public class ViewRightType extends ViewRightSort {

    public ViewRightType(Context context) {
        super(context, R.array.file_type, "筛选");
    }
}
