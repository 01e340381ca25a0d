/*
 * Characters screen: it builds one carousel entry per distinct show from the shared DataStorage
 * items. When an entry is tapped, it asks MainActivity to switch fragments, passing that item's
 * show id.
 */
package com.zalmevia.nickaetius.app.fragment;

import android.os.Bundle;

import com.zalmevia.nickaetius.app.DataStorage;
import com.zalmevia.nickaetius.app.MainActivity;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.model.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCharacterss extends FragmentCharactersGames {

    public static FragmentCharacterss newInstance() {
        FragmentCharacterss fragmentCharacters = new FragmentCharacterss();
        Bundle args = new Bundle();
        fragmentCharacters.setArguments(args);
        return fragmentCharacters;
    }

    /**
     * Deduplicates by showId, and a later item with the same id replaces an earlier one. For
     * example, showIds 3, 5, 3, -1 yield two entries, and the 3 entry is the third item. Items
     * with showId -1 are skipped, and HashMap value order sets the carousel order.
     */
    protected List<Item> generateItemList() {
        List<Item> items = new ArrayList<>();
        if (DataStorage.items != null && !DataStorage.items.isEmpty()) {
            HashMap<Long, Item> map = new HashMap<>();
            for (Item item : DataStorage.items) {
                if (item.showId != -1)
                    map.put(item.showId, item);
            }
            items.addAll(map.values());
        }
        return items;
    }

    @Override
    public void onItemClick(Object item, int position) {
        ((MainActivity) getActivity()).changeFragment(R.id.ivLogo, ((Item) item).showId);
    }
}
