/*
 * PlatformPage.onCreate reads this as the grid's column count; only the count differs from the
 * portrait adapter.
 */
package com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.land;

import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPage;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * The platform cells laid out 6 to a row.
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	public int getColumns() {
		// Six columns for the wider landscape screen.
		return 6;
	}
}
