/*
 * Stand-in for the font library's holder, which no registry serves: it loads the default font and
 * holds it.
 */
package com.pedja1.fontwidget.lib;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHolder {

    public enum Source {
        asset
    }

    private static final TypefaceHolder instance = new TypefaceHolder();
    private Typeface defaultFont;

    public static TypefaceHolder getInstance() {
        return instance;
    }

    public void setDefaultFont(String name, Source source, Context context) {
        defaultFont = Typeface.createFromAsset(context.getAssets(), name);
    }
}
