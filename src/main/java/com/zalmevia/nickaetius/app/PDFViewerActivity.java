/*
 * Opens the PDF file named by the "url" extra with PdfRenderer and shows one page at a time in a
 * full-screen ImageView. onCreate opens the renderer and draws page 0. Each tap goes through
 * onClick to showPage with the next index, and wraps to the first page after the last. The
 * renderer stays open for the activity's life, and onDestroy closes it.
 */
package com.zalmevia.nickaetius.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.zalmevia.nickaetius.app.utility.Utility;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF whose local path comes in the extra "url", one page at a time: a tap turns the
 * page.
 */
public class PDFViewerActivity extends Activity implements View.OnClickListener {

    /**
     * Null when the file could not be opened; onDestroy checks for that.
     */
    private PdfRenderer renderer;
    private ImageView pageView;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageView = new ImageView(this);
        pageView.setBackgroundColor(Color.WHITE);
        pageView.setOnClickListener(this);
        setContentView(pageView);
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(getIntent().getStringExtra("url")), ParcelFileDescriptor.MODE_READ_ONLY));
            showPage(0);
        } catch (IOException e) {
            Utility.showToast(this, R.string.download_failed);
            finish();
        }
    }

    private void showPage(int index) {
        pageIndex = index;
        PdfRenderer.Page page = renderer.openPage(index);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The bitmap is as wide as the screen and keeps the page's aspect ratio, using integer
        // division: a 612 x 792 page on a 1080-pixel screen gives 1080 * 792 / 612 = 1397 rows.
        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer keeps only one page open at a time, so the page is closed here to let the
        // next tap open another.
        page.close();
        pageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Wraps around: with 3 pages, a tap on index 2 shows index 0.
        showPage((pageIndex + 1) % renderer.getPageCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null)
            renderer.close();
    }
}
