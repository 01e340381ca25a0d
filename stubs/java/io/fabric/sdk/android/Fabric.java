/*
 * Stand-in for the crash reporter's entry point, which no registry serves: no service; the kits
 * that it is started with report to the log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "reporting to the log: " + Arrays.toString(kits));
    }
}
