/*
 * Handler that keeps the Context it is given; subclasses supply message handling.
 */
package com.tormefen.xmprint.common.preview;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
	
}
