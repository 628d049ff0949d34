/*
 * Drives the SDK's floating menu through Robolectric, with GameActivity launched and logged in
 * against a new StubServer for each test. Each test opens the menu from the float button, clicks
 * entries found by resource name, then checks views, started activities and dialogs, and what the
 * server recorded. Server answers come back asynchronously, so tests poll with waitFor or move the
 * main looper's clock with idleFor before asserting. The server starts with player01 holding
 * token01 and four unread entries, and with game 1001 mapped to a site url; tests rely on that
 * state.
 */
package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.CSWebViewActivity;
import com.cs.csgamesdk.util.CSWebViewNoTtileBarActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSFloatDialog;
import com.cs.csgamesdk.widget.GiftDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class FloatMenuTest extends SdkTest {

    /**
     * Waits until the gift icon shows its red-point drawable, which means the notify answer has
     * been applied, so callers can check the other icons without polling each one. The == compares
     * int resource ids, not drawables.
     */
    private CSFloatDialog openWithDots(GameActivity activity) throws Exception {
        CSFloatDialog menu = openFloatMenu(activity);
        waitFor(() -> drawableOf(view(menu, "cs_icon_gift")) == drawable("cs_icon_gift_red_point"));
        return menu;
    }

    /**
     * Consumes the next started-activity intent and joins its class name and url extra, so one
     * assertEquals checks both. It throws NullPointerException when nothing was started, because
     * getNextStartedActivity then returns null.
     */
    private static String started(GameActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("url");
    }

    @Test
    public void openShowsUserAndUnreadDots() throws Exception {
        // Saved before launch, so the value is already stored when the SDK starts; with it set,
        // the red bag frame is expected to be visible.
        SharedPreferenceUtil.savePreference(app, "recharge_vip_open", "1");
        CSFloatDialog menu = openWithDots(launchLoggedIn("token01"));
        assertEquals("player01", ((TextView) view(menu, "cs_float_dialog_username")).getText().toString());
        assertEquals(View.VISIBLE, view(menu, "cs_framelayout_float_red_bag").getVisibility());
        assertEquals(drawable("cs_icon_red_bag_red_point"), drawableOf(view(menu, "cs_icon_red_bag")));
        assertEquals(drawable("cs_icon_kefu_red_point"), drawableOf(view(menu, "cs_icon_kefu")));
        assertEquals(drawable("cs_icon_message_red_point"), drawableOf(view(menu, "cs_icon_game_notice")));
        // The server records every request in arrival order and is new for each test, so index 0
        // shows the notify call was the first post.
        String notify = server.requests.get(0);
        assertTrue(notify, notify.startsWith("/user/notify?") && notify.contains("access_token=token01")
                && notify.contains("game_id=1001") && notify.contains("card_count=4"));
    }

    @Test
    public void redBagStaysHiddenWhenTheGameSwitchesItOff() throws Exception {
        GameActivity activity = launchLoggedIn("token01");
        // Switched off after launch but before the menu opens, so the test depends on the flag
        // being read when the menu is built.
        CSGameSDK.mGameParams.setSdk_red_bag_open(false);
        CSFloatDialog menu = openWithDots(activity);
        assertEquals(View.GONE, view(menu, "cs_framelayout_float_red_bag").getVisibility());
        // The server still reports redbag as unread for player01, yet the icon keeps its plain
        // drawable.
        assertEquals(drawable("cs_icon_red_bag"), drawableOf(view(menu, "cs_icon_red_bag")));
    }

    @Test
    public void unknownTokenClosesTheMenu() throws Exception {
        // No StubServer user has the token "expired", so every token-checked path answers code
        // 45555 and the menu is expected to close in response.
        CSFloatDialog menu = openFloatMenu(launchLoggedIn("expired"));
        // Checked first, so that the later close must come from the asynchronous answer and not
        // from opening itself.
        assertTrue(menu.isShowing());
        waitFor(() -> !menu.isShowing());
    }

    @Test
    public void dottedEntriesAreMarkedReadAndOpenTheirPages() throws Exception {
        SharedPreferenceUtil.savePreference(app, "notice_url", "https://m.portal.example/notice/");
        GameActivity activity = launchLoggedIn("token01");
        CSFloatDialog menu = openWithDots(activity);
        // Each row gives the frame suffix to click, the icon suffix to watch, the drawable that
        // icon should switch to, and the server's unread key. For example, the msg row clicks
        // cs_framelayout_float_msg, waits for cs_icon_game_notice to show cs_icon_message, and
        // expects notify_id=game_notice-1 to have been posted.
        String[][] entries = {{"gift", "gift", "gift", "card"}, {"msg", "game_notice", "message", "game_notice"},
                {"kefu", "kefu", "kefu", "questions"}, {"red_bag", "red_bag", "red_bag", "redbag"}};
        for (String[] entry : entries) {
            view(menu, "cs_framelayout_float_" + entry[0]).performClick();
            ImageView icon = view(menu, "cs_icon_" + entry[1]);
            waitFor(() -> drawableOf(icon) == drawable("cs_icon_" + entry[2]));
            // Notify ids come from the StubServer constructor as the entry name plus "-1".
            assertTrue(server.requests.toString().contains("notify_id=" + entry[3] + "-1"));
            // setNotifyRead removes the map value equal to the posted notify_id, so the key for
            // that entry disappears.
            assertFalse(server.users.get("player01").unread.containsKey(entry[3]));
        }
        // pageOf builds the started activity from its intent and returns the url its WebView
        // loaded.
        assertEquals(Constant.KEFU_URL, pageOf(shadowOf(activity).getNextStartedActivity()));
        assertEquals(CSWebViewNoTtileBarActivity.class.getName() + " https://m.portal.example/notice/", started(activity));
        // Dialogs are listed in the order shown, and the menu itself was shown first, so the gift
        // dialog sits at index 1.
        Dialog gift = ShadowDialog.getShownDialogs().get(1);
        assertTrue(gift instanceof GiftDialog);
        assertEquals(Constant.GIFT_URL + "?game_id=1001&access_token=token01", loadedUrl(gift.getWindow()));
        // The red bag was the last entry clicked, so its web dialog is the latest shown.
        Dialog redBag = ShadowDialog.getLatestDialog();
        assertTrue(redBag instanceof CSFloatWebview);
        // Only the prefix is compared, because the v= value is not fixed by the test.
        assertTrue(loadedUrl(redBag.getWindow()).startsWith(Constant.SDK_RED_BAG_URL + "?v="));
    }

    @Test
    public void officialSiteOpensTheGamesSiteUrl() throws Exception {
        GameActivity activity = launchLoggedIn("token01");
        CSFloatDialog menu = openFloatMenu(activity);
        view(menu, "cs_framelayout_float_guanwang").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Game 1001 has a siteUrls entry, so the conf answer carries GameOftenConfig.site_url, and
        // that url is the one opened.
        assertEquals(CSWebViewActivity.class.getName() + " https://www.game.example/", started(activity));

        // Game 1002 has no siteUrls entry, so the conf answer is an empty game object with no site
        // url.
        CSGameSDK.mGameParams.setGameId("1002");
        view(menu, "cs_framelayout_float_guanwang").performClick();
        waitFor(() -> server.requests.toString().contains("game_id=1002"));
        // Seeing the request only proves it was sent. The sleep and idle let the response arrive
        // and its callback run, so the null check below cannot pass just because the answer was
        // still pending.
        Thread.sleep(300);
        idleFor(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementAccountCancelAccountAndClose() throws Exception {
        GameActivity activity = launchLoggedIn("token01");
        CSFloatDialog menu = openFloatMenu(activity);
        view(menu, "cs_framelayout_float_yonghu_xieyi").performClick();
        // No waiting is needed here: the test expects the agreement page to start right away on
        // click.
        assertEquals(Constant.AGREEMENT_URL, pageOf(shadowOf(activity).getNextStartedActivity()));
        view(menu, "cs_framelayout_float_account").performClick();
        assertEquals("player01", ((TextView) view(ShadowDialog.getLatestDialog(), "cs_account_username")).getText().toString());

        // The confirmation dialog is expected to carry a fixed title and to be non-cancelable, so
        // only its buttons close it.
        view(menu, "cs_framelayout_float_zhuxiao").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("游戏温馨提示", ((ShadowAlertDialog) shadowOf(ask)).getTitle().toString());
        assertFalse(shadowOf(ask).isCancelable());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idleFor(0) runs the posted dismissal before isShowing is read.
        idleFor(0);
        assertFalse(ask.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Opened a second time to take the positive path, which should start an ACTION_VIEW intent
        // for the log-off page.
        view(menu, "cs_framelayout_float_zhuxiao").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        Intent logOff = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://m.portal.example/user/logOff/", logOff.getAction() + " " + logOff.getDataString());

        view(menu, "cs_imageview_home_close").performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        // Every role preference is seeded with "1", and the final loop reads with default "1". It
        // can only see "" if logout wrote empty strings rather than removing the keys.
        String[] roles = {"cs_role_id", "cs_role_name", "cs_role_level", "cs_role_vip", "cs_role_power", "cs__server_id",
                "cs_server_name", "cs_create_role_time", "cs_role_first_money", "cs_role_total_money"};
        for (String role : roles) {
            SharedPreferenceUtil.savePreference(app, role, "1");
        }
        // Marked online so the later wait can see a /user/online post with online other than "1"
        // flip it back.
        server.users.get("player01").online = true;
        GameActivity activity = launchLoggedIn("token01");
        boolean[] checked = {false};
        // A runnable on the SDK's static handler would set checked[0] after 1000 ms. Since it is
        // still false after idleFor(2000), logout must have removed it from that handler.
        CSGameSDK.mainThreadCheckHandler = new Handler(Looper.getMainLooper());
        CSGameSDK.checkTimeRunnable = () -> checked[0] = true;
        CSGameSDK.mainThreadCheckHandler.postDelayed(CSGameSDK.checkTimeRunnable, 1000);
        // Taken before the menu opens, so its parent can still be checked once logout has removed
        // it.
        View button = floatButton(activity);
        CSFloatDialog menu = openFloatMenu(activity);

        view(menu, "cs_float_dialog_mobile").performClick();
        assertFalse(menu.isShowing());
        // Entry 0 of the GameActivity log is written when the splash ends during launchLoggedIn,
        // so onLogout is expected second.
        assertEquals("onLogout", ShadowLog.getLogsForTag("GameActivity").get(1).msg);
        assertNull(button.getParent());
        assertEquals("password", SharedPreferenceUtil.getPreference(app, "login_type", ""));
        waitFor(() -> !server.users.get("player01").online);
        idleFor(2000);
        assertFalse(checked[0]);
        assertEquals("com.cs.csgamesdk.logout", shadowOf(app).getBroadcastIntents().get(0).getAction());
        for (String role : roles) {
            assertEquals("", SharedPreferenceUtil.getPreference(app, role, "1"));
        }
        // Reset because the field is static and would otherwise carry over into later tests in the
        // same runner.
        CSGameSDK.mainThreadCheckHandler = null;
    }
}
