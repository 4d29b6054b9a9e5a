package com.cyritix.learn_vocabulary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences. Every write goes through checkKey, so a null key
 * fails at once.
 */
public class PreferenceHelper {

    private String prefix = "";

    private SharedPreferences prefs;
    public Context context;

    public PreferenceHelper(Context context)
    {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public int getInt(final String key)
    {
        // A key that was never stored reads as 0, so counters start from 0.
        return prefs.getInt(key, 0);
    }

    public void applyTheme(Activity activity) {
        // An unset theme counts as "Dark". Any value other than "Dark" or "Light" leaves both the
        // activity theme and lightTheme unchanged.
        String value = prefs.getString("theme", "Dark");
        if (value.equals("Dark")) {
            activity.setTheme(R.style.AppTheme1_NoActionBar);
            // WordAdapter picks the b_ star icons when lightTheme is true and the w_ icons when
            // it is false.
            HomeActivity.lightTheme = false;
        } else if (value.equals("Light")) {
            activity.setTheme(R.style.AppTheme2_NoActionBar);
            HomeActivity.lightTheme = true;
        }

    }

    public void putInt(final String key, final int value)
    {
        checkKey(key);
        // apply() updates the in-memory value at once, so a getInt right after this sees the new
        // value.
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(final String key, final boolean value)
    {
        checkKey(key);
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(final String key)
    {
        return prefs.getBoolean(key, false);
    }

    public void checkKey(final String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}
