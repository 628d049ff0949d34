/*
 * Checks application start-up, and the splash screen with its agreement guide, for a launch where
 * no agreement is stored unless a test saves one first. The guide's two links fetch page urls from
 * the server. The agree button is expected to store has_agree_guide and end the splash; deny asks
 * through an alert whose confirm path exits the process. A non-empty GameActivity log serves
 * throughout as the sign that the splash has ended.
 */
package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.jsgame.master.widget.JSMasterWebviewActivity;
import com.lib.jsmaster.sdk.JSGuideDialog;
import com.lib.jsmaster.sdk.JSMasterApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

public class SplashTest extends SdkTest {

    private GameActivity activity;

    /**
     * Launches with no agreement stored, so the guide is the latest dialog; the cast fails if it
     * is not.
     */
    private JSGuideDialog launchGuide() {
        activity = launch();
        return (JSGuideDialog) ShadowDialog.getLatestDialog();
    }

    private boolean splashFinished() {
        return !ShadowLog.getLogsForTag("GameActivity").isEmpty();
    }

    @Test
    public void startTracksAndKeepsTheContextForAccounts() {
        assertTrue(app instanceof JSMasterApplication);
        // The first BDDataUtils log entry is expected to be START_APP, recorded when the app
        // starts.
        assertEquals("START_APP", ShadowLog.getLogsForTag("BDDataUtils").get(0).msg);
        assertSame(app.getApplicationContext(), CSApplication.getContext());
        // Stores an account under the cslogin type and reads it back, which depends on
        // CSApplication keeping the context checked just above.
        CommonUtil.updateLoginAccount("player01", "abc123", "cslogin");
        assertEquals("abc123", CommonUtil.getAllAccount("cslogin").get(0).getPassword());
    }

    @Test
    public void splashShowsGuideThatBackDoesNotClose() {
        JSGuideDialog guide = launchGuide();
        ImageView splash = activity.findViewById(activity.getResources().getIdentifier("iv_splash", "id", activity.getPackageName()));
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
        // The window is dimmed to 0.6 while the guide shows; agreeSavesItAndEndsTheSplash expects
        // 1 afterwards.
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0f);
        Spanned content = (Spanned) ((TextView) view(guide, "tv_guide_content")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // links[0] opens the protocol page and links[1] the privacy page, as
        // linksOpenTheServersPagesAskingOnce shows.
        assertEquals(2, links.length);
        for (ForegroundColorSpan color : content.getSpans(0, content.length(), ForegroundColorSpan.class)) {
            assertEquals(Color.BLUE, color.getForegroundColor());
        }
        assertTrue(((TextView) view(guide, "tv_guide_permission")).getText().toString().startsWith("存储权限"));
        // Back must neither dismiss the guide nor let the splash finish.
        guide.onBackPressed();
        assertTrue(guide.isShowing());
        assertFalse(splashFinished());
    }

    @Test
    public void agreedGuideIsSkippedAndSplashEndsAfterTwoSeconds() {
        SharedPreferenceUtil.savePreference(app, "has_agree_guide", true);
        activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // 1900 ms is not enough, and 100 ms more ends it, so the splash ends exactly at 2000 ms
        // after launch.
        idleFor(1900);
        assertFalse(splashFinished());
        idleFor(100);
        assertTrue(splashFinished());
    }

    @Test
    public void linksOpenTheServersPagesAskingOnce() throws Exception {
        JSGuideDialog guide = launchGuide();
        TextView contentView = view(guide, "tv_guide_content");
        Spanned content = (Spanned) contentView.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(contentView);
        // The first link waits for the /game/privacy answer before it starts the page, so the test
        // polls.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(JSMasterWebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("guide", agreement.getStringExtra("channel"));
        assertEquals(server.protocolUrl, pageOf(agreement));

        // No waiting for the second link: it starts at once and adds no request, so request count
        // 1 shows the privacy url came from the first answer.
        links[1].onClick(contentView);
        assertEquals(server.privacyUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void agreeSavesItAndEndsTheSplash() {
        JSGuideDialog guide = launchGuide();
        view(guide, "btn_guide_agree").performClick();
        // Runs the work posted by the click before the dialog, the stored flag and the float
        // button are checked.
        idleFor(0);
        assertFalse(guide.isShowing());
        assertEquals(true, SharedPreferenceUtil.getPreference(app, "has_agree_guide", false));
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertTrue(splashFinished());
        assertNotNull(floatButton(activity).getParent());
    }

    @Test
    public void denyAsksThenExits() {
        JSGuideDialog guide = launchGuide();
        view(guide, "btn_guide_deny").performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((ShadowAlertDialog) shadowOf(alert)).getTitle().toString());
        // Cancelling returns to the guide, which stays open so deny can be tried again.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(alert.isShowing());
        assertTrue(guide.isShowing());

        view(guide, "btn_guide_deny").performClick();
        AlertDialog exitAlert = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // Permits every check except exit, which it turns into a SecurityException carrying the
        // status, so System.exit can be observed without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exitAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(0);
            // Reached only if no exit was attempted.
            throw new AssertionError("did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally, so a failure here does not leave the exit check installed for
            // later tests.
            System.setSecurityManager(before);
        }
        // The SecurityException stops the SDK's code at System.exit, so the process kill must have
        // been requested before the exit call.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
