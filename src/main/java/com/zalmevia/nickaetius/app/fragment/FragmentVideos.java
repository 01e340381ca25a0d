/*
 * Videos screen for one show, or for every item when the show id is negative. It reads the id from
 * its arguments, filters the DataStorage items, and lays them out in a right-to-left horizontal
 * list. Tablets with more than one item get two staggered rows instead. A blinking arrow hint
 * disappears on scroll, at once on a phone whose list fits, or after a fixed delay. Taps dispatch
 * by item type to the YouTube player, the external PDF flow, or Utility.playGame. The PDF helpers
 * download through MainActivity first, as the magazines screen does.
 */
package com.zalmevia.nickaetius.app.fragment;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevia.nickaetius.app.DataStorage;
import com.zalmevia.nickaetius.app.MainActivity;
import com.zalmevia.nickaetius.app.PDFViewerActivity;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.YouTubePlayerActivity;
import com.zalmevia.nickaetius.app.adapter.RVArrayAdapter;
import com.zalmevia.nickaetius.app.adapter.VideosAdapter;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.Constants;
import com.zalmevia.nickaetius.app.utility.Utility;
import com.zalmevia.nickaetius.app.view.ParallaxView5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideos extends Fragment implements RVArrayAdapter.OnItemClickListener {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String INTENT_EXTRA_SHOW_ID = "show_id";

    private RecyclerView mRecyclerView;
    /**
     * Copied from the arguments on each onCreateView and read by generateItemList.
     */
    public long showId;

    /**
     * This is how the show id reaches the fragment. onCreateView reads the id back from these
     * arguments, so it expects them to be present.
     */
    public static FragmentVideos newInstance(long showId) {
        FragmentVideos fragmentVideos = new FragmentVideos();
        Bundle args = new Bundle();
        args.putLong(INTENT_EXTRA_SHOW_ID, showId);
        fragmentVideos.setArguments(args);
        return fragmentVideos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before generateItemList below, which filters on this field.
        showId = getArguments().getLong(INTENT_EXTRA_SHOW_ID);
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        final boolean tablet = getResources().getBoolean(R.bool.is_tablet);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), 10000, mRecyclerView.getPaddingBottom());

        // Built before the layout manager is chosen, because the list's size decides between grid
        // and list.
        List<Item> items = generateItemList();

        ParallaxView5 parallaxView = (ParallaxView5) view.findViewById(R.id.parallaxView);
        parallaxView.setRecyclerView(mRecyclerView);
        parallaxView.setTile(R.drawable.background_first);
        parallaxView.setTile2(R.drawable.background_new);

        final ImageView moreArrow = (ImageView) view.findViewById(R.id.moreArrow);
        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.blink);
        animator.setTarget(moreArrow);
        animator.start();
        // Any real scroll hides the hint; zero-delta callbacks after layout changes leave it
        // visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) moreArrow.setVisibility(View.GONE);
            }
        });

        // A single item uses the linear list even on tablets, so it never lands in a two-row grid.
        // For example, 1 item on a tablet gives a LinearLayoutManager, while 2 items give two
        // staggered rows reversed to start at the right.
        if (tablet && items.size() > 1) {
            StaggeredGridLayoutManager glm = new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL);
            glm.setReverseLayout(true);
            glm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            glm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(glm);
        } else {
            LinearLayoutManager glm = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true);
            mRecyclerView.setLayoutManager(glm);
        }
        VideosAdapter.Decorator decorator = new VideosAdapter.Decorator();
        mRecyclerView.addItemDecoration(decorator);

        mRecyclerView.setHasFixedSize(true);

        VideosAdapter mVideosAdapter = new VideosAdapter(getActivity(), items);
        mVideosAdapter.setHasStableIds(true);
        mVideosAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mVideosAdapter);

        // Runs after the first layout pass: phones hide the hint when the list cannot scroll, and
        // tablets wait for the timeout.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!Utility.isRecyclerScrollable(mRecyclerView) && !tablet) moreArrow.setVisibility(View.GONE);
            }
        });

        // Hides the hint after ARROW_BLINK_TIME no matter what.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreArrow.setVisibility(View.GONE);
            }
        }, Constants.ARROW_BLINK_TIME);

        return view;
    }

    /**
     * A negative showId copies all stored items; otherwise only exact matches are kept. For
     * example, showId 4 over items with showIds 4, 7, 4 keeps the first and third.
     */
    private List<Item> generateItemList() {
        List<Item> items = new ArrayList<>();
        if (DataStorage.items != null && !DataStorage.items.isEmpty()) {
            if (showId < 0) items.addAll(DataStorage.items);
            else for (Item item : DataStorage.items) {
                if (item.showId == showId)
                    items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Types other than youtube, magazine and game, including null, match no branch, so the tap
        // does nothing. Magazines open in the external viewer directly.
        if("youtube".equals(((Item) item).type))
            YouTubePlayerActivity.start(getActivity(), ((Item) item).videoId);
        else if("magazine".equals(((Item) item).type))
            viewPdfExternalFile((Item) item);
        else if("game".equals(((Item) item).type))
            Utility.playGame(getActivity(), (Item) item);
    }

    /**
     * Offers both PDF routes: the positive button leads to PDFViewerActivity and the negative one
     * to an external app.
     */
    private void choosePdfViewer(final Item item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.choose_pdf_viewer));
        builder.setPositiveButton(R.string.internal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewPdfInternal(item);
            }
        });
        builder.setNegativeButton(R.string.external, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewPdfExternalFile(item);
            }
        });
        builder.show();
    }

    private void viewPdfInternal(Item item) {
        ((MainActivity) getActivity()).downloadFile(item.pdf, new MainActivity.DownloadListener() {
            @Override
            public void onDownloaded(boolean success, String file) {
                // Starts the in-app viewer with the downloaded path under "url", but only if the
                // download succeeded and the fragment is still attached.
                if (success && isAdded()) startActivity(new Intent(getActivity(), PDFViewerActivity.class).putExtra("url", file));
            }
        });
    }

    private void viewPdfExternalFile(Item item) {
        ((MainActivity) getActivity()).downloadFile(item.pdf, new MainActivity.DownloadListener() {
            @Override
            public void onDownloaded(boolean success, String file) {
                // isAdded keeps startActivity from running on a detached fragment. The file URI is
                // typed application/pdf and always offered through a chooser.
                if (success && isAdded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(file)), "application/pdf");
                    startActivity(Intent.createChooser(intent, null));
                }
            }
        });
    }
}
