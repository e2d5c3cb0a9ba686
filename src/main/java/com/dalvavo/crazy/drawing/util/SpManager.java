/*
 * Stores and reads string, boolean, int and long settings in one private SharedPreferences file,
 * using the public key constants as names. Each write opens the file, puts a single value and
 * commits it before returning; each read returns its third argument as the default when the key is
 * absent. cleanLocalData empties the whole file at once.
 */
package com.dalvavo.crazy.drawing.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理sp文件的工具类，增加、删除、查询
 */
public class SpManager
{
    /**
     * Every method uses this one file, so all value types share a single key space; reading a key
     * as a different type than it was written with throws ClassCastException.
     */
    private final static String SharedPreferencesFileName = "record_config_setting";
    public final static String Access_Token_Key = "access_token_key";
    public final static String Nick_Name_Key = "nick_name_key";
    public final static String Uuid_Key = "uuid_key";
    public final static String Music_Switch_Key = "music_switch_Key";

    public static void writeStrKeyVaule(Context context, String key, String value)
    {
        // getSharedPreferences creates the file on first use, so writes need no setup.
        SharedPreferences tableDate = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tableDate.edit();
        editor.putString(key, value);
        // commit writes to storage synchronously and returns a success flag, which is not checked
        // here.
        editor.commit();
    }

    /**
     * The value parameter is the default, not a stored value.
     */
    public static String readStrKeyVaule(Context context, String key, String value)
    {
        SharedPreferences preferences = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        if(preferences == null)
           return value;
        return preferences.getString(key, value);
    }

    public static void writeBoolKeyVaule(Context context, String key, boolean value)
    {
        SharedPreferences tableDate = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tableDate.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean readBoolKeyVaule(Context context, String key, boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        if(preferences == null)
            return value;
        return preferences.getBoolean(key, value);
    }

    public static void writeIntKeyVaule(Context context, String key, int value)
    {
        SharedPreferences tableDate = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tableDate.edit();
        // Each write edits one key and leaves the others in the file untouched.
        editor.putInt(key, value);
        editor.commit();
    }

    public static int readIntKeyVaule(Context context, String key, int value)
    {
        SharedPreferences preferences = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        if(preferences == null)
            return value;
        return preferences.getInt(key, value);
    }

    public static void writeLongKeyVaule(Context context, String key, long value)
    {
        SharedPreferences tableDate = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tableDate.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long readLongKeyVaule(Context context, String key, long value)
    {
        SharedPreferences preferences = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        if(preferences == null)
            return value;
        return preferences.getLong(key, value);
    }

    /**
     * Removes every key in the file, including the token, nickname, uuid and music switch values,
     * since they all live in the same file.
     */
    public static void cleanLocalData(Context context)
    {
        SharedPreferences tableDate = context.getSharedPreferences(SharedPreferencesFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tableDate.edit();
        // clear is applied at commit, so the file is empty afterwards.
        editor.clear();
        editor.commit();
    }
}
