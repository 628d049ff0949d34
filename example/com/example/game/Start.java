/*
 * Launches the app under Robolectric and prints what the user would see: the guide dialog's two
 * texts, the url that the guide's first link opens, and the float button's label once the guide is
 * agreed to.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, JSMasterApplication and then the launcher, against the server
 * that -Dcs.sdk.server names, and prints what shows: mvn test -Dtest=Start -Dcs.sdk.server=...
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        GameActivity activity = SdkTest.launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        TextView content = SdkTest.view(guide, "tv_guide_content");
        System.out.println("Guide: " + content.getText() + "\n" + ((TextView) SdkTest.view(guide, "tv_guide_permission")).getText());
        Spanned text = (Spanned) content.getText();
        // The cast to Spanned needs the guide content to carry spans, and only the first clickable
        // span is clicked.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        // Waits until a started activity is queued, because getNextStartedActivity below would
        // otherwise return null and the url read would fail.
        SdkTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        System.out.println("《用户协议》 opens " + shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        SdkTest.view(guide, "btn_guide_agree").performClick();
        SdkTest.idleFor(0);
        System.out.println("同意: float button \"" + ((TextView) SdkTest.floatButton(activity)).getText() + "\" shows");
    }
}
