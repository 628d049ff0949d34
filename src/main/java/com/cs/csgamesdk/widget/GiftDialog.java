/*
 * Web dialog for the gift page, with the game id and the saved access token added as query
 * parameters; the token is empty when none is saved.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * The game's gift page for the saved user.
 */
public class GiftDialog extends CSFloatWebview {

    public GiftDialog(Context context) {
        super(context, Constant.GIFT_URL + "?game_id=" + CSGameSDK.mGameParams.getGameId()
                + "&access_token=" + SharedPreferenceUtil.getPreference(context, "accessToken", ""));
    }
}
