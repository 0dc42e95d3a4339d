package com.tormefen.xmprint.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.TextAdapter;

/**
 * Price order list of the library filter. The id of an entry is its position ("0" no order,
 * "1" cheapest first, "2" dearest first), which the caller sends as the order.
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

	protected String[] items;
	private ListView mListView;
	private TextAdapter adapter;
	private final String label;
	private String showText;
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public ViewRight(Context context) {
		this(context, R.array.price, "价格");
	}

	/** A list of the entries of the array, titled label until one is chosen. */
	protected ViewRight(Context context, int itemsRes, String label) {
		super(context);
		this.label = label;
		showText = label;
		init(context, itemsRes);
	}

	/** The text reported for the chosen entry: position 0 reports the generic label. */
	protected String reportedText(int position) {
		return position == 0 ? label : items[position];
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context, int itemsRes) {
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		items = getResources().getStringArray(itemsRes);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue("" + position, reportedText(position));
				}
			}
		});
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
