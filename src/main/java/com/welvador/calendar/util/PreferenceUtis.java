/*
 * Reads and writes the default SharedPreferences, choosing the typed getter or putter from the
 * runtime type of the value passed in.
 */
package com.welvador.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写，值的类型与默认值一致
 */
public class PreferenceUtis {

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        // Any other type is handled as a string: a Long 5 is stored as "5" and read back as a
        // String, and a null default becomes "null".
        return sp.getString(key, String.valueOf(defaultObject));
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
