/*
 * Both doPost and doGet build a tagged request and pass it to send, which calls onBefore at once
 * and enqueues the call on one shared client. OkHttp answers on its own thread, where the body is
 * parsed into the type that responseType reads from the callback's class. The result or error is
 * then posted to the main thread, where onAfter always runs before onResponse or onError.
 * cancelTask finds calls by the tag given here.
 */
package com.tormefen.simplenetframe;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tormefen.simplenetframe.requestable.Requestable;
import com.tormefen.xmservice.callback.CommonCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP layer of the service SDK: posts request beans as JSON over OkHttp and hands the reply,
 * parsed into the callback's type argument, to the callback on the main thread.
 */
public class SimpleHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every request, so all calls share its 15-second connect and 30-second read
     * timeouts and its dispatcher, which cancelTask searches.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void doPost(String url, Requestable bean, CommonCallback callback, Object tag, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(JSON, gson.toJson(bean)));
        // headers must not be null; an empty map sends the request with no extra headers.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        send(builder.build(), callback);
    }

    public static void doGet(String url, CommonCallback callback, Object tag) {
        send(new Request.Builder().url(url).tag(tag).get().build(), callback);
    }

    /**
     * Cancels the waiting and running calls that were sent with this tag.
     */
    public static void cancelTask(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // tag must not be null, since equals is called on it.
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    private static void send(Request request, final CommonCallback callback) {
        // Runs on the caller's thread, before the request is sent.
        callback.onBefore(0);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status is turned into an error, so onError gets it just like a
                    // network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    Type type = responseType(callback);
                    // A callback typed String gets the raw body, and one typed with a bean class
                    // gets the body parsed by Gson; a parse failure lands in the catch and goes to
                    // onError.
                    final Object result = type == String.class ? body : gson.fromJson(body, type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAfter(0);
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e, callback);
                } finally {
                    // The response is closed on every path, after the body has been read.
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final CommonCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter(0);
                callback.onError(call, e, 0);
            }
        });
    }

    /**
     * The type argument that the callback's class gives to CommonCallback; String when raw.
     */
    private static Type responseType(CommonCallback callback) {
        Class<?> c = callback.getClass();
        // Walks up to the class whose direct superclass is CommonCallback: for B extends A extends
        // CommonCallback<List<Item>>, c stops at A and the result is List<Item>.
        while (c.getSuperclass() != CommonCallback.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
