/*
 * Base for HTTP transports. Subclasses implement the three request overloads, which differ only in
 * the body they carry: a prepared string, key/value Parameters, or none. They may use the
 * protected helpers here to turn Parameters into a URL query, a JSON object or one merged set.
 */
package com.dalvavo.crazy.drawing.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractHttpNet {

    public abstract void request(String url, String type, Parameters header,String body, String requestType, NetRequestListener listener, String reqName);
    public abstract void request(String url, String type, Parameters header, Parameters body, String requestType, NetRequestListener listener, String reqName);
    public abstract void request(String url,String type, Parameters header, String requestType, NetRequestListener listener, String reqName);

    /**
     * 把键值对转换成URL地址格式的字符串
     *
     * @param param
     */
    protected String encodeUrl(Parameters param) {
        if (param == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Keys and values are both URL-encoded as UTF-8 and joined with &, e.g. {q:"a b", n:"1"}
        // gives q=a+b&n=1; an empty set gives an empty string.
        for (int loc = 0; loc < param.size(); loc++) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            try {
                sb.append(URLEncoder.encode(param.getKey(loc), "utf-8") + "="
                        + URLEncoder.encode(param.getValue(loc), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 把键值对转换成JSON格式的字符串
     *
     * @param header
     * @param body
     */
    protected String encodeJson(Parameters header, Parameters body) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null Parameters yields null here, and org.json's put drops a key whose value is
            // null, so a missing header or body is simply absent from the output.
            jsonObject.put("header", encodeJson(header));
            jsonObject.put("body", encodeJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 把键值对转换成JSONObject
     * @param param
     */
    protected JSONObject encodeJson(Parameters param) {
        if (param == null)
            return null;
        JSONObject jsonObject = new JSONObject();
        for (int loc = 0; loc < param.size(); loc++) {
            try {
                jsonObject.put(param.getKey(loc), param.getValue(loc));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    protected Parameters encodeParameters(Parameters header, Parameters body) {
        Parameters mParameters = new Parameters();
        // header goes in first. A body key equal to a header key overwrites that value but keeps
        // the header's position, e.g. header {a:1} and body {b:2, a:3} give a=3, b=2.
        mParameters.addAll(header);
        mParameters.addAll(body);
        return mParameters;
    }
}
