/*
 * onCreate builds the whole page in code, with the subclass's adapter deciding the grid's columns,
 * and performClick is the path back from a cell to the theme's share.
 */
package com.jalrodex.thridlibrary.share.onekeyshare.themes.classic;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.thridlibrary.share.onekeyshare.OnekeyShareThemeImpl;
import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The page of share platforms: a grid of the platforms at the bottom of a dimmed screen and a
 * cancel row. A tap on a platform closes the page and shares on it; a tap elsewhere closes it.
 */
public abstract class PlatformPage extends FakeActivity {
	private final OnekeyShareThemeImpl impl;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void onCreate() {
		// The platform array is copied into a list the adapter can hold; every cell is a Platform,
		// which performClick relies on when it casts.
		PlatformPageAdapter adapter = newAdapter(new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList())));
		GridView grid = new GridView(activity);
		grid.setNumColumns(adapter.getColumns());
		grid.setAdapter(adapter);
		TextView cancel = new TextView(activity);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setPadding(0, 30, 0, 30);
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.addView(grid);
		panel.addView(cancel);
		FrameLayout root = new FrameLayout(activity);
		// Half-transparent black behind the white panel dims the screen.
		root.setBackgroundColor(0x80000000);
		// The panel sits at the bottom, at full width and the height of its content.
		root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// The same listener closes the page from the dimmed area and from the cancel row.
		root.setOnClickListener(close);
		cancel.setOnClickListener(close);
		setContentView(root);
	}

	/** The adapter that lays out the platform cells. */
	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);

	/** A platform cell was tapped. */
	public void performClick(Object cell) {
		// The page is closed first, then the share is handed to the theme.
		finish();
		impl.share((Platform) cell);
	}
}
