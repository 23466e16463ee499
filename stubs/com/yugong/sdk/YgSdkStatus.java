/*
 * Stand-in for the yugong robot SDK (camera robots; not the real one): a plain in-memory
 * replacement with only the members this app calls. No network; events go out on EventBus.
 */
package com.yugong.sdk;

public final class YgSdkStatus {
    private YgSdkStatus() {
    }

    public enum ConnectStatus {
        Initializing, InitializeSuccess, InitializeFail, Connecting, Connected, ConnectionLost, Reconnecting
    }
}
