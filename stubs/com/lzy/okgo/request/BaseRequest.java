// Stand-in for OkGo 3.x, which is not served: only the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Shared part of GetRequest and PostRequest: the chained setters and execute. One OkHttpClient
 * with the defaults (it follows the JVM proxy properties) serves every request.
 */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final String url;
    Object tag;
    /** Name to values, in insertion order; a null value is sent as an empty string. */
    final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

    BaseRequest(String url) {
        this.url = url;
    }

    abstract okhttp3.Request build();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> map) {
        return params(map, true);
    }

    /** replace: a name already set loses its old values; otherwise the value is added to them. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map, boolean replace) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            List<String> values = params.get(e.getKey());
            if (values == null || replace) {
                values = new ArrayList<String>();
                params.put(e.getKey(), values);
            }
            values.add(e.getValue() == null ? "" : e.getValue());
        }
        return (R) this;
    }

    /**
     * Runs the call on OkHttp's threads and delivers on the main thread: onSuccess for a 2xx
     * code, onError for an IOException or any other code, then always onFinish.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            deliver(callback, false, null);
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                boolean ok = response.isSuccessful();
                String text = null;
                try (ResponseBody body = response.body()) {
                    text = body == null ? null : body.string();
                } catch (IOException e) {
                    ok = false;
                }
                deliver(callback, ok, text);
            }
        });
    }

    private void deliver(final Callback<T> callback, final boolean ok, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Response<T> response = new Response<T>((T) text);
                try {
                    if (ok) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
