/*
 * Shows a mixed list of youtube, magazine and game Items. Each bind chooses the type icon and
 * texts by item type and hides empty text views. It then loads the thumbnail and resizes the card.
 * The card is resized on every bind because its aspect depends on the item's type. MAGAZINE_ASPECT
 * and VIDEO_ASPECT are public so MagazinesAdapter can share them. Decorator adds right-hand
 * spacing between cards.
 */
package com.zalmevia.nickaetius.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class VideosAdapter extends RVArrayAdapter<Item> {

    /**
     * Width-per-height ratios: multiplying a content height by one gives the content width.
     */
    public static final float MAGAZINE_ASPECT = 5f / 7f;
    public static final float VIDEO_ASPECT = 16f / 10f;

    boolean tablet;

    int screenWidth;
    int screenHeight;

    SimpleImageLoader mImageLoader;

    public VideosAdapter(Context context, List<Item> list) {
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
        View v = LayoutInflater.from(context).inflate(R.layout.layout_item_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final Item item = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        if ("youtube".equals(item.type)) {
            // A youtube item with showId 0 or less gets the music icon and no subtitle. Otherwise
            // it gets the video icon with its title as subtitle.
            if (item.showId <= 0) {
                holder.ivType.setImageResource(R.drawable.type_music);
                holder.subtitle.setText(null);
            } else {
                holder.ivType.setImageResource(R.drawable.type_video);
                holder.subtitle.setText(item.title);
            }
            holder.title.setText(item.showTitle);
        } else if ("magazine".equals(item.type)) {
            holder.ivType.setImageResource(R.drawable.type_magazine);
            holder.title.setText(item.title);
            holder.subtitle.setText(item.subtitle);
        } else if ("game".equals(item.type)) {
            holder.ivType.setImageResource(R.drawable.type_game);
            holder.title.setText(item.showTitle);
            holder.subtitle.setText(null);
        }

        // Visibility is decided after the texts are set, and again on every bind, because recycled
        // holders may carry a previous item's state.
        holder.title.setVisibility(TextUtils.isEmpty(holder.title.getText()) ? View.GONE : View.VISIBLE);
        holder.subtitle.setVisibility(TextUtils.isEmpty(holder.subtitle.getText()) ? View.GONE : View.VISIBLE);

        mImageLoader.get(Utility.sanitizeUrl(item.thumb), holder.ivThumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });

        // Youtube and game items use VIDEO_ASPECT; any other type gets MAGAZINE_ASPECT.
        boolean isVideo = "youtube".equals(item.type) || "game".equals(item.type);
        View content = holder.content;
        ViewGroup.LayoutParams itemLP = holder.itemView.getLayoutParams();
        ViewGroup.LayoutParams contentLP = content.getLayoutParams();

        // The 40% height is used only on tablets with more than one item, and this branch leaves
        // the item height unchanged. A phone, or a single item on a tablet, gets 75% with the item
        // matching the parent's height. For a 1000 px screen, a tablet video card is 400 × 640.
        if (tablet && items.size() > 1) {
            contentLP.height = (int) (screenHeight * 0.4f);
            itemLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLP.width = (int) (contentLP.height * (isVideo ? VIDEO_ASPECT : MAGAZINE_ASPECT));
        } else {
            contentLP.height = (int) (screenHeight * 0.75f);
            itemLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLP.width = (int) (contentLP.height * (isVideo ? VIDEO_ASPECT : MAGAZINE_ASPECT));
        }

        // The edited params are set back on every bind so the sizes for this item's type take
        // effect.
        holder.itemView.setLayoutParams(itemLP);
        content.setLayoutParams(contentLP);

    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift if items are inserted or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView title;
        TextView subtitle;
        ImageView ivType;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            ivType = (ImageView) itemView.findViewById(R.id.ivType);

            // Container whose size onBindViewHolder sets from the item's type.
            content = itemView.findViewById(R.id.content);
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
