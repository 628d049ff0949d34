/*
 * Account dialog at 90% of the screen width showing the saved userName preference. Its button
 * opens FindPasswordDialog for whatever name the label holds at the moment of the tap.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * The float menu's account entry: the saved user name, and a way to find its password.
 */
public class AccountManagerDialog extends BaseFloatDialog {

    private Context mContext;
    private TextView cs_account_username;
    private Button cs_btn_account_find_password;

    public AccountManagerDialog(Context context) {
        // 0.9F is the share of the screen width that BaseDialog gives the window.
        super(context, 0.9F);
        mContext = context;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_dialog_account_manager");
    }

    @Override
    protected void findViewById() {
        cs_account_username = (TextView) findViewById("cs_account_username");
        cs_btn_account_find_password = (Button) findViewById("cs_btn_account_find_password");
    }

    @Override
    protected void processLogic() {
        cs_account_username.setText((String) SharedPreferenceUtil.getPreference(mContext, "userName", ""));
    }

    @Override
    protected void setListener() {
        cs_btn_account_find_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the find-password button registers this listener, so every click opens the reset
        // dialog with the shown name passed in to fill it.
        new FindPasswordDialog(mContext, cs_account_username.getText().toString()).show();
    }
}
