// Xposed API stand-in.
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.content.SharedPreferences;

public class XSharedPreferences {
    private final SharedPreferences prefs;

    public XSharedPreferences(String packageName) {
        // This stub uses the current app's preferences, while Xposed reads that package's file.
        prefs = ActivityThread.currentApplication().getSharedPreferences(packageName + "_preferences", 0);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }
}
