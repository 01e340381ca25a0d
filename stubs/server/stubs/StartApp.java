/*
 * The host's part of the start, which Robolectric plays here: it serves a folder of feeds
 * (-Dfeeds, the sample one by default), launches the app's launcher activity, lets the splash load
 * and wait, starts the activity that it opens and prints what the main screen shows.
 */
package stubs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalmevia.nickaetius.app.MainActivity;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Polls the splash up to 300 times, 100 ms apart with the main looper run each time (about 30
 * seconds), then starts MainActivity with the intent the splash started and binds every adapter
 * position to print its title and subtitle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ContentServer.start(new File(System.getProperty("feeds", "stubs/content")));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Menu:");
            for (int id : new int[]{R.id.tvVideos, R.id.tvGames, R.id.tvMagazines, R.id.tvAbout})
                System.out.println("  " + ((TextView) main.findViewById(id)).getText());
            System.out.println("Items:");
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.title)).getText()
                        + " | " + ((TextView) holder.itemView.findViewById(R.id.subtitle)).getText());
            }
        } finally {
            server.stop(0);
        }
    }
}
