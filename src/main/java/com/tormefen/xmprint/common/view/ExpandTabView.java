package com.tormefen.xmprint.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drop-down tab bar of the library filter (year, type, price): the same bar as the channel
 * pages' module.home.views.ExpandTabView.
 */
public class ExpandTabView extends com.tormefen.xmprint.module.home.views.ExpandTabView {

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
