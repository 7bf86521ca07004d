// Working replacement for the rate-me dialog library's timer, kept in SharedPreferences.
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public final class RateMeDialogTimer {
    static final String PREFS = "rate_me", FIRST_CALL = "first_call", CALLS = "calls",
            OPT_OUT = "opt_out", RATED = "rated";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Counts this call; true once at least the given days have passed since the first call and at
     * least the given number of calls were made, unless opted out.
     */
    public static boolean shouldShowRateDialog(Context context, int days, int launches) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long first = prefs.getLong(FIRST_CALL, now);
        int calls = prefs.getInt(CALLS, 0) + 1;
        prefs.edit().putLong(FIRST_CALL, first).putInt(CALLS, calls).apply();
        return !prefs.getBoolean(OPT_OUT, false) && calls >= launches
                && now - first >= TimeUnit.DAYS.toMillis(days);
    }

    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(OPT_OUT, optOut).apply();
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean(RATED, true).putBoolean(OPT_OUT, true).apply();
    }
}
