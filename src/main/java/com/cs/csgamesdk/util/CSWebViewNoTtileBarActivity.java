package com.cs.csgamesdk.util;

/**
 * CSWebViewActivity without a title bar (its theme in the manifest).
 */
public class CSWebViewNoTtileBarActivity extends CSWebViewActivity {
}
