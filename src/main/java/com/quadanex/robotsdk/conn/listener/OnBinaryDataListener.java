package com.quadanex.robotsdk.conn.listener;

import com.quadanex.robotsdk.conn.network.BinaryBean;

/**
 * Receives each complete binary pack (map, plan or robot position) that MapParseCommon rebuilt.
 */
public interface OnBinaryDataListener {
    void onBinaryData(BinaryBean binaryBean);
}
