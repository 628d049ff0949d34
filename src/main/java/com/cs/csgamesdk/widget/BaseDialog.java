/*
 * Template for the SDK dialogs: onCreate calls the four hooks in a fixed order and then sets the
 * window width. Layouts and views are found by resource name through ResourceUtil, and each dialog
 * is its own click listener.
 */
package com.cs.csgamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Base of the SDK's dialogs: the layout and its views are looked up by resource name, and the
 * window takes a share of the screen width.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    private float mWidthShare;

    public BaseDialog(Context context) {
        this(context, 0.9F);
    }

    public BaseDialog(Context context, float widthShare) {
        super(context);
        mWidthShare = widthShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before any content is set, which is why it comes
        // before loadLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The order matters: views exist only after loadLayout, and processLogic and setListener
        // use the fields that findViewById fills.
        loadLayout();
        findViewById();
        processLogic();
        setListener();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // A 1080 px wide screen with a share of 0.9 gives 972 px; the cast truncates any fraction.
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthShare);
        getWindow().setAttributes(attributes);
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void processLogic();

    protected abstract void setListener();

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(getContext(), layoutName));
    }

    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(getContext(), idName));
    }
}
