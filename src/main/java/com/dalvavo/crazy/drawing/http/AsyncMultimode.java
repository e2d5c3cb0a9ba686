package com.dalvavo.crazy.drawing.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide entry point that runs every request on a fixed pool of five threads, using
 * OkHttpNet as the transport.
 */
public class AsyncMultimode {
    private ExecutorService fixedThreadPool;
    private static volatile AsyncMultimode mAsyncMultimode;
    private AbstractHttpNet mHttpNet;

    /**
     * 请求方式
     */
    public static final String POST = "POST";
    public static final String GET = "GET";

    public static final String TYPE_JSON = "application/json;charset=utf-8";
    public static final String TYPE_FORM = "application/x-www-form-urlencoded";

    private AsyncMultimode() {
        mHttpNet = new OkHttpNet();
        // At most five requests run their setup at once. Further submissions queue in the pool
        // until a thread is free.
        fixedThreadPool = Executors.newFixedThreadPool(5);
    }

    /**
     * 采用单例设计模式
     */
    public static AsyncMultimode getInstance() {
        // Double-checked locking. The field is volatile, so a thread that skips the synchronized
        // block still sees a fully constructed instance.
        if (mAsyncMultimode == null)
            synchronized (AsyncMultimode.class) {
                if (mAsyncMultimode == null)
                    mAsyncMultimode = new AsyncMultimode();
            }
        return mAsyncMultimode;
    }

    /**
     * 在线程池中异步请求
     *
     * @param url
     * @param type
     * @param method
     * @param header
     * @param body
     * @param listener
     * @param reqName
     */
    public void request(final String url, final String type, final String method, final Parameters header, final Parameters body, final NetRequestListener listener, final String reqName) {
        // Listener callbacks arrive on OkHttp's callback thread, not the caller's thread, so UI
        // work must be posted back.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mHttpNet.request(url, type, header, body, method, listener, reqName);
            }
        });
    }

    /**
     * 在线程池中异步请求
     * @param url
     * @param type
     * @param method
     * @param header
     * @param listener
     * @param reqName
     */
    public void request(final String url, final String type, final String method, final Parameters header, final NetRequestListener listener, final String reqName) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mHttpNet.request(url, type, header, method, listener, reqName);
            }
        });
    }

    /**
     * 请求
     *
     * @param url
     * @param type
     * @param method
     * @param header
     * @param requestBody
     * @param listener
     * @param reqName
     */
    public void request2(final String url, final String type, final String method, final Parameters header, final String requestBody, final NetRequestListener listener, final String reqName) {
        // Sends a ready-made string body. The transport handles this only for POST and ignores any
        // other method silently.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mHttpNet.request(url, type, header, requestBody, method, listener, reqName);
            }
        });
    }
}
