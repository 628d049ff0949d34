package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.lib.jsmaster.sdk.JSMasterSplashActivity;

/**
 * The game's launcher activity: it gives the SDK its parameters and listener, and shows the float
 * menu once the splash is done.
 */
public class GameActivity extends JSMasterSplashActivity {

    @Override
    public void onSplashBefore(Activity activity, Bundle savedInstanceState) {
        CSGameSDK.GameParams params = new CSGameSDK.GameParams();
        params.setGameId("1001");
        params.setSdk_red_bag_open(true);
        CSGameSDK.mGameParams = params;
        CSGameSDK.listener = new CSGameSDK.SDKListener() {
            @Override
            public void onLogout() {
                Log.i("GameActivity", "onLogout");
            }
        };
    }

    @Override
    public void onSplashFinish() {
        Log.i("GameActivity", "onSplashFinish");
        FloatMenuManager.getInstance().showFloatMenu(this);
    }
}
