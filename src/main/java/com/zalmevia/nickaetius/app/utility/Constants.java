/*
 * Shared settings for logging, HTTP, the external cache location and the feed URLs; loading the
 * class also creates the cache directories.
 */
package com.zalmevia.nickaetius.app.utility;

import com.zalmevia.nickaetius.app.App;

import java.io.File;

public class Constants {

    public static final boolean LOGGING = SettingsManager.DEBUG();
    public static final String LOG_TAG = "";
    public static final String ENCODING = "UTF-8";
    /**
     * 120 * 1000 = 120000 milliseconds, two minutes.
     */
    public static final int CONN_TIMEOUT = 120 * 1000;

    public static final File EXTERNAL_CACHE_DIR = new File(App.get().getExternalCacheDir(), ".cache");
    public static final String CRASHES_FULL_PATH = EXTERNAL_CACHE_DIR + File.separator + ".crashes";
    public static final String CACHE_FOLDER_NAME = ".cache";

    public static final String API_ROOT = "http://api.example/";
    public static final String URL_GAMES = API_ROOT + "games.xml";
    public static final String URL_VIDEOS = API_ROOT + "videos.xml";
    public static final String URL_MAGAZINES = API_ROOT + "magazines.xml";
    public static final long ARROW_BLINK_TIME = 2100;

    static {
        // Runs once when the class loads, creating <external cache>/.cache and .cache/.crashes
        // along with any missing parents.
        EXTERNAL_CACHE_DIR.mkdirs();
        new File(CRASHES_FULL_PATH).mkdirs();
    }
}
