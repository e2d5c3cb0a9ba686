/*
 * Converts between JSON text and Java objects with Gson: single objects use one shared static
 * instance, while lists are built either element by element from a parsed JSON array or in one
 * pass with a parameterized List type. The three list readers differ on bad input: stringToList
 * lets the exception reach the caller, getObjectList prints it and returns whatever elements were
 * added before the failure, and getObjectList2 prints it and returns an empty list.
 */
package com.dalvavo.crazy.drawing.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static Gson mGson = new Gson();

    public static <T> T stringToObject(String jsonData, Class<T> cls) {
        return mGson.fromJson(jsonData,cls);
    }

    public static <T> String objectToString(T jsonData) {
        return mGson.toJson(jsonData);
    }

    public static String beanToJson(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    public static <T> List<T> stringToList(String gsonString, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws if the top-level JSON is an object or primitive, so the input must
        // be a JSON array.
        JsonArray Jarray = parser.parse(gsonString).getAsJsonArray();
        for (JsonElement element:Jarray) {
            list.add(gson.fromJson(element , cls));
        }
        return list;
    }

    //获取List列表
    public static <T> List<T> getObjectList(String request,Class<T> t){
        List<T> list = new ArrayList<>();
        try
        {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // If parsing fails here, the list is still empty when returned; a failure mid-loop
            // keeps the earlier elements.
            JsonArray array = parser.parse(request).getAsJsonArray();
            for(JsonElement elem : array)
            {
                list.add(gson.fromJson(elem, t));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> getObjectList2(String json,Class<T> cls){
        Gson gson = new Gson();
        List<T> list = null;
        try {
            // The list type is built from cls, so elements are cls; a JSON null input returns null
            // without an exception.
            list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {
            e.printStackTrace();
            // The assignment above never completes when fromJson throws, so list is always null at
            // this point.
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

}
