/*
 * PlatformPage.onCreate reads this as the grid's column count; only the count differs from the
 * landscape adapter.
 */
package com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.port;

import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPage;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * The platform cells laid out 4 to a row.
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
		super(page, cells);
	}

	@Override
	public int getColumns() {
		// Four columns for the narrower portrait layout.
		return 4;
	}
}
