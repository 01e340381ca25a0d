/*
 * Tests the magazine click path on the served feeds. A magazine with a downloadable PDF ends in a
 * chooser for a PDF viewer, and having no viewer gives the not_pdf_viewer dialog. A missing
 * address or a failed download gives the download_failed toast and starts nothing. start(boolean)
 * decides whether the package manager knows a PDF viewer, and clickMagazine opens a menu entry's
 * list and clicks a magazine by its title.
 */
package com.zalmevia.nickaetius.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmevia.nickaetius.app.adapter.RVArrayAdapter;
import com.zalmevia.nickaetius.app.model.Item;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MagazineTest extends ContentTest {

    /**
     * The bytes served as m1.pdf, which the first test compares with the downloaded file.
     */
    private static final String PDF = "%PDF-1.4 test";

    @Test
    public void magazineClickDownloadsThePdfAndOpensItInAPdfApp() throws Exception {
        final MainActivity main = start(true);
        clickMagazine(main, R.id.tvMagazines, "Mag 1");
        // The download finishes after the click, so the test keeps driving the looper until an
        // activity is started.
        Intent chooser = waitFor(new Supplier<Intent>() {
            @Override
            public Intent get() {
                return shadowOf(main).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real VIEW intent in EXTRA_INTENT; that intent's type and data URI
        // point at the saved file.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        File file = new File(view.getData().getPath());
        assertEquals("app_downloads", file.getParentFile().getName());
        assertEquals(PDF, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void withoutAPdfAppAMessageShows() throws Exception {
        MainActivity main = start(false);
        clickMagazine(main, R.id.tvMagazines, "Mag 1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.not_pdf_viewer), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noAddressOrAFailedDownloadShowsDownloadFailedAndOpensNothing() throws Exception {
        MainActivity main = start(true);
        // Mag 3 has no pdf attribute, so the click fails at once from both the magazines list and
        // the logo list, and the toast is checked without waiting.
        for (int list : new int[]{R.id.tvMagazines, R.id.ivLogo}) {
            clickMagazine(main, list, "Mag 3");
            assertEquals(main.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
            // Clears the toast so the logo round cannot pass on the toast left by the magazines
            // round.
            ShadowToast.reset();
        }
        // missing.pdf was never written, so the server cannot return it and the failure arrives
        // later, which is why waitFor is used here.
        clickMagazine(main, R.id.tvMagazines, "Mag 2");
        assertEquals(main.getString(R.string.download_failed), waitFor(new Supplier<String>() {
            @Override
            public String get() {
                return ShadowToast.getTextOfLatestToast();
            }
        }));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Nothing may be left under the public Downloads directory for the failed file.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_downloads/missing.pdf").exists());
    }

    private MainActivity start(boolean pdfApp) throws Exception {
        if (pdfApp) {
            // Registers a component with an ACTION_VIEW filter for application/pdf, so that a PDF
            // handler can be resolved.
            ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.ViewerActivity");
            ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            packageManager.addActivityIfNotPresent(viewer);
            packageManager.addIntentFilterForActivity(viewer, new IntentFilter(Intent.ACTION_VIEW, "application/pdf"));
        }
        serve("videos.xml", VIDEOS, "magazines.xml", MAGAZINES, "games.xml", GAMES, "m1.pdf", PDF);
        return start();
    }

    /**
     * Opens the list of the menu entry and clicks the magazine with that title.
     */
    private static void clickMagazine(MainActivity main, int entry, String title) {
        // The second argument is a show id (FragmentsTest passes 3 to list one show's items); the
        // unfiltered lists here use -1.
        main.changeFragment(entry, -1);
        // Runs the queued fragment transaction now, so the new fragment's view exists before the
        // lookup below.
        main.getFragmentManager().executePendingTransactions();
        RecyclerView list = (RecyclerView) main.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.recyclerView);
        RVArrayAdapter<Item> adapter = (RVArrayAdapter<Item>) list.getAdapter();
        // Clicks every item with that title, each through a freshly bound holder so the adapter's
        // click handling is attached.
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (title.equals(adapter.getItem(i).title))
                bind(list, i).itemView.performClick();
    }
}
