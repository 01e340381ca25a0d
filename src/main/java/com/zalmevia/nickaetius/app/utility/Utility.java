package com.zalmevia.nickaetius.app.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.zalmevia.nickaetius.app.model.Item;

public class Utility {

    private Utility() {}

    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog with the message and one OK button; a title of 0 means none.
     */
    public static void showMessageAlertDialog(Activity activity, int message, int title, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        if (title != 0)
            builder.setTitle(title);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.show();
    }

    /**
     * The smallest power of two not below size.
     */
    public static int getMaxImageSize(int size) {
        int max = 1;
        while (max < size)
            max <<= 1;
        return max;
    }

    /**
     * A feed address made fit for a request: trimmed and with its spaces encoded.
     */
    public static String sanitizeUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    /**
     * Opens the game's store page, which the parser keeps in videoId.
     */
    public static void playGame(Activity activity, Item item) {
        if (item.videoId != null)
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sanitizeUrl(item.videoId))));
    }

    public static boolean isRecyclerScrollable(RecyclerView recyclerView) {
        return recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1);
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
