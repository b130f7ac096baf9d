/*
 * Sends one JSON POST to the payment server on OkHttp's background threads and hands the outcome
 * to deliver, which posts it to the main looper. The client and handler are shared static
 * instances, so every call reuses the same connection pool and timeouts.
 */
package com.belnerel.steps.model.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.belnerel.steps.config.AppConfig;
import com.belnerel.steps.listener.NetCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the payment server (AppConfig.payServerUrl). Callbacks run on the main thread:
 * onSuccess with the response body, onFailure with an error text.
 */
public class OkhttpHelper {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * 10 s to connect and 20 s to read; going past either ends in onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Posts a new order {amount, productId, subject, payType}; the body holds a BuBuResult<Payprecret>. */
    public static void createPayOrder(double amount, String productId, String subject, int payType, final NetCallBack callBack) {
        JSONObject order = new JSONObject();
        order.put("amount", amount);
        order.put("productId", productId);
        order.put("subject", subject);
        order.put("payType", payType);
        Request request = new Request.Builder().url(AppConfig.payServerUrl + "/order/create")
                .post(RequestBody.create(JSON_TYPE, order.toJSONString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts included, end here; the exception's message is passed
                // on, or its toString when it has none.
                deliver(callBack, false, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the OkHttp thread, because string() does blocking I/O
                // and a body can be read only once.
                String body = response.body() != null ? response.body().string() : null;
                if (response.isSuccessful()) {
                    deliver(callBack, true, body);
                } else {
                    // A non-2xx status reports only its code, e.g. "HTTP 500", and the body is
                    // dropped.
                    deliver(callBack, false, "HTTP " + response.code());
                }
            }
        });
    }

    private static void deliver(final NetCallBack callBack, final boolean ok, final String text) {
        // Posting to the main looper lets callers touch views in onSuccess and onFailure; callBack
        // must not be null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onFailure(text);
                }
            }
        });
    }
}
