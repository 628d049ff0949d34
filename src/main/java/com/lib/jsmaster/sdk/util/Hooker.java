package com.lib.jsmaster.sdk.util;

/**
 * Called when the application starts. Nothing in the SDK names what it should hook, so it hooks
 * nothing.
 */
public class Hooker {

    public static void hook() throws Exception {
    }
}
