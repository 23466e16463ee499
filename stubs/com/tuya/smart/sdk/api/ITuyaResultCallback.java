/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.sdk.api;

/** The same callback under its second package; it goes wherever the home SDK's one does. */
public interface ITuyaResultCallback<T> extends com.tuya.smart.home.sdk.callback.ITuyaResultCallback<T> {
}
