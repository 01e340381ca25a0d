/*
 * Tests the main screen on the served feeds through clicks on its views. It covers the menu
 * entries and the fragment each puts in content_frame, and the full list with its icons, titles
 * and thumbnails. It also covers the show carousel and the list a card opens, game and video
 * clicks, the About text and the player's URL. The helpers idle the main looper after a click so
 * that fragment transactions run, then fetch the fragment shown or its recyclerView. thumbnail
 * waits for an image load.
 */
package com.zalmevia.nickaetius.app;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.nickaetius.app.adapter.CharactersAdapter;
import com.zalmevia.nickaetius.app.fragment.FragmentAbout;
import com.zalmevia.nickaetius.app.fragment.FragmentCharacterss;
import com.zalmevia.nickaetius.app.fragment.FragmentGames;
import com.zalmevia.nickaetius.app.fragment.FragmentMagazines;
import com.zalmevia.nickaetius.app.fragment.FragmentVideos;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.view.CarouselLayoutManager;
import com.zalmevia.nickaetius.app.view.sliding_drawer.SlidingDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ContentTest {

    @Test
    public void menuOpensAtStartTurnsItsArrowAndItsEntriesSwapTheFragment() throws Exception {
        MainActivity main = startWithAllFeeds();
        ImageView arrow = (ImageView) main.findViewById(R.id.ivMenuArrow);
        // The menu is open at start, and its arrow is not turned.
        assertEquals(0f, arrow.getRotation(), 0f);
        Fragment all = shown(main);
        assertTrue(all instanceof FragmentVideos);
        // Clicking the entry already shown leaves the same fragment instance in place.
        assertSame(all, click(main, R.id.ivLogo));
        Fragment shows = click(main, R.id.tvVideos);
        assertTrue(shows instanceof FragmentCharacterss);
        assertSame(shows, click(main, R.id.tvVideos));
        assertTrue(click(main, R.id.tvGames) instanceof FragmentGames);
        assertTrue(click(main, R.id.tvMagazines) instanceof FragmentMagazines);
        assertTrue(click(main, R.id.tvAbout) instanceof FragmentAbout);
        assertTrue(click(main, R.id.ivLogo) instanceof FragmentVideos);
        ((SlidingDrawer) main.findViewById(R.id.menu)).close();
        assertEquals(180f, arrow.getRotation(), 0f);
    }

    @Test
    public void logoListsEveryItemWithItsTypeTitlesAndThumbnail() throws Exception {
        MainActivity main = startWithAllFeeds();
        // The logo list is unfiltered: showId is -1 and there is one row per stored item.
        assertEquals(-1, ((FragmentVideos) shown(main)).showId);
        RecyclerView list = list(main);
        assertEquals(DataStorage.items.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < DataStorage.items.size(); i++) {
            Item item = DataStorage.items.get(i);
            View view = bind(list, i).itemView;
            // Magazines and games each have their own icon. Any other item counts as a video when
            // its showId is above 0 and as music otherwise.
            int icon = Item.TYPE_MAG.equals(item.type) ? R.drawable.type_magazine : Item.TYPE_GAME.equals(item.type) ? R.drawable.type_game
                    : item.showId > 0 ? R.drawable.type_video : R.drawable.type_music;
            assertEquals(icon, shadowOf(((ImageView) view.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
            // Magazine rows show the item's title; all other rows show its showTitle.
            String title = Item.TYPE_MAG.equals(item.type) ? item.title : item.showTitle;
            assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
            // Only items with a thumbnail address wait for an image, since a row without one would
            // make waitFor time out.
            if (item.thumb != null)
                assertNotNull(thumbnail(view));
        }
    }

    @Test
    public void videosEntryShowsOneCardPerShowFromTheMiddleAndACardOpensItsShow() throws Exception {
        MainActivity main = startWithAllFeeds();
        RecyclerView list = list(click(main, R.id.tvVideos));
        CharactersAdapter adapter = (CharactersAdapter) list.getAdapter();
        // REAL_COUNT is the number of shows, two in VIDEOS; the adapter's own count is far larger
        // so that the carousel can wrap.
        assertEquals(2, adapter.REAL_COUNT);
        assertTrue(list.getLayoutManager() instanceof CarouselLayoutManager);
        // The carousel starts scrolled to MIDDLE, not to position 0.
        assertEquals(adapter.MIDDLE, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        Item show = adapter.getItem(adapter.MIDDLE);
        View card = bind(list, adapter.MIDDLE).itemView;
        assertNotNull(thumbnail(card));
        card.performClick();
        FragmentVideos videos = (FragmentVideos) shown(main);
        assertEquals(show.showId, videos.showId);
        // Show 1 has v1 and v2 and show 2 has only v3, so the opened list holds 2 or 1 items
        // depending on which show sits at MIDDLE.
        assertEquals(show.showId == 1 ? 2 : 1, list(videos).getAdapter().getItemCount());
    }

    @Test
    public void aCardReboundBeforeItsImageArrivesDoesNotGetIt() throws Exception {
        // Serves only a.png, because this test builds its adapter by hand instead of starting the
        // app.
        serve();
        Item pictured = new Item(), plain = new Item();
        pictured.showImg = URL + "a.png";
        CharactersAdapter adapter = new CharactersAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(pictured, plain));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // card is bound to the pictured item, which starts its image load; other is bound to the
        // same item, and the test waits for its load below.
        RecyclerView.ViewHolder card = bind(list, 0);
        View other = bind(list, 0).itemView;
        // card is rebound to the item without an image before any load can finish.
        adapter.bindViewHolder(card, 1);
        thumbnail(other);
        // The image loaded for card's first binding must not reach card after it has been rebound.
        assertNull(((ImageView) card.itemView.findViewById(R.id.ivThumb)).getDrawable());
    }

    @Test
    public void gamesEntryOpensTheGamesStorePage() throws Exception {
        MainActivity main = startWithAllFeeds();
        RecyclerView list = list(click(main, R.id.tvGames));
        assertEquals(1, ((CharactersAdapter) list.getAdapter()).REAL_COUNT);
        bind(list, 0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The game's game_play_store link in GAMES is the URI of the started VIEW intent.
        assertEquals(Uri.parse("https://store.example/game1"), intent.getData());
    }

    @Test
    public void itemClickInTheListPlaysAVideoOrOpensAGame() throws Exception {
        MainActivity main = startWithAllFeeds();
        RecyclerView list = list(main);
        for (int i = 0; i < DataStorage.items.size(); i++) {
            Item item = DataStorage.items.get(i);
            // Magazine clicks download a PDF and are covered in MagazineTest.
            if (Item.TYPE_MAG.equals(item.type))
                continue;
            bind(list, i).itemView.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (Item.TYPE_YOUTUBE.equals(item.type))
                assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
            else
                assertEquals(Uri.parse("https://store.example/game1"), intent.getData());
        }
    }

    @Test
    public void aboutEntryShowsTheAboutText() throws Exception {
        MainActivity main = startWithAllFeeds();
        View about = click(main, R.id.tvAbout).getView();
        // The About text is the second child of the fragment's root view.
        assertEquals(main.getString(R.string.about_text), ((TextView) ((ViewGroup) about).getChildAt(1)).getText().toString());
    }

    @Test
    public void playerPlaysTheVideoItIsStartedWith() {
        // No feeds are needed, because MainActivity only serves as the context that starts the
        // player.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        YouTubePlayerActivity.start(main, "v1");
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The player's WebView is the only view under android.R.id.content, since setContentView
        // was given it directly.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/v1?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    private static Fragment shown(MainActivity main) {
        // Runs queued tasks, including fragment transactions, before content_frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Fragment click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shown(main);
    }

    private static RecyclerView list(MainActivity main) {
        return list(shown(main));
    }

    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    private static Object thumbnail(final View item) throws InterruptedException {
        return waitFor(new Supplier<Object>() {
            @Override
            public Object get() {
                // Null until an image load sets a drawable, which keeps waitFor going.
                return ((ImageView) item.findViewById(R.id.ivThumb)).getDrawable();
            }
        });
    }
}
