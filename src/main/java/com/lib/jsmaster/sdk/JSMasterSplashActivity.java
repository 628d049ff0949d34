/*
 * Base splash screen that shows a full-screen image and then calls onSplashFinish, either after
 * the consent dialog closes or after a 2-second delay. The dialog appears only when
 * JSUtil93.getGuideValue returns "1" and no agreement has been saved. While it is shown, the
 * window alpha drops to 0.6, and the dismiss listener restores it to 1 before finishing.
 * Subclasses run their own setup through onSplashBefore, which is called before the layout is set.
 */
package com.lib.jsmaster.sdk;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.jsgame.master.api.JSMasterActivity;
import com.lib.jsmaster.sdk.util.JSUtil93;

public abstract class JSMasterSplashActivity extends JSMasterActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window setup
        // runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //无标题
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        onSplashBefore(this, savedInstanceState);

        // The layout, image view and drawable are all looked up by name at runtime from the app's
        // package.
        setContentView(getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName()));

        ImageView imageView = (ImageView) findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName()));
        imageView.setImageBitmap(bitmap);

        Log.d("gamesdk", "guide_switch = " + JSUtil93.getGuideValue(this));
        boolean hasAgree = (boolean) SharedPreferenceUtil.getPreference(this, "has_agree_guide", false);
        boolean needShow = "1".equals(JSUtil93.getGuideValue(this));
        // Once "has_agree_guide" has been saved as true, later launches skip the dialog and take
        // the 2-second path instead.
        if (needShow && !hasAgree) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);

            JSGuideDialog dialog = new JSGuideDialog(this);
            // The dialog cannot be cancelled, so this listener runs after Agree, the path that
            // calls dismiss.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);

                    onSplashFinish();
                }
            });
            dialog.show();
        } else {
            // Without the dialog, onSplashFinish runs after 2000 ms on this thread's Handler.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onSplashFinish();
                }
            }, 2000);
        }


    }
}
