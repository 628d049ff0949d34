/*
 * Finds resource ids by name at run time with getIdentifier in the context's own package; each
 * lookup returns 0 when no resource has that name and type.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the application's package.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
