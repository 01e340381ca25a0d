/*
 * Base for the Robolectric tests that run the app on feed data. Each test writes XML feeds and a
 * thumbnail into a temporary folder, and ContentServer serves that folder. start then launches
 * SplashActivity and waits for the MainActivity intent it starts. waitFor advances the main
 * looper's clock and also sleeps in real time, so delayed tasks and background work can both
 * finish.
 */
package com.zalmevia.nickaetius.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import stubs.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Feeds that the tests write, served by the content stand-in, and the app started on them from
 * its launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class ContentTest {

    protected static final String URL = "http://content.example/";
    /**
     * Four videos: v1 and v2 belong to show 1, v3 to show 2, and v4 has no show_id. Only v1 and v2
     * have a video-thumb, and v1's title holds an escaped ampersand.
     */
    protected static final String VIDEOS = "<items>"
            + "<item type='youtube' show_id='1' video_id='v1' title='Ep &amp; 1' show_title='Show A' show_img='" + URL + "a.png' video-thumb='" + URL + "a.png'/>"
            + "<item type='youtube' show_id='1' video_id='v2' title='Ep 2' show_title='Show A' show_img='" + URL + "a.png' video-thumb='" + URL + "a.png'/>"
            + "<item type='youtube' show_id='2' video_id='v3' title='Ep 3' show_title='Show B' show_img='" + URL + "a.png'/>"
            + "<item type='youtube' video_id='v4' title='Song' show_title='Songs'/></items>";
    /**
     * Mag 1's PDF exists only when a test writes m1.pdf. missing.pdf is never written, so Mag 2's
     * download fails, and Mag 3 has no PDF address at all.
     */
    protected static final String MAGAZINES = "<items>"
            + "<item type='magazine' title='Mag 1' subtitle='Spring' pdf='" + URL + "m1.pdf' thumbnail='" + URL + "a.png'/>"
            + "<item type='magazine' title='Mag 2' pdf='" + URL + "missing.pdf'/>"
            + "<item type='magazine' title='Mag 3'/></items>";
    /**
     * One game whose store link is the address the game tests expect a click to open.
     */
    protected static final String GAMES = "<items><item type='game' game_name='Game 1' game_image='" + URL + "a.png'"
            + " game_play_store='https://store.example/game1'/></items>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Null in tests that never call serve; stopServer checks for that.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    /**
     * Serves the given files (name, content, name, content…) and a thumbnail a.png.
     */
    protected void serve(String... files) throws Exception {
        // Arguments come in name, content pairs: serve("videos.xml", VIDEOS) writes one file.
        for (int i = 0; i < files.length; i += 2)
            Files.write(new File(folder.getRoot(), files[i]).toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        // A blank 40 x 30 PNG that the feeds' image addresses point at.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "a.png"));
        server = ContentServer.start(folder.getRoot());
    }

    /**
     * Launches the splash and returns the main screen that it opens.
     */
    protected MainActivity start() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(new Supplier<Intent>() {
            @Override
            public Intent get() {
                return shadowOf(splash).getNextStartedActivity();
            }
        });
        // Building MainActivity from the splash's own intent passes along any extras that intent
        // carries.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected MainActivity startWithAllFeeds() throws Exception {
        serve("videos.xml", VIDEOS, "magazines.xml", MAGAZINES, "games.xml", GAMES);
        return start();
    }

    /**
     * Runs the main looper, and its clock, until the value is there (not null, not false).
     */
    protected static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Runs up to 200 rounds, and each round advances the looper clock 50 ms and sleeps 50 ms
        // of real time. A timeout therefore takes at least 10 seconds on both clocks.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T result = value.get();
            // Boolean.FALSE counts as not ready yet, so a Supplier<Boolean> can wait on a
            // condition.
            if (result != null && !Boolean.FALSE.equals(result))
                return result;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A bound holder of the list's item at the position, as the list binds it.
     */
    protected static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a new holder of the position's view type and binds it directly, with no layout
        // pass; each call returns a different holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
