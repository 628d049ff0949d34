/*
 * Puts the agreement page in the url extra before the base onCreate reads it.
 */
package com.cs.csgamesdk.util;

import android.os.Bundle;

/**
 * The user agreement page.
 */
public class CSAgreementActivity extends CSWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Constant.AGREEMENT_URL);
        super.onCreate(savedInstanceState);
    }
}
