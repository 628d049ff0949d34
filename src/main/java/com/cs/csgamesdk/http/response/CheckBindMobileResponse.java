/*
 * Reply to the bound-mobile check: the common code and msg, plus data.is_bind_mobile as a string.
 */
package com.cs.csgamesdk.http.response;

public class CheckBindMobileResponse extends Response {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        public String is_bind_mobile;

        public String getIs_bind_mobile() {
            return is_bind_mobile;
        }
    }
}
