/*
 * Runs CSApplication's startup, then calls Hooker.hook, printing any exception so startup
 * continues. It then initializes BDDataUtils and logs a START_APP action.
 */
package com.lib.jsmaster.sdk;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.util.BDDataUtils;
import com.lib.jsmaster.sdk.util.Hooker;

public class JSMasterApplication extends CSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Hooker.hook();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BDDataUtils.initBDSDK(this);
        BDDataUtils.bdLogAction("START_APP");
    }
}
