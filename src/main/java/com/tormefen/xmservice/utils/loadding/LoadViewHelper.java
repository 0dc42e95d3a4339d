/*
 * Shows error, empty and loading layouts in place of a target view through an IVaryViewHelper, and
 * restore brings the original view back. showError and showEmpty inflate their layout, then set
 * the message on textView1 and the label and click listener on button1. Only then do they pass the
 * layout to showLayout.
 */
package com.tormefen.xmservice.utils.loadding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.xmservice.R;

public class LoadViewHelper {
	private IVaryViewHelper helper;

	public LoadViewHelper(View view) {
		// A view passed in directly is wrapped in a VaryViewHelperX.
		helper = new VaryViewHelperX(view);
	}

	public LoadViewHelper(IVaryViewHelper helper) {
		// This constructor lets callers supply their own IVaryViewHelper.
		this.helper = helper;
	}

	public void showError(String text, String btnText, View.OnClickListener onClickListener) {
		View layout = helper.inflate(R.layout.load_error);
		TextView textView = (TextView) layout.findViewById(R.id.textView1);
		textView.setText(text);
		Button button = (Button) layout.findViewById(R.id.button1);
		button.setText(btnText);
		button.setOnClickListener(onClickListener);
		helper.showLayout(layout);
	}

	public void showEmpty(String text, String btnText, View.OnClickListener onClickListener) {
		View layout = helper.inflate(R.layout.load_empty);
		TextView textView = (TextView) layout.findViewById(R.id.textView1);
		textView.setText(text);
		Button button = (Button) layout.findViewById(R.id.button1);
		button.setText(btnText);
		button.setOnClickListener(onClickListener);
		helper.showLayout(layout);
	}

	public void showLoading(String loadtext) {
		View layout = helper.inflate(R.layout.load_ing);
		helper.showLayout(layout);
	}

	public void restore() {
		helper.restoreView();
	}
}
