/*
 * Listener for numbered responses and for messages pushed by method type.
 */
package com.quadanex.robotsdk.conn.listener;

public interface OnConnListener {
    void onResponse(int id, int result, String w);
    void onPushMessege(String methodType, String w);
}
