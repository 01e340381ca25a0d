/*
 * Shows Items as magazine cards in a RecyclerView. Each bind sets the magazine icon, title and
 * subtitle and hands the thumbnail URL and ImageView to a SimpleImageLoader. A click forwards the
 * item and its position to the shared listener. Card size is fixed once per holder, from the
 * tablet flag, the screen height and VideosAdapter.MAGAZINE_ASPECT. Decorator adds spacing on the
 * right of each card.
 */
package com.zalmevia.nickaetius.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.cache.plus.SimpleImageLoader;
import com.zalmevia.nickaetius.app.App;
import com.zalmevia.nickaetius.app.R;
import com.zalmevia.nickaetius.app.model.Item;
import com.zalmevia.nickaetius.app.utility.DisplayManager;
import com.zalmevia.nickaetius.app.utility.Utility;

import java.util.List;

public class MagazinesAdapter extends RVArrayAdapter<Item> {

    /**
     * Read from a boolean resource, so its value follows the device's resource qualifiers.
     */
    boolean tablet;

    int screenWidth;
    int screenHeight;

    SimpleImageLoader mImageLoader;

    public MagazinesAdapter(Context context, List<Item> list) {
        super(context, list);
        tablet = context.getResources().getBoolean(R.bool.is_tablet);
        DisplayManager dm = new DisplayManager();
        screenWidth = dm.screenWidth;
        screenHeight = dm.screenHeight;
        mImageLoader = new SimpleImageLoader(context, App.get().cacheParams);
        // The cap is the larger of Utility.getMaxImageSize(screenWidth / 3) and 256, so it never
        // falls below 256.
        mImageLoader.setMaxImageSize(Math.max(Utility.getMaxImageSize(screenWidth / 3), 256));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the video item layout, which supplies the content, title, subtitle, ivThumb and
        // ivType views looked up below.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Item item = getItem(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.ivType.setImageResource(R.drawable.type_magazine);
        viewHolder.title.setText(item.title);
        viewHolder.subtitle.setText(item.subtitle);

        // The loader is given the ImageView itself, so no request handle is kept or cancelled
        // here.
        mImageLoader.get(Utility.sanitizeUrl(item.thumb), viewHolder.ivThumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift if items are inserted or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView ivThumb, ivType;

        public ViewHolder(View itemView) {
            super(itemView);

            View content = itemView.findViewById(R.id.content);
            ViewGroup.LayoutParams itemLP = itemView.getLayoutParams();
            ViewGroup.LayoutParams contentLP = content.getLayoutParams();

            // Sizes are computed once per holder, not per bind, so every magazine card has the
            // same size.
            if (tablet) {
                // Tablet: content is 40% of screen height and the item fills the parent's height.
                // With screenHeight 1000: content height 400, item width (int) (400 × 5/7) = 285.
                contentLP.height = (int) (screenHeight * 0.4f);
                contentLP.width = ViewGroup.LayoutParams.MATCH_PARENT;

                itemLP.width = (int) (contentLP.height * VideosAdapter.MAGAZINE_ASPECT);
                itemLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Phone: content is 75% of screen height and the item matches it exactly. With
                // screenHeight 1000: height 750, width (int) 535.71 = 535.
                contentLP.height = (int) (screenHeight * 0.75f);
                contentLP.width = itemLP.width = (int) (contentLP.height * VideosAdapter.MAGAZINE_ASPECT);
                itemLP.height = contentLP.height;
            }

            // The edited params are set back so the new sizes take effect.
            itemView.setLayoutParams(itemLP);
            content.setLayoutParams(contentLP);

            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            ivType = (ImageView) itemView.findViewById(R.id.ivType);
        }
    }

    /**
     * Gives every card a right-hand gap of the padding_right dimension and no offset on the other
     * sides.
     */
    public static class Decorator extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int padding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_right);
            outRect.set(0, 0, padding, 0);
        }

    }
}
