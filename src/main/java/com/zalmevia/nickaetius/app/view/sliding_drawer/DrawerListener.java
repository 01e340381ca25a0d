/*
 * Callbacks for a drawer's scroll start and end and for its opening and closing.
 */
package com.zalmevia.nickaetius.app.view.sliding_drawer;

public interface DrawerListener {
    void onScrollStarted();

    void onScrollEnded();

    void onDrawerOpened();

    void onDrawerClosed();
}
