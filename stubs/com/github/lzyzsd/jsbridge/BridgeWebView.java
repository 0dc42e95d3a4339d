/* Stand-in for lzyzsd's JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView with a
 * two-way bridge. The page gets window.WebViewJavascriptBridge (callHandler, registerHandler, init,
 * send); its calls reach the handlers registered here (or the default handler) through a
 * JavaScript interface, and callHandler calls the page's registered handlers, passing their
 * responses to the CallBackFunction. Calls made before the bridge is in the page wait for it. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,dflt=null;"
            + "function send(name,data,cb){var id='';if(cb){id='cb_'+(++seq);callbacks[id]=cb;}"
            + "AndroidJsBridge.send(name||'',data==null?'':String(data),id);}"
            + "window.WebViewJavascriptBridge={init:function(f){dflt=f;},"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){send(n,d,cb);},send:function(d,cb){send('',d,cb);},"
            + "_respond:function(id,d){var c=callbacks[id];if(c){delete callbacks[id];c(d);}},"
            + "_handle:function(n,d,id){var f=handlers[n]||dflt;if(f)f(d,function(r){"
            + "if(id)AndroidJsBridge.respond(id,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setDefaultHandler is called, so a page call that names no registered
     * handler is dropped; the library's BridgeWebView starts with a DefaultHandler here instead.
     */
    private BridgeHandler defaultHandler;
    private List<String> pending = new ArrayList<>();
    private int seq;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageCalls(), "AndroidJsBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler of that name; its response reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_cb_" + (++seq);
            callbacks.put(id, callBack);
        }
        runInPage("WebViewJavascriptBridge._handle(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> waiting = pending;
        pending = null;
        if (waiting != null) for (String js : waiting) evaluateJavascript(js, null);
    }

    private void runInPage(String js) {
        if (pending != null) pending.add(js);
        else evaluateJavascript(js, null);
    }

    /** Entry points for the page's script; they arrive off the main thread and are handed to it. */
    private class PageCalls {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
                    if (handler == null) return;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (!callbackId.isEmpty()) {
                                runInPage("WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId)
                                        + "," + JSONObject.quote(response) + ")");
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) callBack.onCallBack(data);
                }
            });
        }
    }
}
