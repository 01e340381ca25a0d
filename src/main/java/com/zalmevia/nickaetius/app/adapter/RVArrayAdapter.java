/*
 * Generic base for the RecyclerView adapters. It keeps the context, the item list and an optional
 * click listener, and it answers item lookup and the count from that list. Holder creation and
 * binding are left to subclasses.
 */
package com.zalmevia.nickaetius.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Base of the list adapters: holds the items and the click listener that the subclasses call.
 */
public abstract class RVArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    /**
     * The caller's list itself, not a copy, so changes to it show on the next count or lookup.
     */
    protected final List<T> items;
    /**
     * Stays null until setOnItemClickListener is called.
     */
    protected OnItemClickListener onItemClickListener;

    public RVArrayAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }
}
