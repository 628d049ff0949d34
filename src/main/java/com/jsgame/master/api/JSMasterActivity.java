package com.jsgame.master.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's launcher activity fills these in: what runs before the splash, and after it.
 */
public abstract class JSMasterActivity extends Activity {

    public abstract void onSplashBefore(Activity activity, Bundle savedInstanceState);

    public abstract void onSplashFinish();
}
