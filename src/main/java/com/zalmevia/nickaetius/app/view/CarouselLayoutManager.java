/*
 * A horizontal LinearLayoutManager that can be laid out in reverse; the RecyclerView passed in
 * supplies only its context.
 */
package com.zalmevia.nickaetius.app.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Horizontal layout manager of the carousels.
 */
public class CarouselLayoutManager extends LinearLayoutManager {

    public CarouselLayoutManager(boolean reverseLayout, RecyclerView recyclerView) {
        super(recyclerView.getContext(), HORIZONTAL, reverseLayout);
    }
}
