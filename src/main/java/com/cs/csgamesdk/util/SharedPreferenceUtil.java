package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in one preferences file. A value is read and written by its type:
 * Boolean, or else String.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "cs_sdk_preferences";

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }

    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
