/*
 * Reads the screen's pixel width and height from the application resources once, at construction,
 * so the fields do not follow later changes such as a rotation.
 */
package com.zalmevia.nickaetius.app.utility;

import android.util.DisplayMetrics;

import com.zalmevia.nickaetius.app.App;

/**
 * The screen size in pixels.
 */
public class DisplayManager {

    public final int screenWidth;
    public final int screenHeight;

    public DisplayManager() {
        DisplayMetrics metrics = App.get().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
