/*
 * The agreement page activity under this package's name.
 */
package com.cs.csgamesdk.widget;

import com.cs.csgamesdk.util.CSAgreementActivity;

public class Agreement extends CSAgreementActivity {
}
