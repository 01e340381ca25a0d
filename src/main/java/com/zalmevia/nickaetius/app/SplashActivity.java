/*
 * Clears the shared item list, then runs four tasks in parallel on the thread pool: three fetch
 * and parse the video, magazine and game XML feeds into DataStorage.items, and one only waits two
 * seconds. Each task's onPostExecute calls proceed, which counts down the shared tasks counter.
 * The last call shuffles the items, opens MainActivity and finishes this activity.
 */
package com.zalmevia.nickaetius.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalmevia.nickaetius.app.network.Internet;
import com.zalmevia.nickaetius.app.network.XMLParser;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivity extends Activity {

    private ATDelay atDelay;
    private ATVideos atVideos;
    private ATGames atgames;
    private ATMagazines atmagazines;

    /**
     * Starts at 4, one for each task started in onCreate; if it differs from that count, proceed
     * opens MainActivity too early or never.
     */
    private AtomicInteger tasks = new AtomicInteger(4);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared first so that a relaunch of the splash does not add duplicates to the
        // process-wide list.
        DataStorage.items.clear();


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        final ImageView progressbar = (ImageView) findViewById(R.id.progressbar);
        final AnimationDrawable drawable = (AnimationDrawable) progressbar.getDrawable();
        progressbar.post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });

        // THREAD_POOL_EXECUTOR runs the downloads and the delay at the same time, not one after
        // another as plain execute() would.
        atDelay = (ATDelay) new ATDelay().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        atVideos = (ATVideos) new ATVideos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        atmagazines = (ATMagazines) new ATMagazines().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        atgames = (ATGames) new ATGames().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        // A cancelled task does not run onPostExecute, so proceed is not reached and MainActivity
        // is not started after the splash is gone.
        super.onDestroy();
        if (atDelay != null)
            atDelay.cancel(true);
        if (atVideos != null)
            atVideos.cancel(true);
        if (atmagazines != null)
            atmagazines.cancel(true);
        if (atgames != null)
            atgames.cancel(true);
    }

    private void proceed() {
        // Runs on the main thread from each onPostExecute. The first three calls bring the count
        // to 3, 2 and 1, and only the fourth, at 0, starts MainActivity, so all feeds are shuffled
        // together into one random order.
        if (tasks.decrementAndGet() <= 0) {
            Collections.shuffle(DataStorage.items);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private class ATGames extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            InputStream inputStream = Internet.getInputStreamFromUrl("http://content.example/games.xml").inputStream;
            XMLParser xmlParser = new XMLParser(inputStream);
            xmlParser.parseItems();
            // A feed that parses to null adds nothing but still counts as finished through
            // onPostExecute.
            if (xmlParser.getParseObject() != null) {
                DataStorage.items.addAll(xmlParser.getParseObject(List.class));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            proceed();
        }
    }

    private class ATMagazines extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            InputStream inputStream = Internet.getInputStreamFromUrl("http://content.example/magazines.xml").inputStream;
            XMLParser xmlParser = new XMLParser(inputStream);
            xmlParser.parseItems();
            if (xmlParser.getParseObject() != null) {
                DataStorage.items.addAll(xmlParser.getParseObject(List.class));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            proceed();
        }
    }

    private class ATVideos extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            InputStream inputStream = Internet.getInputStreamFromUrl("http://content.example/videos.xml").inputStream;
            XMLParser xmlParser = new XMLParser(inputStream);
            xmlParser.parseItems();
            if (xmlParser.getParseObject() != null) {
                DataStorage.items.addAll(xmlParser.getParseObject(List.class));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            proceed();
        }
    }

    /**
     * Keeps the splash on screen for at least two seconds, even when every feed loads faster.
     */
    private class ATDelay extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            proceed();
        }
    }
}
