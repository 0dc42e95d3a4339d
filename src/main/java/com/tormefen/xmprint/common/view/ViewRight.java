package com.tormefen.xmprint.common.view;

import android.content.Context;

import com.tormefen.xmprint.R;

/**
 * Price order list of the library filter. The id of an entry is its position ("0" no order,
 * "1" cheapest first, "2" dearest first), which the caller sends as the order.
 */
public class ViewRight extends ViewTextList {

	private final String label;
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public ViewRight(Context context) {
		this(context, R.array.price, "价格");
	}

	/** A list of the entries of the array, titled label until one is chosen. */
	protected ViewRight(Context context, int itemsRes, String label) {
		super(context, itemsRes, label);
		this.label = label;
	}

	/** The text reported for the chosen entry: position 0 reports the generic label. */
	protected String reportedText(int position) {
		return position == 0 ? label : items[position];
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	protected void chosen(int position) {
		if (mOnSelectListener != null) {
			showText = items[position];
			mOnSelectListener.getValue("" + position, reportedText(position));
		}
	}
}
