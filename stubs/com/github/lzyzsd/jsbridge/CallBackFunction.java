/* Stand-in for lzyzsd's JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): carries a response back. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
