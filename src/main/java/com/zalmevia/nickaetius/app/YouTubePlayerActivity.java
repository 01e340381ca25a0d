/*
 * Plays one YouTube video in a full-screen WebView by loading the embed page for the id passed
 * through start, with autoplay requested in the URL.
 */
package com.zalmevia.nickaetius.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video whose id it was started with, on YouTube's embed page.
 */
public class YouTubePlayerActivity extends Activity {

    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    /**
     * Puts the id under EXTRA_VIDEO_ID, the key that onCreate reads back.
     */
    public static void start(Context context, String videoId) {
        context.startActivity(new Intent(context, YouTubePlayerActivity.class).putExtra(EXTRA_VIDEO_ID, videoId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the ?autoplay=1 in the URL start playback without a tap; the embed page's player
        // also needs the JavaScript enabled above.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        setContentView(webView);
        webView.loadUrl(EMBED_URL + getIntent().getStringExtra(EXTRA_VIDEO_ID) + "?autoplay=1");
    }
}
