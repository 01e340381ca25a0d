/*
 * Games screen: it keeps only DataStorage items whose type is exactly "game", in their stored
 * order, and starts the tapped one through Utility.playGame.
 */
package com.zalmevia.nickaetius.app.fragment;

import android.os.Bundle;

import com.zalmevia.nickaetius.app.DataStorage;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class FragmentGames extends FragmentCharactersGames {

    public static FragmentGames newInstance() {
        FragmentGames fragmentGames = new FragmentGames();
        Bundle args = new Bundle();
        fragmentGames.setArguments(args);
        return fragmentGames;
    }

    protected List<Item> generateItemList() {
        List<Item> items = new ArrayList<>();
        if (DataStorage.items != null && !DataStorage.items.isEmpty()) {
            for (Item item : DataStorage.items) {
                // The constant comes first in equals, so an item with a null type is skipped
                // rather than throwing.
                if ("game".equals(item.type))
                    items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onItemClick(Object item, int position) {
        Utility.playGame(getActivity(), (Item) item);
    }
}
