/*
 * Portrait form of the classic platform page: onCreate requests portrait orientation before
 * running the base page's setup, and newAdapter supplies a portrait adapter built from this page
 * and the given cells.
 */
package com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.port;

import com.jalrodex.thridlibrary.share.onekeyshare.OnekeyShareThemeImpl;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPage;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
