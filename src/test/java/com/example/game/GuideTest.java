package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.jsgame.master.widget.JSMasterWebviewActivity;
import com.lib.jsmaster.sdk.JSGuideDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

public class GuideTest extends SdkTest {

    private GameActivity activity;

    private JSGuideDialog launchGuide() {
        activity = launch();
        return (JSGuideDialog) ShadowDialog.getLatestDialog();
    }

    private boolean splashFinished() {
        return !ShadowLog.getLogsForTag("GameActivity").isEmpty();
    }

    @Test
    public void splashShowsGuideThatBackDoesNotClose() {
        JSGuideDialog guide = launchGuide();
        ImageView splash = activity.findViewById(activity.getResources().getIdentifier("iv_splash", "id", activity.getPackageName()));
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0f);
        Spanned content = (Spanned) ((TextView) view(guide, "tv_guide_content")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", content.subSequence(content.getSpanStart(links[0]), content.getSpanEnd(links[0])).toString());
        for (ForegroundColorSpan color : content.getSpans(0, content.length(), ForegroundColorSpan.class)) {
            assertEquals(Color.BLUE, color.getForegroundColor());
        }
        assertTrue(((TextView) view(guide, "tv_guide_permission")).getText().toString().startsWith("存储权限"));
        guide.onBackPressed();
        assertTrue(guide.isShowing());
        assertFalse(splashFinished());
    }

    @Test
    public void agreedGuideIsSkippedAndSplashEndsAfterTwoSeconds() {
        SharedPreferenceUtil.savePreference(app, "has_agree_guide", true);
        activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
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
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(JSMasterWebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(server.protocolUrl, agreement.getStringExtra("url"));
        assertEquals("guide", agreement.getStringExtra("channel"));
        JSMasterWebviewActivity page = Robolectric.buildActivity(JSMasterWebviewActivity.class, agreement).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.protocolUrl, shadowOf(webView).getLastLoadedUrl());

        links[1].onClick(contentView);
        assertEquals(server.privacyUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void agreeSavesItAndEndsTheSplash() {
        JSGuideDialog guide = launchGuide();
        view(guide, "btn_guide_agree").performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue(guide.isShowing());

        view(guide, "btn_guide_deny").performClick();
        Dialog exitAlert = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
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
            ((AlertDialog) exitAlert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            throw new AssertionError("did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
