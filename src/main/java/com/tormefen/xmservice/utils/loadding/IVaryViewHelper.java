/*
 * Interface for swapping a view's shown content: inflate a layout, show it in place of the
 * original view, and restore the original.
 */
package com.tormefen.xmservice.utils.loadding;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
	View getView();

	Context getContext();

	View getCurrentLayout();

	void restoreView();

	void showLayout(View view);

	View inflate(int layoutId);

	void showLayout(int layoutId);

}
