package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad conversion tracking service, which is not part of this SDK: once
 * initialised, it logs each action it is handed instead of reporting it.
 */
public class BDDataUtils {

    private static boolean initialised;

    public static void initBDSDK(Context context) {
        initialised = true;
    }

    public static void bdLogAction(String action) {
        if (initialised) {
            Log.i("BDDataUtils", action);
        }
    }
}
