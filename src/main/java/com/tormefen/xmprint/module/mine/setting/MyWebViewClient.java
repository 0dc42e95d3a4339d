/*
 * Passes the given BridgeWebView to BridgeWebViewClient and adds nothing else.
 */
package com.tormefen.xmprint.module.mine.setting;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyWebViewClient extends BridgeWebViewClient {

    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
