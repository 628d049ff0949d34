/*
 * Helpers for the launcher: they read the guide_switch manifest value and fetch the agreement and
 * privacy urls from the server.
 */
package com.lib.jsmaster.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.util.Constant;

import java.util.HashMap;

public class JSUtil93 {

    public interface IPrivacyCallback {

        void protocol(String protocol, String privacy);
    }

    /**
     * The manifest meta-data guide_switch, as a string.
     */
    public static String getGuideValue(Context context) {
        try {
            // String.valueOf turns a missing key into "null"; when the app has no meta-data at
            // all, the NullPointerException is caught below and "" is returned.
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("guide_switch"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Asks the server for the user agreement and privacy policy urls.
     */
    public static void getPrivacy(Context context, final IPrivacyCallback callback) {
        // Posts an empty form with no progress dialog.
        CS93GameSDKMasterAsyTask.newInstance().doPost(context, Constant.PRIVACY, new HashMap<String, Object>(), null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject response = JSON.parseObject(result);
                // Only code "1" reaches the callback. Any other code, a failed request, and a body
                // that is not JSON all leave it uncalled, so callers never learn of a failure.
                if ("1".equals(response.getString("code"))) {
                    JSONObject data = response.getJSONObject("data");
                    callback.protocol(data.getString("protocol"), data.getString("privacy"));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
