/*
 * Sends a url-encoded form POST on a new thread and hands the body text to a callback on the main
 * thread, with a progress dialog shown meanwhile when a message is given. doPost is the entry
 * point and post does the blocking network work, returning the UTF-8 body or throwing. Any
 * IOException turns into a null result, which doPost reports through onCancel instead of
 * onResponse.
 */
package com.cs.csgamesdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the SDK's server off the main thread and hands the answer back on the main
 * thread. When the system property cs.sdk.server is set, it takes the place of every url's scheme
 * and host.
 */
public class CS93GameSDKMasterAsyTask {

    public static CS93GameSDKMasterAsyTask newInstance() {
        return new CS93GameSDKMasterAsyTask();
    }

    public void doPost(Context context, final String url, final Map<String, Object> params, String loadingMessage, final CSMasterHttpCallBack callBack) {
        // A null message shows no dialog, and the dismiss below is skipped for it.
        final ProgressDialog progressDialog = loadingMessage == null ? null : ProgressDialog.show(context, null, loadingMessage);
        // Bound to the main looper, so the dismiss and the callback run on the UI thread whatever
        // thread called doPost.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = post(url, params);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can capture it; null here means
                // the request failed.
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (result == null) {
                            callBack.onCancel();
                        } else {
                            callBack.onResponse(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String url, Map<String, Object> params) throws IOException {
        // getFile keeps the path and query, so for a url whose path is /user/online the result is
        // the property value followed by /user/online; a trailing slash on the property would give
        // a double slash.
        String server = System.getProperty("cs.sdk.server");
        if (server != null) {
            url = server + new URL(url).getFile();
        }
        StringBuilder form = new StringBuilder();
        // Joins the entries as key=value with '&', each side encoded as UTF-8; String.valueOf
        // sends a null value as the text null, and an empty map sends an empty body.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // For an HTTP error status of 400 or more, getInputStream throws an IOException, which
        // doPost then reports as onCancel.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads one byte at a time until -1, holding the whole body in memory before decoding it.
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
