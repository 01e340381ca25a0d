/*
 * Feeds XML strings to XMLParser as UTF-8 byte streams and checks the Item list that parseItems
 * builds. A null stream or a truncated document must give null rather than an empty list.
 */
package com.zalmevia.nickaetius.app.network;

import com.zalmevia.nickaetius.app.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {

    @Test
    public void readsEachTypesAttributes() {
        List<Item> items = parse("<items>"
                + "<item type='youtube' show_id='7' video_id='v' title='A &amp;amp; B' subtitle='s' show_title='S' show_img='i' video-thumb='t' thumbnail='x'/>"
                + "<item type='magazine' show_id='x' pdf='p' title='M' thumbnail='mt' video-thumb='x'/>"
                + "<item game_name='G' game_image='gi' game_icon='gc' game_play_store='store' show_title='S' show_img='i' video_id='v'/></items>");
        assertEquals(3, items.size());
        Item video = items.get(0), magazine = items.get(1), game = items.get(2);
        assertEquals(7, video.showId);
        assertEquals("v", video.videoId);
        assertEquals("A & B", video.title);
        assertEquals("s", video.subtitle);
        assertEquals("S", video.showTitle);
        assertEquals("i", video.showImg);
        assertEquals("t", video.thumb);
        assertEquals(-1, magazine.showId);
        assertEquals("p", magazine.pdf);
        assertEquals("mt", magazine.thumb);
        assertEquals(Item.TYPE_GAME, game.type);
        assertEquals(-1, game.showId);
        assertEquals("G", game.showTitle);
        assertEquals("gi", game.thumb);
        assertEquals("gc", game.showImg);
        assertEquals("store", game.videoId);
    }

    @Test
    public void noStreamOrABrokenOneGivesNoItems() {
        assertNull(parse(null));
        assertNull(parse("<items><item type='youtube'"));
    }

    private static List<Item> parse(String xml) {
        XMLParser parser = new XMLParser(xml == null ? null : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        parser.parseItems();
        return parser.getParseObject(List.class);
    }
}
