/*
 * Keeps one shared manager whose button is added over the activity's content. Each tap opens a new
 * CSFloatDialog, and hideFloatMenu detaches the button again.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Puts the float button on the game's activity; the button opens the float menu.
 */
public class FloatMenuManager {

    private static final FloatMenuManager instance = new FloatMenuManager();

    private Button mFloatButton;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void showFloatMenu(final Activity activity) {
        // Each call builds a new button and overwrites mFloatButton, so a second call adds a
        // second button and hideFloatMenu then removes only the newest one.
        mFloatButton = new Button(activity);
        mFloatButton.setText("菜单");
        mFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CSFloatDialog(activity).show();
            }
        });
        activity.addContentView(mFloatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideFloatMenu() {
        if (mFloatButton != null && mFloatButton.getParent() != null) {
            ((ViewGroup) mFloatButton.getParent()).removeView(mFloatButton);
        }
    }
}
