/*
 * The SDK BaseDialog under this package, passing the width share through.
 */
package com.jsgame.master.widget;

import android.content.Context;

public abstract class BaseDialog extends com.cs.csgamesdk.widget.BaseDialog {

    public BaseDialog(Context context, float widthShare) {
        super(context, widthShare);
    }
}
