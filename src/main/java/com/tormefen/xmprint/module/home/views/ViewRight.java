/*
 * Fills the shared common.view.ViewRight with the sort array and the title 排序, and reports each
 * entry by its own label from items.
 */
package com.tormefen.xmprint.module.home.views;

import android.content.Context;

import com.tormefen.xmprint.R;

/**
 * Sort list of a channel's documents. The id of an entry is its position in R.array.sort
 * ("0" newest first ... "5" least liked first), which the caller sends as the order.
 */
public class ViewRight extends com.tormefen.xmprint.common.view.ViewRight {

	public ViewRight(Context context) {
		super(context, R.array.sort, "排序");
	}

	/** Every entry, the first too, reports its own text. */
	@Override
	protected String reportedText(int position) {
		return items[position];
	}
}
