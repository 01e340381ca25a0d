/*
 * Shows a list of Items as an effectively endless carousel. It reports Integer.MAX_VALUE positions
 * and folds each position back onto the real list with a modulo, and MIDDLE gives a start position
 * that maps to the first item with room to scroll both ways. Each bind sets the title, resets the
 * card to a placeholder and cancels the holder's previous image request. It then starts a new load
 * whose callback swaps the placeholder for the bitmap. Card size is fixed per holder from screen
 * height plus the measured title height.
 */
package com.zalmevia.nickaetius.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.cache.plus.SimpleImageLoader;
import com.android.volley.error.VolleyError;
import com.zalmevia.nickaetius.app.App;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.DisplayManager;
import com.zalmevia.nickaetius.app.utility.Utility;

import java.util.List;

public class CharactersAdapter extends RVArrayAdapter<Item> {

    /**
     * Equals 1073741823, about half of the reported item count, so MIDDLE sits near the centre of
     * the virtual range.
     */
    private static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
    /**
     * List size taken once at construction; getItem and getItemCount both depend on it, so later
     * changes to the list's length are not seen here.
     */
    public final int REAL_COUNT;
    public final int MIDDLE;
    private SimpleImageLoader mImageLoader;
    private int screenWidth;
    private int screenHeight;

    public CharactersAdapter(Context context, List<Item> list) {
        super(context, list);
        DisplayManager dm = new DisplayManager();
        screenWidth = dm.screenWidth;
        screenHeight = dm.screenHeight;
        mImageLoader = new SimpleImageLoader(context, App.get().cacheParams);
        // The cap is the larger of Utility.getMaxImageSize(screenWidth / 3) and 256, so it never
        // falls below 256.
        mImageLoader.setMaxImageSize(Math.max(Utility.getMaxImageSize(screenWidth / 3), 256));

        REAL_COUNT = list.size();
        if (REAL_COUNT > 0) {
            // Rounds down to a multiple of the list size so MIDDLE maps to item 0. With 10 items:
            // 1073741823 % 10 = 3, giving MIDDLE = 1073741820.
            MIDDLE = HALF_MAX_VALUE - (HALF_MAX_VALUE % REAL_COUNT);
        } else {
            // An empty list keeps MIDDLE at 0 and skips the modulo, which would divide by zero.
            MIDDLE = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_characters, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The position here is virtual and can be far beyond the list size; getItem folds it back.
        final Item item = getItem(position);
        final ViewHolder vh = (ViewHolder) viewHolder;
        vh.title.setText(item.showTitle);

        // Holders are recycled, so the previous item's picture is cleared and the placeholder
        // restored before the new load starts.
        vh.ivThumb.setImageDrawable(null);
        vh.itemView.setBackgroundResource(R.drawable.character_placeholder_background);

        // The holder's request for its previous item is dropped, so that late image never lands
        // here.
        if (vh.imageContainer != null)
            vh.imageContainer.cancelRequest();
        // The returned container is stored on the holder so the next bind of this holder can
        // cancel it.
        vh.imageContainer = mImageLoader.get(Utility.sanitizeUrl(item.showImg), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate, boolean isFinished) {
                // A response without a bitmap leaves the placeholder showing.
                if (response == null || response.getBitmap() == null) {
                    return;
                }
                // The placeholder background is removed only once a real bitmap is available.
                vh.itemView.setBackgroundDrawable(null);
                vh.ivThumb.setImageDrawable(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the card returns to the placeholder state set before loading.
                vh.itemView.setBackgroundResource(R.drawable.character_placeholder_background);
                vh.ivThumb.setImageDrawable(null);
            }
        });

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener receives the virtual position, not the index into the list.
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });

        vh.itemView.setTag(R.id.test, item.showId);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the virtual positions, so the same item gets a different id in each repetition
        // of the list.
        return position;
    }

    @Override
    public Item getItem(int position) {
        // With 10 items, position 1073741827 yields item 7.
        return super.getItem(position % REAL_COUNT);
    }

    @Override
    public int getItemCount() {
        // The huge count makes the list appear endless. It is 0 for an empty list, so no position
        // is ever requested then.
        return REAL_COUNT == 0 ? 0 : Integer.MAX_VALUE;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView title;
        ImageLoader.ImageContainer imageContainer;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            title = (TextView) itemView.findViewById(R.id.title);

            // Measure the title so its height can be added to the item height.
            ViewGroup.LayoutParams itemLP = itemView.getLayoutParams();
            int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            title.measure(wSpec, hSpec);
            // The image area is 60% of screen height, and the width follows a fixed ratio of that
            // height. For a 1000 px screen: height 600, width (int) 506.87 = 506. Then the title's
            // measured height is added so the image area keeps that proportion.
            itemLP.height = (int) (screenHeight * 0.6f);
            itemLP.width = (int) (itemLP.height * 0.8447761f);
            itemLP.height += title.getMeasuredHeight();
            itemView.setLayoutParams(itemLP);
        }
    }

}
