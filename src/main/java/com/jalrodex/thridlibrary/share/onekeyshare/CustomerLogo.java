/*
 * Plain holder pairing a custom icon bitmap and label with its click listener.
 */
package com.jalrodex.thridlibrary.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 定义第三方平台的自定义图标 */
public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;

}
