/*
 * Robolectric tests of the password reset dialog, reached through the float menu's account entry
 * and run against the server that SdkTest holds. They cover fetching an SMS code, checking each
 * field before submit, switching to the saved-account tab, and the name and password rules. Each
 * dialog is opened from a launch logged in with a token, and the tests expect player01 to be the
 * user it belongs to. Results are checked through toasts, the server's recorded users, saved
 * preferences and the broadcast sent after a change.
 */
package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FindPasswordDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FindPasswordTest extends SdkTest {

    /**
     * Clicks the float menu's account entry and then the find-password button; each cast expects
     * the click to have shown a new latest dialog.
     */
    private FindPasswordDialog open() {
        view(openFloatMenu(launchLoggedIn("token01")), "cs_framelayout_float_account").performClick();
        view(ShadowDialog.getLatestDialog(), "cs_btn_account_find_password").performClick();
        return (FindPasswordDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(FindPasswordDialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    private static void toastIs(String text) throws Exception {
        // Waits instead of asserting at once, because some toasts only follow a server reply that
        // is delivered later on the main thread.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void getCodeChecksNameAndBoundMobileThenCountsDown() throws Exception {
        FindPasswordDialog dialog = open();
        // The dialog opens with the name the account dialog showed.
        assertEquals("player01", ((TextView) view(dialog, "et_register_username")).getText().toString());
        Button getCode = view(dialog, "btn_mobilefindpwd_validatecode");
        // Two characters fail the 4 to 20 name rule.
        type(dialog, "et_register_username", "ab");
        getCode.performClick();
        toastIs("用户名4-20位字母 数字 下划线");
        // A valid name that has no bound mobile on the server gets the not-bound toast.
        type(dialog, "et_register_username", "player02");
        getCode.performClick();
        toastIs("没有绑定手机号");
        type(dialog, "et_register_username", "player01");
        getCode.performClick();
        toastIs("发送成功");
        // The server recorded a six-character code for player01.
        assertEquals(6, server.users.get("player01").smsCode.length());
        assertFalse(getCode.isEnabled());
        // Just after sending, the button is disabled and reads 60s; after 60000 ms of idle time
        // the countdown has ended and the original label is back.
        assertEquals("60s", getCode.getText().toString());
        idleFor(60000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void submitChecksEachFieldThenSetsThePassword() throws Exception {
        // Saves player01 under cslogin first, so the test can check that the reset updates the
        // saved password.
        CommonUtil.updateLoginAccount("player01", "abc123", "cslogin");
        FindPasswordDialog dialog = open();
        view(dialog, "btn_mobilefindpwd_validatecode").performClick();
        toastIs("发送成功");
        View submit = view(dialog, "btn_register_register");
        // Each row is field, text and expected toast. Typing happens in order, and submit is
        // clicked only when a toast is expected, so the rows show the code being checked before
        // the name, then the name before the password. The last row expects a wrong code to be
        // rejected once every field passes.
        String[][] steps = {{"et_register_auth_code", "", "请输入验证码"}, {"et_register_auth_code", "wrong", null},
                {"et_register_username", "", "请输入账号"}, {"et_register_username", "player01", null},
                {"et_register_password", "", "请输入新密码"}, {"et_register_password", "abc", "密码6-20位字母 数字 下划线"},
                {"et_register_password", "new_pass1", "wrong captcha"}};
        for (String[] step : steps) {
            type(dialog, step[0], step[1]);
            if (step[2] != null) {
                submit.performClick();
                toastIs(step[2]);
            }
        }
        // Puts in the code the server recorded, so this submit succeeds.
        type(dialog, "et_register_auth_code", server.users.get("player01").smsCode);
        submit.performClick();
        // A progress dialog with the submitting message is open before the reply arrives.
        assertEquals("正在提交...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        toastIs("密码设置成功");
        assertEquals("new_pass1", server.users.get("player01").password);
        assertEquals("new_pass1", CommonUtil.getAllAccount("cslogin").get(0).getPassword());
        // The first broadcast carries the change: the fixed action, this app's package so that
        // only this app receives it, and the new name and password as extras.
        Intent changed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.cs.csgamesdk.modifypasswordreceiver", changed.getAction());
        assertEquals(app.getPackageName(), changed.getPackage());
        assertEquals("player01", changed.getStringExtra("userName"));
        assertEquals("new_pass1", changed.getStringExtra("password"));
        // A successful reset closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyTabShowsSavedAccounts() {
        // Saved under csloginhistory, the key the history tab's list is expected to read.
        CommonUtil.updateLoginAccount("player02", "abc456", "csloginhistory");
        FindPasswordDialog dialog = open();
        Button mobile = view(dialog, "cs_btn_find_pass_mobile");
        Button history = view(dialog, "cs_btn_find_pass_history");
        // Switching tabs changes which layout is visible and which button has the selected
        // drawable.
        history.performClick();
        assertEquals(View.VISIBLE, view(dialog, "layout_find_pass_history").getVisibility());
        assertEquals(View.GONE, view(dialog, "layout_find_pass_mobile").getVisibility());
        ListView accounts = view(dialog, "lv_accountfind_account");
        // Asks the adapter for row 0 directly and expects the name and password split by
        // whitespace.
        TextView row = (TextView) accounts.getAdapter().getView(0, null, accounts);
        assertTrue(row.getText().toString().matches("player02\\s+abc456"));
        assertEquals(drawable("cs_find_pass_history_btn_selected"), shadowOf(history.getBackground()).getCreatedFromResId());
        assertEquals(drawable("cs_find_pass_auth_code_btn_not_selected"), shadowOf(mobile.getBackground()).getCreatedFromResId());
        mobile.performClick();
        assertEquals(View.VISIBLE, view(dialog, "layout_find_pass_mobile").getVisibility());
        assertEquals(drawable("cs_find_pass_auth_code_btn_selected"), shadowOf(mobile.getBackground()).getCreatedFromResId());
        // The back image closes the dialog.
        view(dialog, "img_back").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nameAndPasswordRules() {
        // Boundaries: names fail at 3 and 21 characters and pass at 4 and 20, passwords fail at 5
        // and 21 and pass at 6 and 20; hyphens and spaces are outside the allowed set.
        assertFalse(CommonUtil.isUserNameCorrect("abc"));
        assertTrue(CommonUtil.isUserNameCorrect("ab_1"));
        assertTrue(CommonUtil.isUserNameCorrect("a2345678901234567890"));
        assertFalse(CommonUtil.isUserNameCorrect("a23456789012345678901"));
        assertFalse(CommonUtil.isUserNameCorrect("ab-cd"));
        assertFalse(CommonUtil.isPasswordCorrect("abc12"));
        assertTrue(CommonUtil.isPasswordCorrect("abc_12"));
        assertTrue(CommonUtil.isPasswordCorrect("a2345678901234567890"));
        assertFalse(CommonUtil.isPasswordCorrect("a23456789012345678901"));
        assertFalse(CommonUtil.isPasswordCorrect("abc 123"));
    }
}
