/*
 * Shows and hides two kinds of loading indicator through static fields, so one of each is tracked
 * per process. showLoading and hideLoading drive a KyLoadingBuilder, and a new show replaces one
 * still showing. showLoading2 and hideLoading2 add an inflated load_ing layout to an Activity's
 * content frame and later remove it.
 */
package com.tormefen.xmservice.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tormefen.xmservice.R;
import com.tormefen.xmservice.customview.KyLoadingBuilder;
import com.tormefen.xmservice.utils.loadding.LoadViewHelper;

public class LoadingUtil {

	private static KyLoadingBuilder builder;

	public static void showLoading(Context context) {
		// The earlier indicator is dismissed first so it is not left showing with no reference to
		// it.
		if (builder != null) {
			hideLoading();
			builder = null;
		}
		builder = new KyLoadingBuilder(context);
		builder.setIcon(R.drawable.loading05);
		builder.setOutsideTouchable(false);
		builder.setBackTouchable(true);
		builder.show();
	}

	public static void hideLoading() {
		if (builder != null) {
			builder.dismiss();
			builder = null;
		}
	}

	private static LoadViewHelper sLoadViewHelper = null;

	private static FrameLayout rootFrameLayout;

	private static ProgressBar mProgressBar;

	private static View _view;

	public static void showLoading2(final Activity context) {
		// A second call before hideLoading2 does nothing, even when passed a different Activity.
		if (rootFrameLayout == null && _view == null) {
			rootFrameLayout = (FrameLayout) context.findViewById(android.R.id.content);// 获取根布局
			_view = context.getLayoutInflater().inflate(R.layout.load_ing, null);
			rootFrameLayout.addView(_view);// 布局添加到根布局中
		}
	}

	public static void hideLoading2() {
		if (rootFrameLayout != null && _view != null) {
			rootFrameLayout.removeView(_view);
			// Clearing these references is what allows the next showLoading2 to add a fresh view.
			_view = null;
			mProgressBar = null;
			rootFrameLayout = null;
		}
	}
}
