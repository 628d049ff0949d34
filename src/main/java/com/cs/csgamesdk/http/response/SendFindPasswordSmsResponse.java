/*
 * Reply to the password-reset SMS request: code and msg, plus data.is_send as a string.
 */
package com.cs.csgamesdk.http.response;

public class SendFindPasswordSmsResponse extends Response {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        public String is_send;

        public String getIs_send() {
            return is_send;
        }
    }
}
