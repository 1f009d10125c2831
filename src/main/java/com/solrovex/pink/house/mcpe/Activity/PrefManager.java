/*
 * Writes one boolean under a fixed key in a private preferences file; the class only sets the flag
 * and never reads it.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the app is launched for the first time.
 */
public class PrefManager {
    private static final String PREF_NAME = "poster_launch";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply updates the in-memory value at once and writes to disk in the background, without
        // reporting failure.
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
