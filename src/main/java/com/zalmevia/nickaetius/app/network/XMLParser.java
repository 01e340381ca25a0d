/*
 * Turns a downloaded XML feed into a list of Item objects with a SAX parse. parseItems drives the
 * parser with the inner XmlHandler, which builds one Item from the attributes of each item element
 * and collects them; the finished list lands in parseObject for getParseObject to return. Call
 * parseItems first: until a parse succeeds the getters return null.
 */
package com.zalmevia.nickaetius.app.network;

import com.crashlytics.android.Crashlytics;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.Utility;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser {

    private final InputStream inputStream;
    /**
     * Holds the List<Item> from the last successful parseItems call; null until one succeeds.
     */
    private Object parseObject;

    public XMLParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public class XmlHandler extends DefaultHandler{

        private List<Item> items = new ArrayList<>();
        private Item tempItem;
        private StringBuilder builder;

        public List<Item> getItems() {
            return items;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
          builder = new StringBuilder();
            if (qName.equalsIgnoreCase("item")) {
                tempItem = new Item();
                // getIndex gives -1 for an absent attribute and getValue(-1) gives null, so any
                // missing attribute leaves its field null.
                tempItem.type = attributes.getValue(attributes.getIndex("type"));
                tempItem.showId = Utility.parseLong(attributes.getValue(attributes.getIndex("show_id")), -1);
                tempItem.videoId = attributes.getValue(attributes.getIndex("video_id"));
                tempItem.pdf = attributes.getValue(attributes.getIndex("pdf"));
                // The SAX parser already decodes entities in attribute values, so unescapeXml
                // decodes a second level: an attribute written as &amp;amp; arrives as &amp; and
                // ends up as &.
                tempItem.title = StringEscapeUtils.unescapeXml(attributes.getValue(attributes.getIndex("title")));
                tempItem.showImg = attributes.getValue(attributes.getIndex("show_img"));
                tempItem.subtitle = StringEscapeUtils.unescapeXml(attributes.getValue(attributes.getIndex("subtitle")));
                tempItem.showTitle = StringEscapeUtils.unescapeXml(attributes.getValue(attributes.getIndex("show_title")));

                // Any type other than magazine or youtube, a missing one included, falls to the
                // game branch, which overwrites showTitle, showImg and videoId from the game_*
                // attributes and forces type to game.
                if (Item.TYPE_MAG.equals(tempItem.type))
                    tempItem.thumb = attributes.getValue(attributes.getIndex("thumbnail"));
                else if (Item.TYPE_YOUTUBE.equals(tempItem.type))
                    tempItem.thumb = attributes.getValue(attributes.getIndex("video-thumb"));
                else { // game
                    tempItem.showTitle = StringEscapeUtils.unescapeXml(attributes.getValue(attributes.getIndex("game_name")));
                    tempItem.thumb = attributes.getValue(attributes.getIndex("game_image"));
                    tempItem.showImg = attributes.getValue(attributes.getIndex("game_icon"));
                    tempItem.videoId = attributes.getValue(attributes.getIndex("game_play_store"));
                    tempItem.type = Item.TYPE_GAME;
                }
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException {
            if (builder != null) {
                builder.append(new String(ch, start, length));
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // An Item is added at each closing item tag, matched case-insensitively, as long as
            // one has been started.
            if (tempItem != null) {
                if (qName.equalsIgnoreCase("item")) {
                    items.add(tempItem);
                }
            }
        }
    }

    public void parseItems() {
        // With a null stream nothing is parsed and parseObject keeps its old value.
        if (isResponseOk()) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                // Never resolve external entities from the downloaded document
                reader.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                XmlHandler saxHandler = new XmlHandler();
                reader.setContentHandler(saxHandler);
            reader.parse(new InputSource(inputStream));
                // The list is stored only after parse returns, so a document that fails midway
                // stores nothing and its partial list is dropped.
                parseObject = saxHandler.getItems();
            } catch (Exception e) {
                // Any failure, malformed XML included, is reported to Crashlytics and not
                // rethrown.
                Crashlytics.logException(e);
            }
        }
    }

    private boolean isResponseOk() {
        return inputStream != null;
    }

    /**
     * The cast is unchecked and returnType only fixes T; a wrong type shows up as a
     * ClassCastException where the caller assigns the result.
     */
    public <T> T getParseObject(Class<T> returnType) {
        return (T) parseObject;
    }

    public <T> T getParseObject() {
        return (T) parseObject;
    }
}
