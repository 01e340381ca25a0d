/*
 * Runs the main screen: a sliding menu and a logo switch one content frame between the video,
 * character, game, magazine and about fragments, and the activity also downloads PDF files on
 * request. Every menu view routes through onClick into changeFragment, which records the shown
 * fragment in currentFragment so that repeated taps do nothing. downloadFile checks that a PDF
 * viewer exists and reuses a file already downloaded. Otherwise it runs ATDownloadFile, which
 * reports back through DownloadListener on the main thread.
 */
package com.zalmevia.nickaetius.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zalmevia.nickaetius.app.fragment.FragmentAbout;
import com.zalmevia.nickaetius.app.fragment.FragmentCharacterss;
import com.zalmevia.nickaetius.app.fragment.FragmentGames;
import com.zalmevia.nickaetius.app.fragment.FragmentMagazines;
import com.zalmevia.nickaetius.app.fragment.FragmentVideos;
import com.zalmevia.nickaetius.app.network.Internet;
import com.zalmevia.nickaetius.app.utility.Utility;
import com.zalmevia.nickaetius.app.view.sliding_drawer.DrawerListener;
import com.zalmevia.nickaetius.app.view.sliding_drawer.SlidingDrawer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Current displayed fragment
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        findViewById(R.id.ivLogo).setOnClickListener(this);
        findViewById(R.id.tvVideos).setOnClickListener(this);
        findViewById(R.id.tvGames).setOnClickListener(this);
        findViewById(R.id.tvMagazines).setOnClickListener(this);
        findViewById(R.id.tvAbout).setOnClickListener(this);
        // The arrow starts at 180 degrees for the closed state, and the drawer listener sets it to
        // 0 on open and back to 180 on close.
        final ImageView ivMenuArrow = (ImageView) findViewById(R.id.ivMenuArrow);
        ivMenuArrow.setRotation(180);

        final View handle = findViewById(R.id.handle);
        final ScrollView content = (ScrollView) findViewById(R.id.content);
        // Posted so that it runs after layout, when the handle has a real width; for example, a
        // 100 px handle gives 40 / 2 = 20 px of right padding on the content.
        handle.post(new Runnable() {
            @Override
            public void run() {
                float hWidth = handle.getWidth() * 0.4f;
                float padd = hWidth / 2;
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), (int) padd, content.getPaddingBottom());
            }
        });
        SlidingDrawer menu = (SlidingDrawer) findViewById(R.id.menu);
        menu.setDrawerListener(new DrawerListener() {
            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onDrawerOpened() {
                ivMenuArrow.setRotation(0);
            }

            @Override
            public void onDrawerClosed() {
                ivMenuArrow.setRotation(180);
            }
        });
        menu.open();

        // The -1 showId is a negative value, so a later logo tap keeps this fragment rather than
        // rebuilding it.
        changeFragment(R.id.ivLogo, -1);
    }

    @Override
    public void onClick(View v) {
        if (!changeFragment(v.getId(), -1)) {
            int id = v.getId();
            switch (id) {
                default:
                    break;
            }
        }
    }

    /**
     * Returns true when the matching fragment is already shown or was just committed, and false
     * for an id with no case, which leaves the screen unchanged; showId reaches only the videos
     * fragment.
     */
    public boolean changeFragment(int id, long showId) {
        boolean success = false;

        Fragment fragment = null;
        switch (id) {

            case R.id.ivLogo:
                // The logo counts as already shown only for a videos fragment with a negative
                // showId, so a fragment with showId 0 or more is replaced by a new one.
                if (currentFragment instanceof FragmentVideos && ((FragmentVideos) currentFragment).showId < 0)
                    return true;
                fragment = FragmentVideos.newInstance(showId);
                break;
            case R.id.tvVideos:
                if (currentFragment instanceof FragmentCharacterss)
                    return true;
                fragment = FragmentCharacterss.newInstance();
                break;
            case R.id.tvGames:
                if (currentFragment instanceof FragmentGames)
                    return true;
                fragment = FragmentGames.newInstance();
                break;
            case R.id.tvAbout:
                if (currentFragment instanceof FragmentAbout)
                    return true;
                fragment = FragmentAbout.newInstance();
                break;
            case R.id.tvMagazines:
                if (currentFragment instanceof FragmentMagazines)
                    return true;
                fragment = FragmentMagazines.newInstance();
                break;
            default:
                break;
        }

        if (fragment != null) {
            android.app.FragmentManager fragManager = getFragmentManager();
            FragmentTransaction ft = fragManager.beginTransaction();
            ft.setCustomAnimations(R.animator.card_flip_horizontal_right_in, R.animator.card_flip_horizontal_left_out, R.animator.card_flip_horizontal_left_in, R.animator.card_flip_horizontal_right_out);
            ft.replace(R.id.content_frame, fragment);
            // commitAllowingStateLoss lets the switch happen after the state is saved, but this
            // change can be lost if the activity is restored from that state.
            ft.commitAllowingStateLoss();
            currentFragment = fragment;
            success = true;
        }

        return success;
    }

    public void downloadFile(String url, DownloadListener listener) {
        if (url == null) {
            if (listener != null) {
                listener.onDownloaded(false, null);
            }
            Utility.showToast(MainActivity.this, R.string.download_failed);
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_downloads");
            file.mkdirs();
            int indexStart = url.lastIndexOf("/") + 1;
            int indexEnd = url.length();
            String fileName = url.substring(indexStart, indexEnd);
            file = new File(file, fileName);

            PackageManager packageManager = getPackageManager();
            // The intent is never started; it only asks the package manager whether any activity
            // handles a PDF at this file URI.
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
            List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
            if (list.size() > 0) {

                // An existing file with the same name is returned as already downloaded, without a
                // network request.
                if (file.exists()) {
                    if (listener != null)
                        listener.onDownloaded(true, file.getAbsolutePath());
                } else
                    new ATDownloadFile(file, listener, url).execute();
            } else {
                Utility.showMessageAlertDialog(this, R.string.not_pdf_viewer, 0, null);
            }
        }
    }

    /**
     * Streams url into file on a background thread behind a non-cancelable horizontal progress
     * dialog, which is created and dismissed on the main thread.
     */
    private class ATDownloadFile extends AsyncTask<Void, Integer, Boolean> {
        private static final int BUFFER_SIZE = 2048;
        final File file;
        final DownloadListener listener;
        final String url;
        ProgressDialog progressDialog;

        public ATDownloadFile(File file, DownloadListener listener, String url) {
            this.file = file;
            this.listener = listener;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The listener gets the path even on failure, and the partial file is then deleted so
            // that the exists() check in downloadFile cannot later reuse it.
            if (listener != null) {
                listener.onDownloaded(result, file.getAbsolutePath());
            }
            progressDialog.dismiss();
            if (!result) {
                file.delete();
                Utility.showToast(MainActivity.this, R.string.download_failed);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            byte[] buf = new byte[BUFFER_SIZE];
            try {
                Internet.Response response = Internet.getInputStreamFromUrl(url);
                // try-with-resources closes both streams, and an IOException while reading or
                // writing turns into a false result.
                try (BufferedInputStream bis = new BufferedInputStream(response.inputStream, BUFFER_SIZE);
                     BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file.getAbsolutePath()), BUFFER_SIZE)) {
                    int totalCount = 0;
                    // A contentLength of 0 or less is treated as unknown, so the bar stays at 0.
                    long size = response.contentLength;
                    while (true) {
                        int cnt = bis.read(buf, 0, BUFFER_SIZE);
                        if (cnt == -1) break;
                        bos.write(buf, 0, cnt);
                        // The 100L factor makes the product long, so it does not overflow int past
                        // 21,474,837 bytes; for example, 2,048 of 10,000 bytes gives 204,800 /
                        // 10,000 = 20 percent.
                        totalCount += cnt;
                        // progress in percent, only when the total size is known
                        if (size > 0)
                            publishProgress((int) (totalCount * 100L / size));
                    }
                    bos.flush();
                }
            } catch (IOException e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }
    }


    /**
     * path is the absolute file path, or null when url was null.
     */
    public interface DownloadListener {
        void onDownloaded(boolean success, String path);
    }
}
