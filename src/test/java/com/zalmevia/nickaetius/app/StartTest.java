/*
 * Tests the splash on served feeds: all three feeds must be loaded into DataStorage.items before
 * the main screen opens, and a feed that fails is simply left out.
 */
package com.zalmevia.nickaetius.app;

import com.zalmevia.nickaetius.app.model.Item;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends ContentTest {

    @Test
    public void splashLoadsTheThreeFeedsWaitsAndOpensTheMainScreen() throws Exception {
        long begin = System.currentTimeMillis();
        assertNotNull(startWithAllFeeds());
        // A 2000 ms wait on the looper clock needs 40 waitFor rounds, each sleeping 50 ms, so it
        // also takes at least 2000 ms of real time.
        assertTrue(System.currentTimeMillis() - begin >= 2000);
        // 4 videos + 3 magazines + 1 game.
        assertEquals(8, DataStorage.items.size());
        assertEquals(3, types().size());
    }

    @Test
    public void aFeedThatFailsIsLeftOutAndTheAppStillOpens() throws Exception {
        serve("videos.xml", VIDEOS, "games.xml", GAMES);
        assertNotNull(start());
        // magazines.xml is not served, which leaves 4 videos + 1 game.
        assertEquals(5, DataStorage.items.size());
        assertTrue(!types().contains(Item.TYPE_MAG));
    }

    private static Set<String> types() {
        Set<String> types = new HashSet<>();
        for (Item item : DataStorage.items)
            types.add(item.type);
        return types;
    }
}
