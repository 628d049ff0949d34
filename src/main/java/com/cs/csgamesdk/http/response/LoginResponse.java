/*
 * Login reply carrying only the common code and msg.
 */
package com.cs.csgamesdk.http.response;

public class LoginResponse extends Response {
}
