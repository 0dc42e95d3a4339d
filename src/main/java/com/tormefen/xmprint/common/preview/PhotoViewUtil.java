/*
 * Zoomable image view used for the pager pages. It clears its drawable when detached from the
 * window, so a page the pager removes stops holding its image.
 */
package com.tormefen.xmprint.common.preview;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewUtil extends PhotoView {

	public PhotoViewUtil(Context context) {
		super(context);
	}
	
	public PhotoViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoViewUtil(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
	
}
