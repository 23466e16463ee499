/*
 * Carries one reassembled binary packet: its two-part type (packet kind and completion state),
 * piece id, device id, zip fields and content bytes. It also holds result fields (message type,
 * msg, service, result, error) that are filled in after construction. dataUnAvailable decides
 * whether the bean may be handed on to a listener.
 */
package com.quadanex.robotsdk.conn.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BinaryBean {
    enum ErrorStatus {
        zipBeforeError
    }


    private BinaryDataType[] binaryDataTypes;
    private int zipBefore;
    private int zipAfter;
    private int packID;
    private int unZipDataLength;
    /**
     * 0 means usable; any other value makes dataUnAvailable return true.
     */
    private int error;
    private boolean isDeviceIdVersion;
    private byte[] binaryData, originalData;
    private ByteBuffer byteBuffer;

    /**
     * Used when a packet is reassembled. error starts at 0, and messageType and result start at
     * -1, so until setError is called only the type array and the content decide availability.
     */
    public BinaryBean(boolean isDeviceIdVersion, BinaryDataType[] binaryDataType, int packID, int zipBefore, int zipAfter, int unZipDataLength, byte[] binaryData, int deviceID) {
        this.isDeviceIdVersion = isDeviceIdVersion;
        this.binaryDataTypes = binaryDataType;
        this.packID = packID;
        this.zipBefore = zipBefore;
        this.zipAfter = zipAfter;
        this.unZipDataLength = unZipDataLength;
        this.binaryData = binaryData;
        this.deviceID = deviceID;
    }

    private int messageType = -1;
    private String msg, service;
    private int result = -1, deviceID;

    private BinaryBean() {
    }

    /**
     * True unless both the type array and the content are non-empty and error is 0; e.g. a
     * finished map packet with 40 content bytes and error -1 counts as unavailable.
     */
    public boolean dataUnAvailable() {
        return !inverted();
    }

    /**
     * Null is tested before length, so a missing array never causes a NullPointerException here.
     */
    private boolean inverted() {
        if (getBinaryDataTypes() != null && getBinaryDataTypes().length > 0 && getBinaryData() != null && getBinaryData().length > 0) {
            if (getError() == 0) {
                return true;
            }
        }
        return false;
    }


    public byte[] getBinaryData() {
        return binaryData;
    }

    public BinaryDataType[] getBinaryDataTypes() {
        return binaryDataTypes;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public int getError() {
        return error;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMsg() {
        return msg;
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    public int getPackID() {
        return packID;
    }

    public int getResult() {
        return result;
    }

    public String getService() {
        return service;
    }

    public int getUnZipDataLength() {
        return unZipDataLength;
    }

    public int getZipAfter() {
        return zipAfter;
    }

    public int getZipBefore() {
        return zipBefore;
    }

    public boolean isDeviceIdVersion() {
        return isDeviceIdVersion;
    }

    public void setByteBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Only -1 writes the fixed checksum-mismatch message; any other code leaves msg as it was.
     */
    public void setError(int error) {
        this.error = error;
        if (error == -1) {
            msg = "设备解压前的数据跟验证的不一致，请定位检查设别数据传输";
        }
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setZipAfter(int zipAfter) {
        this.zipAfter = zipAfter;
    }

    public void setZipBefore(int zipBefore) {
        this.zipBefore = zipBefore;
    }

    /**
     * Prints originalData but not binaryData, so the content bytes stay out of logs.
     */
    @Override
    public String toString() {
        return "BinaryBean{" +
                " binaryDataTypes=" + Arrays.toString(binaryDataTypes) +
                ", zipBefore=" + zipBefore +
                ", zipAfter=" + zipAfter +
                ", packID=" + packID +
                ", unZipDataLength=" + unZipDataLength +
                ", error=" + error +
                ",isDeviceIdVersion=" + isDeviceIdVersion +
                ", originalData=" + Arrays.toString(originalData) +
                ", byteBuffer=" + byteBuffer +
                ", messageType=" + messageType +
                ", msg='" + msg + '\'' +
                ", service='" + service + '\'' +
                ", result=" + result +
                ", deviceID=" + deviceID +
                '}';
    }

    /**
     * Service-keyed form; packID, device id and zip fields stay 0 and isDeviceIdVersion stays
     * false.
     */
    public BinaryBean(String service, BinaryDataType[] binaryDataType, byte[] binaryData) {
        this.service = service;
        this.binaryDataTypes = binaryDataType;
        this.binaryData = binaryData;
    }
}
