/*
 * Landscape form of the classic platform page: onCreate requests landscape orientation before
 * running the base page's setup, and newAdapter supplies a landscape adapter built from this page
 * and the given cells.
 */
package com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.land;

import com.jalrodex.thridlibrary.share.onekeyshare.OnekeyShareThemeImpl;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPage;
import com.jalrodex.thridlibrary.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
