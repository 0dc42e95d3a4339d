package com.tormefen.xmprint.module.home.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.TextAdapter;
import com.tormefen.xmprint.common.view.ViewBaseAction;

/**
 * Sort list of a channel's documents. The id of an entry is its position in R.array.sort
 * ("0" newest first ... "5" least liked first), which the caller sends as the order.
 */
public class ViewRight extends RelativeLayout implements ViewBaseAction {

	private String[] items;
	private ListView mListView;
	private TextAdapter adapter;
	private String showText = "排序";
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String id, String showText);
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
		items = getResources().getStringArray(R.array.sort);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue("" + position, items[position]);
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
