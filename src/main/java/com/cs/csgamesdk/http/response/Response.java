/*
 * Common reply fields, code and msg, inherited by each response class.
 */
package com.cs.csgamesdk.http.response;

public class Response {

    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
