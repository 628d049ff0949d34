/*
 * Helpers for name and password checks, toasts, and lists of saved accounts kept as JSON strings
 * in the SDK preferences. The list methods use CSApplication's context, so CSApplication.onCreate
 * must have run before they are called.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.application.CSApplication;
import com.cs.csgamesdk.entity.Account;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    public static boolean isUserNameCorrect(String userName) {
        // matches needs the whole string to fit: 4 to 20 letters, digits or underscores, so "abc"
        // fails on length and "ab-cd" on the hyphen.
        return userName.matches("[A-Za-z0-9_]{4,20}");
    }

    public static boolean isPasswordCorrect(String password) {
        // Same characters as the name rule, but 6 to 20 long.
        return password.matches("[A-Za-z0-9_]{6,20}");
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The accounts saved as a JSON list under key, or null when none is saved.
     */
    public static List<Account> getAllAccount(String key) {
        String accounts = (String) SharedPreferenceUtil.getPreference(CSApplication.getContext(), key, "");
        return JSON.parseArray(accounts, Account.class);
    }

    /**
     * Sets the password of the account saved under key, adding the account when it is missing.
     */
    public static void updateLoginAccount(String userName, String password, String key) {
        List<Account> accounts = getAllAccount(key);
        if (accounts == null) {
            accounts = new ArrayList<Account>();
        }
        Account account = null;
        // The loop keeps the last match, so with duplicate names only the last entry is updated; a
        // saved entry with a null name throws here.
        for (Account saved : accounts) {
            if (saved.getUserName().equals(userName)) {
                account = saved;
            }
        }
        if (account == null) {
            account = new Account();
            account.setUserName(userName);
            accounts.add(account);
        }
        account.setPassword(password);
        // The whole list is written back as JSON in its order, so a new account ends up last.
        SharedPreferenceUtil.savePreference(CSApplication.getContext(), key, JSON.toJSONString(accounts));
    }
}
