/*
 * Result of a form POST: onResponse gets the body text, and onCancel reports a failed request.
 */
package com.cs.csgamesdk.http.utils;

public interface CSMasterHttpCallBack {

    void onResponse(String result);

    void onCancel();
}
