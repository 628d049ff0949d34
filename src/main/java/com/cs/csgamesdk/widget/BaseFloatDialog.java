/*
 * BaseDialog for float dialogs, which must pass a width share.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;

public abstract class BaseFloatDialog extends BaseDialog {

    public BaseFloatDialog(Context context, float widthShare) {
        super(context, widthShare);
    }
}
