/*
 * Generic callback type with no methods, where T names a result type.
 */
package com.cs.csgamesdk.sdk;

public interface CSCallback<T> {
}
