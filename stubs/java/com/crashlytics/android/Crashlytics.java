/*
 * Stand-in for the crash reporter, which no registry serves: what is reported goes to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "reported exception", throwable);
    }
}
