/*
 * A show-and-hide contract implemented by the filter list views.
 */
package com.tormefen.xmprint.common.view;

public interface ViewBaseAction {
	
	public abstract void show();
	
	public abstract void hide();
}
