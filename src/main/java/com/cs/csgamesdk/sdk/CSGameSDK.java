/*
 * Keeps the static state the game sets up, game params and a logout listener, and a single
 * instance for server calls such as gameOnline. mGameParams has to be set before gameOnline or
 * GiftDialog runs, since both read its game id and would otherwise fail on null.
 */
package com.cs.csgamesdk.sdk;

import android.content.Context;
import android.os.Handler;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point. The game sets mGameParams and listener.
 */
public class CSGameSDK {

    public static GameParams mGameParams;

    public static SDKListener listener;

    public static Handler mainThreadCheckHandler;

    public static Runnable checkTimeRunnable;

    /**
     * Created eagerly when the class loads, so defaultSDK always returns this one instance.
     */
    private static final CSGameSDK sdk = new CSGameSDK();

    public static CSGameSDK defaultSDK() {
        return sdk;
    }

    /**
     * Tells the server whether the saved user is online in this game.
     */
    public void gameOnline(Context context, boolean online) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The "" default picks the String branch of getPreference and is what gets sent when no
        // token was saved.
        params.put("access_token", SharedPreferenceUtil.getPreference(context, "accessToken", ""));
        params.put("game_id", mGameParams.getGameId());
        params.put("online", online ? "1" : "0");
        // The null message shows no progress dialog, and both callbacks ignore the outcome, so
        // nothing reports success or failure.
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.GAME_ONLINE, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static class GameParams {

        private String gameId;
        private boolean sdk_red_bag_open;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public boolean isSdk_red_bag_open() {
            return sdk_red_bag_open;
        }

        public void setSdk_red_bag_open(boolean sdk_red_bag_open) {
            this.sdk_red_bag_open = sdk_red_bag_open;
        }
    }

    public interface SDKListener {

        void onLogout();
    }
}
