/*
 * The url-extra web page activity under this package's name.
 */
package com.jsgame.master.widget;

import com.cs.csgamesdk.util.CSWebViewActivity;

public class JSMasterWebviewActivity extends CSWebViewActivity {
}
