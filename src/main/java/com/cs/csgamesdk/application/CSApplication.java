package com.cs.csgamesdk.application;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's Application: keeps the application context for code that has none at hand.
 */
public class CSApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
