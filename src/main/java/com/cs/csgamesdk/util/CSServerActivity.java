/*
 * Puts the customer service page in the url extra before the base onCreate reads it.
 */
package com.cs.csgamesdk.util;

import android.os.Bundle;

/**
 * The customer service page.
 */
public class CSServerActivity extends CSWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Constant.KEFU_URL);
        super.onCreate(savedInstanceState);
    }
}
