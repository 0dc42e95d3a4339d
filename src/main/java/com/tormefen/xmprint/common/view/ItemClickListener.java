package com.tormefen.xmprint.common.view;

import android.view.View;

/**
 * Clicks on a list row, a long press on it, and clicks on a view inside it.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onItemSubViewClick(View view, int position);
}
