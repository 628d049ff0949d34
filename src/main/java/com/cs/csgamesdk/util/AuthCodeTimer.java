/*
 * Each tick disables the button and shows the whole seconds left; the label restored at finish is
 * the one the button had when the timer was made.
 */
package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the button, disabled, then gives it its first label back.
 */
public class AuthCodeTimer extends CountDownTimer {

    private Button mButton;
    private CharSequence mLabel;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mLabel = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division drops the remainder, so 59999 ms shows 59s.
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mLabel);
    }
}
