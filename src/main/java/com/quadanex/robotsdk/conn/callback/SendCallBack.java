/*
 * Callback that receives the result of a sent message as separate fields.
 */
package com.quadanex.robotsdk.conn.callback;

public interface SendCallBack {
    void onMsgCallBack(String code, int result, String w, long id, String args, String operate_type, String data, String robot_id);
}
