/*
 * The page's platform list is shared, not copied, and each cell is a plain TextView built in code;
 * subclasses only choose the column count.
 */
package com.jalrodex.thridlibrary.share.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The platform cells of the page, one labelled cell each; a tap is handed to the page.
 */
public abstract class PlatformPageAdapter extends BaseAdapter {
	protected final PlatformPage page;
	protected final ArrayList<Object> cells;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
		this.page = page;
		this.cells = cells;
	}

	/** Cells per row. */
	public abstract int getColumns();

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, which works because every cell this adapter makes is
		// a TextView.
		TextView cell = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
		String name = ((Platform) cells.get(position)).getName();
		// WeChat's cell gets a Chinese label; other platforms show their SDK name.
		cell.setText(Wechat.NAME.equals(name) ? "微信好友" : name);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 40, 0, 40);
		// The listener is set again on every bind, so a recycled cell reports its new position.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page.performClick(cells.get(position));
			}
		});
		return cell;
	}
}
