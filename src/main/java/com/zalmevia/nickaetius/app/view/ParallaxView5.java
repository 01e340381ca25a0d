/*
 * Draws a bitmap tile stretched to the view's height and repeated sideways, scrolling it with a
 * RecyclerView at speedX times the list's horizontal scroll. background1 fills the home slot at x
 * = -tileScreenDiff and background2, when set, fills the neighbouring slots. The first draw with a
 * tile fixes tileScreenDiff, the starting scroll offset and the RecyclerView's right padding, so
 * setRecyclerView must be called before that draw. Setting a tile marks it for a downscale to the
 * canvas's maximum bitmap width on the next draw.
 */
package com.zalmevia.nickaetius.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zalmevia.nickaetius.app.R;

public class ParallaxView5 extends View {

    private boolean bitmapCreated = false;
    private Bitmap background1, background2;

    /**
     * The x coordinate of the current tile
     * Neighbouring tiles are drawn before or after it
     */
    private int positionX = 0;
    private Rect dest = new Rect();
    private RecyclerView mRecyclerView;
    private float speedX;
    private int scrollOffset;
    private static final float FLAG_START_PERCENT = 0.28f;
    private static final float IMAGE_END_PERCENT = 0.35f;
    private boolean positionSet;
    /**
     * Scaled tile width minus view width, fixed on the first draw; -tileScreenDiff is the home
     * slot, where the tile's right edge meets the view's right edge.
     */
    private int tileScreenDiff;

    public ParallaxView5(Context context) {
        super(context);
    }

    public ParallaxView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ParallaxView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ParallaxView5(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ParallaxView);
        int tile = a.getResourceId(R.styleable.ParallaxView_tile, -1);
        // getResourceId returns the -1 default when the attribute is absent, so only a real
        // resource id loads a tile.
        if(tile > 0){
            setTile(tile);
        }
        setSpeedX(a.getFloat(R.styleable.ParallaxView_tileSpeed, 1.0f));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(background1 != null){
            if(!bitmapCreated){
                createBackground(canvas.getMaximumBitmapWidth());
            }

            // Setup the background Bitmap
            Bitmap bmp = positionX == -tileScreenDiff ?
                    background1 :
                    (background2 != null ? background2 : background1);

            float ratio = (float) bmp.getWidth() / bmp.getHeight();
            int backgroundHeight = getHeight();
            // The tile keeps its aspect ratio at the view's height: a 2000x500 bitmap in a 1000 px
            // tall view is 4000 px wide.
            int backgroundWidth = (int) (backgroundHeight * ratio);

            if (!positionSet) {
                // With backgroundWidth 4000, view width 1080 and a menu_width of 300 px this gives
                // tileScreenDiff 2920, positionX -2920, scrollOffset -(1400 - 300) = -1100 and a
                // right padding of 4000 - 1100 - 1120 = 1780.
                tileScreenDiff = backgroundWidth - getWidth();
                positionX = -tileScreenDiff;
                scrollOffset = -(int)(backgroundWidth * IMAGE_END_PERCENT - getResources().getDimension(R.dimen.menu_width));
                setScrollX(scrollOffset);

                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                        mRecyclerView.getPaddingTop(),
                        (int)(backgroundWidth - Math.abs(scrollOffset) - backgroundWidth * FLAG_START_PERCENT),
                        mRecyclerView.getPaddingBottom());
                positionSet = true;
            }

            // Draw the image
            dest.set(positionX, 0, positionX + backgroundWidth, backgroundHeight);
            canvas.drawBitmap(bmp, null, dest, null);

            final float scrollX = getScrollX();

            // Need to draw one to the left of current position when at edge of draw
            if(Math.abs(tileScreenDiff) + scrollX < 0){
                // This test compares scrollX with the home slot's left edge: with tileScreenDiff
                // 2920 it is true only once scrollX drops below -2920; the neighbour uses
                // background1 only on the home slot or when no background2 exists.
                dest.set(positionX - backgroundWidth, 0, positionX, backgroundHeight);
                canvas.drawBitmap(positionX - backgroundWidth == -tileScreenDiff || background2 == null ? background1 : background2, null, dest, null);
            }

            // Need to draw one to the right when at edge
            if(Math.abs(tileScreenDiff) + scrollX > positionX - Math.abs(tileScreenDiff) + getWidth()){
                dest.set(positionX + backgroundWidth, 0, positionX + backgroundWidth * 2, backgroundHeight);
                canvas.drawBitmap(positionX + backgroundWidth == -tileScreenDiff || background2 == null ? background1 : background2, null, dest, null);
            }

            if (positionX - getWidth() > Math.abs(tileScreenDiff) + scrollX) {
                // The position checks run after drawing, so a moved positionX takes effect on the
                // next draw. Here the tile moves one width left when its left edge is more than a
                // view width past |tileScreenDiff| + scrollX: positionX 1080, view width 1080 and
                // a sum of -100 give 0 > -100, so positionX becomes -2920.
                positionX -= backgroundWidth;
            }

            // Move the tile one width to the right once it has scrolled out on the left
            if( (positionX - (Math.abs(tileScreenDiff) + scrollX)) / backgroundWidth < -1 ){
                // scrollX is a float, so the quotient above is not truncated: with backgroundWidth
                // 4000 a gap of -4400 gives -1.1 and moves the tile, while -4000 gives exactly -1
                // and does not.
                positionX += backgroundWidth;
            }
        }
    }

    public void setTile(@DrawableRes int rid) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        background1 = BitmapFactory.decodeResource(getResources(), rid, options);
        bitmapCreated = false;
    }

    public void setTile(Bitmap tile) {
        background1 = tile;
        bitmapCreated = false;
    }

    public void setTile2(@DrawableRes int rid) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        background2 = BitmapFactory.decodeResource(getResources(), rid, options);
        bitmapCreated = false;
    }

    public void setTile2(Bitmap tile) {
        background2 = tile;
        bitmapCreated = false;
    }

    public void createBackground(int maxSize){
        // Only a bitmap wider than maxSize is scaled: 8000x2000 with maxSize 4096 becomes
        // 4096x1024, and in an 800 px tall view it is divided again by 1024 / 800 = 1.28, giving
        // 3200x800.
        if(background1 != null && background1.getWidth() > maxSize){
            float ratio = (float) background1.getHeight() / (float) background1.getWidth();

            float w = Math.min(maxSize, background1.getWidth());
            float h = (int) (w * ratio);

            if(getHeight() < h){
                float delta = (h / getHeight());
                w = w / delta;
                h = getHeight();
            }

            background1 = Bitmap.createScaledBitmap(background1, (int)w, (int)h, true);
        }
        if(background2 != null && background2.getWidth() > maxSize){
            float ratio = (float) background2.getHeight() / (float) background2.getWidth();

            float w = Math.min(maxSize, background2.getWidth());
            float h = (int) (w * ratio);

            if(getHeight() < h){
                float delta = (h / getHeight());
                w = w / delta;
                h = getHeight();
            }

            background2 = Bitmap.createScaledBitmap(background2, (int)w, (int)h, true);
        }
        // Set even when nothing was scaled, so onDraw calls this only once per tile change.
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
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int overallXScroll=0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                overallXScroll+=dx;
                // The offset is added after the speed factor and the sum truncated: a total dx of
                // 500 at speed 0.5 with scrollOffset -1100 gives -850; scrollOffset stays 0 until
                // the first draw sets it.
                setScrollX((int)(overallXScroll * speedX) + scrollOffset);
            }
        });
    }
}
