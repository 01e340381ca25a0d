package com.zalmevia.nickaetius.app.utility;

import android.content.pm.ApplicationInfo;

import com.zalmevia.nickaetius.app.App;

public class SettingsManager {

    /**
     * Whether the app is a debuggable build.
     */
    public static boolean DEBUG() {
        return (App.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
