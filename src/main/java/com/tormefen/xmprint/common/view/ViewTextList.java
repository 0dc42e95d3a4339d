package com.tormefen.xmprint.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.TextAdapter;

/**
 * A one-level drop-down list of the entries of a string array (the library's price and sort menus),
 * titled showText until one is chosen; a tap on an entry calls chosen with its position.
 */
public abstract class ViewTextList extends RelativeLayout implements ViewBaseAction {

	protected final String[] items;
	protected String showText;

	protected ViewTextList(Context context, int itemsRes, String showText) {
		super(context);
		this.showText = showText;
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		items = getResources().getStringArray(itemsRes);
		TextAdapter adapter = new TextAdapter(context, items, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				chosen(position);
			}
		});
	}

	/** Entry position was tapped. */
	protected abstract void chosen(int position);

	public String getShowText() {
		return showText;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
