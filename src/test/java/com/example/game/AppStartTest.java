package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.util.CommonUtil;
import com.lib.jsmaster.sdk.JSMasterApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends SdkTest {

    @Test
    public void startTracksAndKeepsTheContextForAccounts() {
        assertTrue(app instanceof JSMasterApplication);
        assertEquals("START_APP", ShadowLog.getLogsForTag("BDDataUtils").get(0).msg);
        assertSame(app.getApplicationContext(), CSApplication.getContext());
        // A missing account is added, and read back from the application's preferences.
        CommonUtil.updateLoginAccount("player01", "abc123", "cslogin");
        assertEquals("abc123", CommonUtil.getAllAccount("cslogin").get(0).getPassword());
    }
}
