/*
 * The bar is a child view placed at the web view's top-left, and the chrome client set in the
 * constructor drives it.
 */
package com.jalrodex.thridlibrary.jsBrige;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A BridgeWebView with a thin progress bar along its top edge that shows the page's load progress
 * and hides itself once the page is loaded.
 */
public class ProgressWebView extends BridgeWebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Web view layout params take width, height, x and y: here full width, 6 pixels high, at
        // the top-left corner.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        progressBar.setMax(100);
        addView(progressBar);
        // A later setWebChromeClient call replaces this client, and the bar stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows again as soon as a new load reports less than 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
