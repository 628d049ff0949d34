/*
 * Feeds a list view from a list of saved accounts, one plain text row each showing the user name
 * and password split by spaces. The list is kept by reference from the constructor.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;

import java.util.List;

/**
 * Lists saved accounts, each with its name and password.
 */
public class LoginAccountAdapter extends BaseAdapter {

    private Context mContext;
    private List<Account> mAccounts;

    public LoginAccountAdapter(Context context, List<Account> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is never reused.
        TextView textView = new TextView(mContext);
        Account account = mAccounts.get(position);
        textView.setText(account.getUserName() + "    " + account.getPassword());
        return textView;
    }
}
