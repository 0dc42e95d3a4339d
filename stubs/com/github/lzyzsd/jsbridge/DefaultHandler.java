/* Stand-in for lzyzsd's JsBridge (com.github.lzyzsd.jsbridge.DefaultHandler): answers page calls
 * that name no registered handler, as the library's default handler does. */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("DefaultHandler response data");
    }
}
