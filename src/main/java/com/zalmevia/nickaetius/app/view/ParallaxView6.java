/*
 * Draws one bitmap tile scaled to the view's height and repeated sideways across the visible area,
 * and scrolls it by speedX times the RecyclerView's total horizontal scroll as a parallax
 * background. onDraw works out from the current scrollX which tiles are visible and draws only
 * those, so no tile position is kept between draws. A tile set through either setTile is
 * downscaled to the canvas's maximum bitmap width on the next draw.
 */
package com.zalmevia.nickaetius.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevia.nickaetius.app.R;

public class ParallaxView6 extends View {

    private boolean bitmapCreated = false;
    private Bitmap background;

    private RectF dest = new RectF();
    private float speedX;

    public ParallaxView6(Context context) {
        // This constructor skips init, so no tile is drawn and speedX stays 0, which keeps the
        // view still until the setters are called.
        super(context);
    }

    public ParallaxView6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ParallaxView6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParallaxView6(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ParallaxView);
        int tile = a.getResourceId(R.styleable.ParallaxView_tile, -1);
        // A missing tile attribute yields the -1 default, which skips loading.
        if(tile > 0){
            setTile(tile);
        }
        setSpeedX(a.getFloat(R.styleable.ParallaxView_tileSpeed, 1.0f));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(background != null){
            if(!bitmapCreated){
                createBackground(canvas.getMaximumBitmapWidth());
            }

            float ratio = (float) background.getWidth() / background.getHeight();

            float backgroundHeight = getHeight();
            float backgroundWidth = backgroundHeight * ratio;

            final float scrollX = getScrollX();
            final float viewWidth = getWidth();

            // Math.floor, not a plain cast, keeps negative scrolls right: scrollX -100 with a 400
            // px tile gives floor(-0.25) = -1, so the first tile starts at -400 and covers the
            // left edge.
            final int tileIndex = (int) Math.floor(scrollX / backgroundWidth);
            float xPos = backgroundWidth * tileIndex;
            float nextXPos = xPos + backgroundWidth;

            // Draw the image
            dest.set(xPos, 0, xPos + backgroundWidth, backgroundHeight);
            canvas.drawBitmap(background, null, dest, null);

            // Draw more to the right until the view's right edge is covered (none while the view
            // has no height, which gives the tile no width)
            while(backgroundWidth > 0 && nextXPos < scrollX + viewWidth){
                // Example: scrollX 900, a 400 px tile and view width 1080 draw the first tile at
                // 800, then at 1200 and 1600, stopping at 2000 once past 1980.
                dest.set(nextXPos, 0, nextXPos + backgroundWidth, backgroundHeight);
                canvas.drawBitmap(background, null, dest, null);
                nextXPos += backgroundWidth;
            }
        }
    }

    public void setTile(@DrawableRes int rid) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        background = BitmapFactory.decodeResource(getResources(), rid, options);
        bitmapCreated = false;
    }

    public void setTile(Bitmap tile) {
        background = tile;
        bitmapCreated = false;
    }

    public void createBackground(int maxSize){
        if(background != null && background.getWidth() > maxSize){
            float ratio = (float) background.getHeight() / (float) background.getWidth();

            float w = Math.min(maxSize, background.getWidth());
            float h = (int) (w * ratio);

            // A bitmap wider than maxSize is cut to maxSize wide and, if it is then taller than
            // the view, shrunk again so its height equals the view's.
            if(getHeight() < h){
                float delta = (h / getHeight());
                w = w / delta;
                h = getHeight();
            }

            background = Bitmap.createScaledBitmap(background, (int)w, (int)h, true);
        }
        // Set even when no scaling was needed, so onDraw calls this only once per tile change.
        bitmapCreated = true;
    }

    //  Get & Set methods

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public float getSpeedX() {
        return speedX;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int overallXScroll=0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                overallXScroll+=dx;
                // The product is truncated toward zero: a total dx of 301 at speed 0.5 gives a
                // scroll of 150.
                setScrollX((int)(overallXScroll * speedX));
            }

            private boolean checkIsLayoutReversedInRecyclerView(RecyclerView recyclerView) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                return (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getReverseLayout()) ||
                        (lm instanceof CarouselLayoutManager && ((CarouselLayoutManager) lm).getReverseLayout());
            }
        });
    }
}
