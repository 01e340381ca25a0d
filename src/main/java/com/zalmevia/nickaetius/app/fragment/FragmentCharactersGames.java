/*
 * Shared base for the two carousel screens. onCreateView inflates the characters layout and links
 * a snapping RecyclerView to a parallax background and a carousel layout manager. It fills the
 * list with a CharactersAdapter built from whatever generateItemList returns. A blinking arrow
 * hint runs until a fixed delay hides it. This class registers itself as the adapter's click
 * listener, so subclasses supply only the item list and onItemClick.
 */
package com.zalmevia.nickaetius.app.fragment;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.adapter.CharactersAdapter;
import com.zalmevia.nickaetius.app.adapter.RVArrayAdapter;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.Constants;
import com.zalmevia.nickaetius.app.view.CarouselLayoutManager;
import com.zalmevia.nickaetius.app.view.ParallaxView6;
import com.zalmevia.nickaetius.app.view.SnappingRecyclerView;

import java.util.List;

public abstract class FragmentCharactersGames extends Fragment implements RVArrayAdapter.OnItemClickListener {
    SnappingRecyclerView mRecyclerView;
    CharactersAdapter mAdapter;
    boolean tablet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_characters, container, false);
        tablet = getResources().getBoolean(R.bool.is_tablet);
        mRecyclerView = (SnappingRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSnapEnabled(true);

        ParallaxView6 parallaxView = (ParallaxView6) view.findViewById(R.id.parallaxView);
        parallaxView.setRecyclerView(mRecyclerView);
        parallaxView.setTile(R.drawable.videos_background);

        // Final so the delayed runnable below can hide it.
        final ImageView moreArrow = (ImageView) view.findViewById(R.id.moreArrow);

        // The arrow is only hidden when the delayed task below fires, whether or not the user has
        // scrolled.
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.blink);
        animator.setTarget(moreArrow);
        animator.start();

        CarouselLayoutManager glm = new CarouselLayoutManager(false, mRecyclerView);
        mRecyclerView.setLayoutManager(glm);

        mRecyclerView.setHasFixedSize(true);

        // generateItemList runs synchronously here, so the carousel shows DataStorage as it is
        // when the view is created; an empty list gives an empty carousel.
        mAdapter = new CharactersAdapter(getActivity(), generateItemList());
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // Posted on the RecyclerView's handler; after ARROW_BLINK_TIME milliseconds the hint is
        // gone.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreArrow.setVisibility(View.GONE);
            }
        }, Constants.ARROW_BLINK_TIME);

        // This relies on the layout manager set above, since getLayoutManager would return null if
        // this ran first. The carousel opens at the adapter's MIDDLE position instead of the first
        // item.
        mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.MIDDLE);

        return view;
    }

    /**
     * Called from onCreateView each time the view is built; the list it returns becomes the
     * adapter's data.
     */
    protected abstract List<Item> generateItemList();
}
