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

	private String[] items;
	private ListView mListView;
	private TextAdapter adapter;
	private String showText = "价格";
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	public ViewRight(Context context) {
		super(context);
		init(context);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		items = getResources().getStringArray(R.array.price);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					// Position 0 reports the generic "价格" label in place of the item text.
					mOnSelectListener.getValue("" + position, position == 0 ? "价格" : items[position]);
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
