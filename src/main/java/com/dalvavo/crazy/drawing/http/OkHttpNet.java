/*
 * OkHttp-backed transport behind AsyncMultimode. Each public request overload logs the call, picks
 * GET or POST from the method string, and passes to one of three private builders. Each builder
 * adds the Connection and appVersion headers plus the caller's header entries, then enqueues the
 * call on the shared client. Completion is reported only through the listener: the body text on
 * any HTTP response, or the exception on failure. Exceptions raised while building a request are
 * caught in the overloads and sent to onError as well.
 */
package com.dalvavo.crazy.drawing.http;

import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvavo.crazy.drawing.BuildConfig;
import com.dalvavo.crazy.drawing.util.DebugUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpNet extends AbstractHttpNet {

    private final String TAG = "OkHttpNet";
    /**
     * Same content-type text as AsyncMultimode.TYPE_JSON; a type equal to it, or an empty type,
     * selects a JSON body.
     */
    private final String TYPE_JSON = "application/json;charset=utf-8";

    private final String TYPE_FORM = "application/x-www-form-urlencoded";

    private OkHttpClient mOkHttpClient;

    public OkHttpNet() {
        // One client serves every request, so its connection pool and its 30-second write, read
        // and connect timeouts are shared by all calls.
        mOkHttpClient = new OkHttpClient();
        // 设置超时时间
        mOkHttpClient.setWriteTimeout(30L, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
    }

    /**
     * @param url
     * @param type        json表示json类型(type= TYPE_JSON),不填则默认json类型
     * @param header      添加到请求头部
     * @param requestType GET/POST请求类型
     * @param mRequestListener
     * @param reqName     请求方法名
     */
    @Override
    public void request(String url, String type, Parameters header, String requestType, final NetRequestListener mRequestListener, String reqName) {
        try {
            DebugUtil.d(TAG, reqName + ",OkHttp request url: " + url);

            // Any method other than GET, including null, is sent as a POST with an empty body.
            if (AsyncMultimode.GET.equals(requestType)) {
                requestGetBySyn(url, header, mRequestListener);
            } else {
                requestPostBySyn(url, type, header, null, mRequestListener);
            }
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueueing land here; network failures come
            // later through the callback.
            if (mRequestListener != null) {
                mRequestListener.onError(e);
            }
        }
    }

    /**
     * @param url
     * @param type        json表示json类型(type= TYPE_JSON),不填则默认json类型
     * @param header      添加到请求头部
     * @param body        添加到请求体
     * @param requestType GET/POST请求类型
     * @param mRequestListener
     * @param reqName     请求方法名
     */
    @Override
    public void request(String url, String type, Parameters header, Parameters body,
                        String requestType, final NetRequestListener mRequestListener, String reqName) {
        try {
            // Body entries are logged as JSON before the method is chosen, even for GET, where
            // they become headers.
            DebugUtil.d(TAG, reqName + ",OkHttp request url: " + url);
            if (body != null) {
                DebugUtil.d(TAG, reqName + ",OkHttp request bodyParams: " + body.toJsonString());
            }
            if (AsyncMultimode.GET.equals(requestType)) {
                // For GET the body is not sent as a query. Header and body are merged and every
                // entry goes out as an HTTP header, with body values winning on equal keys.
                Parameters headerParams = encodeParameters(header, body);
                requestGetBySyn(url, headerParams, mRequestListener);
            } else {
                // Non-GET methods post body as JSON or form text, chosen by type.
                requestPostBySyn(url, type, header, body, mRequestListener);
            }
        } catch (Exception e) {
            if (mRequestListener != null) {
                mRequestListener.onError(e);
            }
        }
    }

    /**
     * @param url
     * @param type        json表示json类型(type= TYPE_JSON),不填则默认json类型
     * @param header      添加到请求头部
     * @param body        添加到请求体
     * @param requestType 仅处理POST请求
     * @param mRequestListener
     * @param reqName     请求方法名
     */
    @Override
    public void request(String url, String type, Parameters header, String body,
                        String requestType, final NetRequestListener mRequestListener, String reqName) {
        try {
            DebugUtil.d(TAG, reqName + ",OkHttp request url: " + url);
            if (body != null) {
                DebugUtil.d(TAG, reqName + ",OkHttp request bodyParams: " + body);
            }
            // Only POST is handled; any other method makes no call and never invokes the listener.
            if (AsyncMultimode.POST.equals(requestType)) {
                // 建立请求表单，添加上传服务器的参数
                requestPostBySyn2(url, type, header, body, mRequestListener);
            }
        } catch (Exception e) {
            if (mRequestListener != null) {
                mRequestListener.onError(e);
            }
        }
    }

    /**
     * 使用OkHttp的GET请求，参数作为请求头
     *
     * @param url
     * @param params
     * @throws Exception
     */
    private void requestGetBySyn(String url, Parameters params, final NetRequestListener mRequestListener) throws Exception {
        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("appVersion", BuildConfig.VERSION_NAME);
        // Caller entries are added after the two fixed headers. addHeader appends, so a caller key
        // such as appVersion yields a second header rather than replacing the first.
        if (params != null && params.size() > 0) {
            for (int loc = 0; loc < params.size(); loc++) {
                requestBuilder.addHeader(params.getKey(loc), params.getValue(loc));
            }
        }
        DebugUtil.cyclePrint(TAG, "-requestGetBySyn------requestUrl=" + url);
        // get() makes the method explicit; the URL is used as given, with no query added.
        Request request = requestBuilder.url(url).get().build();
        // enqueue returns at once; the listener is called later on an OkHttp thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (mRequestListener != null) {
                    mRequestListener.onError(e);
                }
            }

            @Override
            public void onResponse(Response response) {
                // Any HTTP status, including errors such as 500, reaches onComplete with its body
                // text. string() reads and closes the body. With no listener, the body is closed
                // directly to free the connection.
                try {
                    if (mRequestListener != null) {
                        mRequestListener.onComplete(response.body().string());
                    } else {
                        response.body().close();
                    }
                } catch (Exception e) {
                    // If onComplete itself throws, that exception is also routed to onError, so a
                    // listener can see both callbacks for one request.
                    if (mRequestListener != null) {
                        mRequestListener.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Appends params to reqUrl as a query, using ? if the URL has none and & otherwise. It skips
     * null or empty values and copies keys and values without URL encoding. E.g. "a?x=1" with
     * {p:"2", q:""} gives "a?x=1&p=2"; empty params return reqUrl unchanged.
     */
    public static String setParams(String reqUrl, Parameters params) {
        String requestUrl = reqUrl;
        if (params != null && params.size() > 0) {
            StringBuffer tempParams = new StringBuffer();
            if (reqUrl != null) {
                if (reqUrl.contains("?")) {
                    tempParams.append(reqUrl + "&");
                } else {
                    tempParams.append(reqUrl + "?");
                }
            }
            String value = params.getValue(0);
            if (value != null && value.length() > 0) {
                tempParams.append(params.getKey(0));
                tempParams.append("=");
                tempParams.append(value);
            }
            for (int loc = 1; loc < params.size(); loc++) {
                value = params.getValue(loc);
                if (value != null && value.length() > 0) {
                    tempParams.append("&");
                    tempParams.append(params.getKey(loc));
                    tempParams.append("=");
                    tempParams.append(value);
                }
            }
            requestUrl = tempParams.toString();
        }
        return requestUrl;
    }

    /**
     * 使用Okhttp的POST请求 表格请求/JSON请求
     * @param url
     * @param header
     * @param body
     * @throws Exception
     */
    private void requestPostBySyn(String url, String type, Parameters header, Parameters body,
                                  final NetRequestListener mRequestListener) throws Exception {
        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("appVersion", BuildConfig.VERSION_NAME);
        // Unlike the GET path, header and body stay separate here.
        if (header != null) {
            for (int loc = 0; loc < header.size(); loc++) {
                requestBuilder.addHeader(header.getKey(loc), header.getValue(loc));
            }
        }
        RequestBody formBody = null;
        if (body != null) {
            // An empty type or TYPE_JSON sends toJsonString; any other type, e.g. TYPE_FORM, sends
            // toFromString under the form content type.
            if (TextUtils.isEmpty(type) || type.equals(TYPE_JSON)) {
                formBody = RequestBody.create(MediaType.parse(TYPE_JSON),
                        body.toJsonString());
            } else {
                formBody = RequestBody.create(MediaType.parse(TYPE_FORM),
                        body.toFromString());
            }
        } else {
            // post() needs a body object, so a missing body becomes zero bytes with no content
            // type.
            formBody = RequestBody.create(null, new byte[0]);
        }
        Request request = requestBuilder.url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (mRequestListener != null) {
                    mRequestListener.onError(e);
                }
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (mRequestListener != null) {
                        mRequestListener.onComplete(response.body().string());
                    } else {
                        response.body().close();
                    }
                } catch (Exception e) {
                    if (mRequestListener != null) {
                        mRequestListener.onError(e);
                    }
                }
            }
        });
    }

    /**
     * 使用Okhttp的POST请求 表格请求/JSON请求
     * @param url
     * @param header
     * @param bodyJson
     * @throws Exception
     */
    private void requestPostBySyn2(String url, String type, Parameters header, String bodyJson,
                                   final NetRequestListener mRequestListener) throws Exception {
        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("appVersion", BuildConfig.VERSION_NAME);
        if (header != null) {
            for (int loc = 0; loc < header.size(); loc++) {
                requestBuilder.addHeader(header.getKey(loc), header.getValue(loc));
            }
        }
        RequestBody formBody = null;
        if (bodyJson != null) {
            // bodyJson is sent verbatim; type only picks the content-type label, so a form type
            // with JSON text still sends that text.
            if (TextUtils.isEmpty(type) || type.equals(TYPE_JSON)) {
                DebugUtil.d(TAG, "-----requestPostBySyn----type=TYPE_JSON"+bodyJson);
                formBody = RequestBody.create(MediaType.parse(TYPE_JSON),
                        bodyJson);
            } else {
                formBody = RequestBody.create(MediaType.parse(TYPE_FORM),
                        bodyJson);
            }
        } else {
            // Same zero-length body as requestPostBySyn.
            formBody = RequestBody.create(null, new byte[0]);
        }
        Request request = requestBuilder.url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (mRequestListener != null) {
                    mRequestListener.onError(e);
                }
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (mRequestListener != null) {
                        mRequestListener.onComplete(response.body().string());
                    } else {
                        response.body().close();
                    }
                } catch (Exception e) {
                    if (mRequestListener != null) {
                        mRequestListener.onError(e);
                    }
                }
            }
        });
    }

}
