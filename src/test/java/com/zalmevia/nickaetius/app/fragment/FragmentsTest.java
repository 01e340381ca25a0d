/*
 * Tests fragments and views with no served feeds. Each test sets the static DataStorage.items list
 * directly and checks the lists the fragments build from it. Other tests check CharactersAdapter's
 * wrap-around positions, ParallaxView6's tiling and the tablet layout of the main list. Because
 * DataStorage.items is static, each test that reads it assigns it first.
 */
package com.zalmevia.nickaetius.app.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zalmevia.nickaetius.app.DataStorage;
import com.zalmevia.nickaetius.app.MainActivity;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.adapter.CharactersAdapter;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.view.ParallaxView6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FragmentsTest {

    /**
     * An item with only type and showId set; a null type is allowed.
     */
    private static Item item(String type, long showId) {
        Item item = new Item();
        item.type = type;
        item.showId = showId;
        return item;
    }

    @Test
    public void showsGiveOneCardPerShowTheLastItemOfEach() {
        // first and last share show 3, the item with showId -1 belongs to no show, and other is a
        // game of show 5.
        Item first = item(Item.TYPE_YOUTUBE, 3), last = item(Item.TYPE_YOUTUBE, 3), other = item(Item.TYPE_GAME, 5);
        DataStorage.items = new ArrayList<>(Arrays.asList(first, last, item(Item.TYPE_YOUTUBE, -1), other));
        List<Item> cards = new FragmentCharacterss().generateItemList();
        assertEquals(2, cards.size());
        // One card per show whatever the item's type, with none for -1; of show 3's two items the
        // later one is kept.
        assertTrue(cards.contains(last) && cards.contains(other));
    }

    @Test
    public void gamesMagazinesAndAShowsItemsAreTakenFromStorage() {
        Item game = item(Item.TYPE_GAME, -1);
        // The list holds two magazines (one of show 3 and one of no show), three items of show 3
        // (a video, a magazine and one with no type) and one game.
        DataStorage.items = new ArrayList<>(Arrays.asList(item(Item.TYPE_YOUTUBE, 3), item(Item.TYPE_MAG, 3), game, item(null, 3), item(Item.TYPE_MAG, -1)));
        assertEquals(Collections.singletonList(game), new FragmentGames().generateItemList());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Magazines are picked by type alone, so both count.
        main.changeFragment(R.id.tvMagazines, -1);
        assertEquals(2, list(main).getAdapter().getItemCount());
        main.changeFragment(R.id.ivLogo, 3);
        // ivLogo with show 3 lists every item of that show whatever its type, which gives 3.
        assertEquals(3, list(main).getAdapter().getItemCount());
    }

    @Test
    public void charactersAdapterWrapsItsItemsAroundTheMiddle() {
        Item a = item(null, 1), b = item(null, 2), c = item(null, 3);
        CharactersAdapter adapter = new CharactersAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(a, b, c));
        assertEquals(Integer.MAX_VALUE, adapter.getItemCount());
        // MIDDLE is a multiple of the three items, so position MIDDLE maps to the first item.
        assertEquals(0, adapter.MIDDLE % 3);
        assertTrue(Integer.MAX_VALUE / 2 - adapter.MIDDLE < 3);
        assertSame(a, adapter.getItem(adapter.MIDDLE));
        // MIDDLE + 4 is 1 past a multiple of 3, which gives b; MIDDLE - 1 is 2 past one, which
        // gives c.
        assertSame(b, adapter.getItem(adapter.MIDDLE + 4));
        assertSame(c, adapter.getItem(adapter.MIDDLE - 1));
        CharactersAdapter empty = new CharactersAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Item>());
        // With no items the count is 0 rather than Integer.MAX_VALUE, and MIDDLE is 0.
        assertEquals(0, empty.getItemCount());
        assertEquals(0, empty.MIDDLE);
    }

    @Test
    public void showsBackgroundRepeatsItsTileAcrossTheWholeView() {
        ParallaxView6 background = new ParallaxView6(RuntimeEnvironment.getApplication());
        background.setTile(Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565));
        background.layout(0, 0, 1000, 100);
        final RectF drawn = new RectF();
        // A canvas that keeps nothing but the union of every destination rectangle passed to
        // drawBitmap.
        background.draw(new Canvas(Bitmap.createBitmap(1000, 100, Bitmap.Config.RGB_565)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.union(dst);
            }
        });
        // The 10 x 10 tiles together must cover the whole 1000 x 100 view, no more and no less.
        assertEquals(new RectF(0, 0, 1000, 100), drawn);
    }

    @Test
    @Config(qualifiers = "+sw600dp")
    public void aTabletListsMoreThanOneItemInTwoRowsAndHidesTheArrowAfterItsTime() {
        DataStorage.items = new ArrayList<>(Arrays.asList(item(Item.TYPE_YOUTUBE, 1), item(Item.TYPE_GAME, -1)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView.LayoutManager layout = list(main).getLayoutManager();
        // Two items give a staggered grid with span count 2, the two rows of the test's name.
        assertEquals(2, ((StaggeredGridLayoutManager) layout).getSpanCount());
        View arrow = main.findViewById(R.id.moreArrow);
        // The arrow is still shown after 1000 ms and gone by 2200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, arrow.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, arrow.getVisibility());

        DataStorage.items = new ArrayList<>(Collections.singletonList(item(Item.TYPE_YOUTUBE, 1)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single item gets a plain LinearLayoutManager instead; StaggeredGridLayoutManager is
        // not a LinearLayoutManager, so this check tells the two apart.
        assertTrue(list(main).getLayoutManager() instanceof LinearLayoutManager);
    }

    private static RecyclerView list(MainActivity main) {
        // Runs queued fragment transactions so content_frame already holds the fragment.
        main.getFragmentManager().executePendingTransactions();
        return (RecyclerView) main.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.recyclerView);
    }
}
