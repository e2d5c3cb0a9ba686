/*
 * Ordered key/value list for request data. Values live in a Bundle while a parallel key list keeps
 * insertion order, so position-based getters and the JSON and form serialisers see keys in the
 * order first added. Both structures must change together, and each mutator updates both.
 */
package com.dalvavo.crazy.drawing.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalvavo.crazy.drawing.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 参数键值对
 */
public class Parameters {
    //用来存放参数的键值对
    private Bundle mParameters;
    //用来存放参数的键的集合,防止参数乱序
    private List<String> mKeys;

    public Parameters() {
        mParameters = new Bundle();
        mKeys = new ArrayList<String>();
    }

    /**
     * 添加Key/Value参数
     *
     * @param key
     * @param value
     */
    public void add(String key, String value) {
        // Re-adding a key replaces its value but keeps its original position.
        if (mKeys.contains(key)) {
            mParameters.putString(key, value);
        } else {
            mKeys.add(key);
            mParameters.putString(key, value);
        }
    }

    /**
     * String arrays keep their type; anything else is stored as String.valueOf(value), so 5
     * becomes "5" and a null Object becomes the text "null".
     */
    public void add(String key, Object value) {
        if (mKeys.contains(key)) {
            if (value instanceof String[])
                mParameters.putStringArray(key, (String[]) value);
            else
                mParameters.putString(key, String.valueOf(value));
        } else {
            mKeys.add(key);
            if (value instanceof String[])
                mParameters.putStringArray(key, (String[]) value);
            else
                mParameters.putString(key, String.valueOf(value));
        }
    }

    /**
     * 移除指定Key的值
     *
     * @param key
     */
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mKeys.remove(key);
        mParameters.remove(key);
    }

    /**
     * 移除指定位置的值
     *
     * @param loc
     */
    public void remove(int loc) {
        // loc must be in range, or List.get throws; removing shifts later positions down by one.
        String key = mKeys.get(loc);
        mParameters.remove(key);
        mKeys.remove(key);
    }

    /**
     * 获取Key的位置，不存在时返回-1
     *
     * @param key
     */
    public int getLocation(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        if (mKeys.contains(key)) {
            return mKeys.indexOf(key);
        } else {
            return -1;
        }
    }

    /**
     * 获取指定位置的Key
     *
     * @param loc
     */
    public String getKey(int loc) {
        // Out-of-range positions return an empty string, whereas getValue(int) throws for them.
        if (loc < 0 || loc >= mKeys.size()) {
            return "";
        }
        return mKeys.get(loc);
    }

    /**
     * 获取指定key的值
     *
     * @param key
     */
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mParameters.getString(key);
    }

    /**
     * 获取指定位置的值
     *
     * @param loc
     */
    public String getValue(int loc) {
        // getString returns null for a key stored as a String array, so such entries read back as
        // null here and in every serialiser.
        String key = mKeys.get(loc);
        return mParameters.getString(key);
    }

    /**
     * 获取参数键值对的个数
     */
    public int size() {
        return mKeys.size();
    }

    /**
     * 追加参数
     *
     * @param parameters
     */
    public void addAll(Parameters parameters) {
        if (parameters == null) {
            return;
        }
        for (int loc = 0; loc < parameters.size(); loc++) {
            // Copies through getValue, so values arrive as strings and existing keys here are
            // overwritten in place.
            add(parameters.getKey(loc), parameters.getValue(loc));
        }
    }

    /**
     * 清空键值对
     */
    public void clear() {
        mKeys.clear();
        mParameters.clear();
    }

    public String toJsonString() {
        try {
            JSONObject params = new JSONObject();
            for (int loc = 0; loc < this.size(); loc++) {
                // org.json's put drops a key whose value is null, so unset or array entries are
                // left out of the JSON.
                params.put(this.getKey(loc), this.getValue(loc));
            }
            return params.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String toFromString() {
        try {
            StringBuilder params = new StringBuilder();
            for (int loc = 0; loc < this.size(); loc++) {
                // Keys and values are not URL-encoded and null prints as "null"; e.g. {a:"1", b:"x
                // y"} gives a=1&b=x y.
                params.append(this.getKey(loc));
                params.append("=");
                params.append(this.getValue(loc));
                if (loc != this.size() - 1) {
                    params.append("&");
                }
            }
            DebugUtil.d("toFromString = " + params.toString());
            return params.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
