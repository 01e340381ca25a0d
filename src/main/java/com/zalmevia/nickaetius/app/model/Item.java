/*
 * Plain data holder for one feed entry; the constants are the type values that XMLParser compares
 * against and assigns.
 */
package com.zalmevia.nickaetius.app.model;

public class Item {
    public static final String TYPE_MAG = "magazine";
    public static final String TYPE_GAME = "game";
    public static final String TYPE_YOUTUBE = "youtube";
    public long showId;
    public String videoId;
    public String type;
    public String pdf;
    public String title;
    public String showTitle;
    public String showImg;
    public String thumb;
    public String subtitle;
}
