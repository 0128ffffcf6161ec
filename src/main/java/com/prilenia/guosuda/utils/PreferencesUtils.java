/*
 * Wraps one private preferences file holding string settings.
 */
package com.prilenia.guosuda.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key/value settings of the app.
 */
public class PreferencesUtils {
    private final SharedPreferences sp;

    public PreferencesUtils(Context context) {
        sp = context.getSharedPreferences("pou", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // apply writes in the background and reports no failure.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "" rather than null.
        return sp.getString(key, "");
    }
}
