/*
 * Magazines screen: it shows DataStorage items of type "magazine" in a right-to-left horizontal
 * list, with two rows on tablets, over a parallax background. A blinking arrow hint hides on the
 * first scroll, at once when a phone list cannot scroll, or after a fixed delay. Tapping a
 * magazine asks MainActivity to download its PDF. Once the download succeeds and the fragment is
 * still attached, the file opens in an external app through a chooser. The same download step can
 * instead feed PDFViewerActivity, and choosePdfViewer offers both routes in a dialog.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevia.nickaetius.app.DataStorage;
import com.zalmevia.nickaetius.app.MainActivity;
import com.zalmevia.nickaetius.app.PDFViewerActivity;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.adapter.MagazinesAdapter;
import com.zalmevia.nickaetius.app.adapter.RVArrayAdapter;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.Constants;
import com.zalmevia.nickaetius.app.utility.Utility;
import com.zalmevia.nickaetius.app.view.ParallaxView6;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentMagazines extends Fragment implements RVArrayAdapter.OnItemClickListener {
    RecyclerView mRecyclerView;
    MagazinesAdapter mMagazinesAdapter;
    boolean tablet;

    public static FragmentMagazines newInstance() {
        return new FragmentMagazines();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the characters layout, so that layout must hold recyclerView, parallaxView and
        // moreArrow ids of the types cast below.
        View view = inflater.inflate(R.layout.fragment_characters, container, false);
        tablet = getResources().getBoolean(R.bool.is_tablet);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Only the horizontal padding changes: left comes from magazines_padding_left and right
        // from menu_width, while top and bottom keep the layout's values.
        mRecyclerView.setPadding(getResources().getDimensionPixelOffset(R.dimen.magazines_padding_left), mRecyclerView.getPaddingTop(),
                getResources().getDimensionPixelOffset(R.dimen.menu_width), mRecyclerView.getPaddingBottom());

        ParallaxView6 parallaxView = (ParallaxView6) view.findViewById(R.id.parallaxView);
        parallaxView.setRecyclerView(mRecyclerView);
        parallaxView.setTile(R.drawable.background_magazines);

        final ImageView moreArrow = (ImageView) view.findViewById(R.id.moreArrow);

        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.blink);
        animator.setTarget(moreArrow);
        animator.start();
        // Any real scroll movement hides the hint. Callbacks with both deltas zero, which
        // RecyclerView sends after layout changes, leave it visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) moreArrow.setVisibility(View.GONE);
            }
        });

        // Both managers use reverse layout, so the first item sits at the right end and the list
        // scrolls leftward. Tablets get two rows through a GridLayoutManager with span count 2.
        if (tablet) {
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, true);
            mRecyclerView.setLayoutManager(glm);
        } else {
            LinearLayoutManager glm = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true);
            mRecyclerView.setLayoutManager(glm);
        }
        MagazinesAdapter.Decorator decorator = new MagazinesAdapter.Decorator();
        mRecyclerView.addItemDecoration(decorator);

        mRecyclerView.setHasFixedSize(true);

        // Items are gathered once here; later changes to DataStorage.items appear only when the
        // view is recreated.
        mMagazinesAdapter = new MagazinesAdapter(getActivity(), generateItemList());
        mMagazinesAdapter.setHasStableIds(true);
        mMagazinesAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mMagazinesAdapter);

        // Posted so it runs after the first layout pass, when scrollability can be measured. On
        // phones, a list that fits on screen hides the arrow at once; tablets keep it until the
        // timeout.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!Utility.isRecyclerScrollable(mRecyclerView) && !tablet) moreArrow.setVisibility(View.GONE);
            }
        });

        // Whatever else happens, the hint is hidden after ARROW_BLINK_TIME.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreArrow.setVisibility(View.GONE);
            }
        }, Constants.ARROW_BLINK_TIME);

        return view;
    }

    /**
     * Filters by exact type match and keeps the stored order; null or empty storage gives an empty
     * list.
     */
    private List<Item> generateItemList() {
        List<Item> items = new ArrayList<>();
        if (DataStorage.items != null && !DataStorage.items.isEmpty()) {
            for (Item item : DataStorage.items) {
                if ("magazine".equals(item.type))
                    items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Goes straight to the external viewer without asking which viewer to use.
        viewPdfExternalFile((Item) item);
    }

    /**
     * Shows a dialog with two buttons: positive opens the in-app viewer and negative the external
     * one. Dismissing the dialog does nothing.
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
                // isAdded guards against a callback that arrives after the fragment has left its
                // activity, when startActivity would throw. The downloaded path goes to
                // PDFViewerActivity under the "url" extra.
                if (success && isAdded())
                    startActivity(new Intent(getActivity(), PDFViewerActivity.class).putExtra("url", file));
            }
        });
    }

    /**
     * Both viewer routes go through MainActivity.downloadFile, so the host activity must be a
     * MainActivity for the cast to hold.
     */
    private void viewPdfExternalFile(Item item) {
        ((MainActivity) getActivity()).downloadFile(item.pdf, new MainActivity.DownloadListener() {
            @Override
            public void onDownloaded(boolean success, String file) {
                if (success && isAdded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Builds a file URI for the downloaded path and tags it application/pdf so
                    // that PDF-capable apps are offered. createChooser with a null title makes the
                    // system show the picker every time.
                    intent.setDataAndType(Uri.fromFile(new File(file)), "application/pdf");
                    startActivity(Intent.createChooser(intent, null));
                }
            }
        });
    }
}
