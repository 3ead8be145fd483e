/*
 * Sends form POSTs on a two-thread pool and hands each answer back on the main thread. Each post()
 * returns a fresh builder that collects the url and parameters. execute runs HttpFunction.httpPost
 * on the pool and then posts the body to the main looper. There dispatch parses the JSON, sends
 * any ret other than 1 to onError, and turns a ret of 1 into the callback's class with Gson.
 */
package com.zennolio.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.function.HttpFunction;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.mibetia.supersdk.util.ThreadPool;

/**
 * Form POSTs off the main thread: getInstance().post().url(u).addParams(k, v).build().execute(callback).
 */
public class XxHttpUtils {
    private static XxHttpUtils mInstance;

    private final ThreadPool threadPool = new ThreadPool(2, Thread.NORM_PRIORITY);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private XxHttpUtils() {
    }

    public static synchronized XxHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new XxHttpUtils();
        }
        return mInstance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public class PostFormBuilder {
        private String url;
        /**
         * LinkedHashMap keeps parameters in the order addParams was called. Adding a key again
         * replaces its value but keeps its first position.
         */
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A null value is sent as an empty one.
         */
        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value == null ? "" : value);
            return this;
        }

        public PostFormBuilder build() {
            return this;
        }

        /**
         * Sends the form and ignores the answer.
         */
        public void execute() {
            execute(null);
        }

        public <T> void execute(final Callback<T> callback) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final String body = HttpFunction.httpPost(url, params);
                    // Without a callback the body is dropped and nothing reaches the main thread.
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatch(body, callback);
                            }
                        });
                    }
                }
            });
        }
    }

    private <T> void dispatch(String body, Callback<T> callback) {
        JsonObject json;
        try {
            // A body that is not valid JSON, or is JSON but not an object, is reported as
            // ERROR_NETWORK instead of reaching onNext.
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            callback.onError(Callback.ERROR_NETWORK, "无法解析服务器返回");
            return;
        }
        // A missing ret counts as ERROR_NETWORK. A ret of 0 or 2 also goes to onError, with msg or
        // "".
        int ret = json.has("ret") ? json.get("ret").getAsInt() : Callback.ERROR_NETWORK;
        if (ret != 1) {
            callback.onError(ret, json.has("msg") ? json.get("msg").getAsString() : "");
            return;
        }
        callback.onNext(gson.fromJson(json, callback.clazz));
    }
}
