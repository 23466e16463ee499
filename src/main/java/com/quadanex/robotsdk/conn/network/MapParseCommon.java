/*
 * Turns raw binary frames into BinaryBean objects for one registered listener.
 * filterMessageToContent takes each frame under the write lock and steps past a prefix whose
 * layout depends on the first byte. It then hands the rest to parseBinaryHead, which reads a
 * 12-byte head and classifies the packet. mergerBinaryPack joins split packets across calls
 * through state held in the single shared instance, and delivers each finished bean. Set the
 * listener before frames arrive; finished packets that come in while it is null are not delivered.
 */
package com.quadanex.robotsdk.conn.network;

import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.robotsdk.conn.listener.OnBinaryDataListener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MapParseCommon {
    private static final String TAG = "RobotN/MapParseCommon";


    /**
     * Only the write side is ever taken, so filterMessageToContent calls run one at a time and
     * never interleave their changes to the merge state.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private OnBinaryDataListener mBinaryDataListener;
    /**
     * Pieces gathered so far; set to null after a delivered packet, after a sequence gap and when
     * an abandoned sequence closes.
     */
    private byte[] bytesContent;
    private BinaryBean binaryBean;
    /**
     * currentPackNO is the last accepted piece number, or -1 after a gap or a closed packet;
     * currentPackID is the id of the open split sequence, or 0 when none is open.
     */
    private int currentPackNO, currentPackID, localDeviceID;
    private ByteBuffer byteBuffer;

    private MapParseCommon() {
    }

    /**
     * Returns a new array holding bt1 followed by bt2; e.g. lengths 3 and 2 give 5 bytes, with bt2
     * starting at index 3. Neither input may be null.
     */
    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Holder idiom: the JVM creates the single instance when this class is first used, which
     * happens on the first getInstance call.
     */
    private final static class ClassHolder {
        static final MapParseCommon MAP_PARSE_COMMON = new MapParseCommon();
    }

    public static MapParseCommon getInstance() {
        return ClassHolder.MAP_PARSE_COMMON;
    }


    /**
     * Piece 1 opens a sequence, and each later piece must be numbered exactly one higher with the
     * same packID. Piece 0 closes the sequence, or carries a whole packet when no sequence is
     * open. Example with id 7: pieces 1, 2, 0 are joined and delivered. Pieces 1, 3, 0 drop the
     * buffer at 3, and the closing 0 is then discarded.
     */
    private void mergerBinaryPack(boolean isDeviceIdVersion, BinaryDataType[] binaryDataType, int packNO, int packID,
                                  byte[] byteArrayContent, int zipBefore, int zipAfter, int unZipDataLength, int deviceID) {
        boolean canMerger = false;
        // A new first piece replaces any partial content already held.
        if (packNO == 1) {//分包 第一包
            currentPackNO = packNO;
            currentPackID = packID;
            bytesContent = byteArrayContent;
        } else if (packNO > 1) {//分包 中间和最后一包
            if (packNO - currentPackNO == 1 && currentPackID == packID) {
                currentPackNO = packNO;
                bytesContent = byteMerger(bytesContent, byteArrayContent);
            }else {
                bytesContent = null;
                currentPackNO = -1;
            }
        } else if (packNO == 0 && currentPackID == packID || (packNO == 0 && currentPackID == 0)) {//不分包和最后一包
            // An id that is still set while the number has fallen to -1 means a gap occurred, so
            // these pieces must not be delivered.
            boolean abandoned = currentPackID != 0 && currentPackNO < 1;
            currentPackID = 0;//将当前包id清零
            currentPackNO = -1;
            if (abandoned) {
                bytesContent = null;
            } else if (bytesContent == null) {
                bytesContent = byteArrayContent;
            } else {
                bytesContent = byteMerger(bytesContent, byteArrayContent);
            }
            canMerger = !abandoned;
        }
        if (canMerger) {
            binaryBean = new BinaryBean(isDeviceIdVersion, binaryDataType, packID, zipBefore, zipAfter, unZipDataLength, bytesContent, deviceID);
            // The XOR check runs only for finished, non-location packets that are not the
            // device-ID version; a mismatch sets error -1, which makes the bean unavailable.
            if (binaryDataType[1] == BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED) {
                if (binaryDataType[0] != BinaryDataType.PACK_TYPE_ROBOT_LOCATION_DATA) {
                    if (!binaryBean.isDeviceIdVersion()) {
                        if (codeResultForMapError(zipBefore, bytesContent)) {
                            binaryBean.setError(-1);
                        }
                    }
                }
            }
            // Beans with no types, no content or a non-zero error are logged and not delivered.
            if (binaryBean.dataUnAvailable()) {
                Logger2.error(TAG, "mergerBinaryPack: --->>没有可用数据");
                return;
            }
            if (mBinaryDataListener != null) {
                mBinaryDataListener.onBinaryData(binaryBean);
            }


            // Cleared so that the next unsplit packet is not appended to this one.
            bytesContent = null;
        }
    }

    private int checkZipCode(byte mByte) {
        //转成无符号值，避免变成负数
        return mByte & 0xff;
    }

    /**
     * Reads the head in ByteBuffer's default big-endian order: type byte, piece-number byte, id
     * short, device-id int and declared-length int. Types 0 to 3 map to the location, map,
     * plan-edit and plan-all kinds, and any other type stays OTHER. Piece 0 means completed, above
     * 0 means in progress, and a negative byte leaves OTHER. The remaining bytes form the content
     * and must match the declared length, or the packet is logged and dropped.
     */
    private void parseBinaryHead(ByteBuffer headBuffer) {
        byte packType = headBuffer.get();
        byte packNO = headBuffer.get();
        short packID = headBuffer.getShort();
        int deviceId = headBuffer.getInt();
        Logger2.debug(TAG, "当前地图包设备ID：" + deviceId);

        int dataLength = headBuffer.getInt();//剩余数据长度

        BinaryDataType[] binaryDataType = new BinaryDataType[2];
        binaryDataType[0] = binaryDataType[1] = BinaryDataType.OTHER;
        Logger2.debug(TAG, "packType：" + packType + " : packNO： " + packNO );
        //判断当前包类型和是否分包
        if (packType == 0) {//机器人位置信息
            binaryDataType[0] = BinaryDataType.PACK_TYPE_ROBOT_LOCATION_DATA;
        }
        if (packType == 1) {//地图信息包
            binaryDataType[0] = BinaryDataType.PACK_TYPE_MAP_DATA;
        }
        if (packType == 2) {//分区地图包
            binaryDataType[0] = BinaryDataType.PACK_TYPE_MAP_DATA_PLAN_EDIT;
        }
        if (packType == 3) {//分区地图包
            binaryDataType[0] = BinaryDataType.PACK_TYPE_MAP_DATA_PLAN_ALL;
        }


        if (packNO == 0) {//不分包和最后一个包
            binaryDataType[1] = BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED;
        }
        if (packNO > 0) {//分包且是后续分包
            binaryDataType[1] = BinaryDataType.PACK_DATA_TRANSMISSION_ING;
        }
        //去掉头信息 的内容
        int surplusNeedUnzipLength = headBuffer.remaining();
        byte[] packContent = new byte[surplusNeedUnzipLength];
        headBuffer.get(packContent);
        if (surplusNeedUnzipLength != dataLength) {
            Logger2.error(TAG, "当前包剩余内容长度与实际剩余内容长度不一致：" + surplusNeedUnzipLength + " : " + dataLength);
            return;
        }
        // Flagged as the device-ID version with both zip fields 0, and the content length is
        // passed as the unzip length.
        mergerBinaryPack(true, binaryDataType, packNO, packID, packContent, 0, 0, dataLength,deviceId);
    }

    //比较两个版本号
    private int versionCompareTo(String dataVersion, String programVersion) {
        int result;
        if (dataVersion == null) {
            dataVersion = "";
        }
        if (programVersion == null) {
            programVersion = "";
        }

        dataVersion = dataVersion.replaceAll("[^\\d.]+", "");
        programVersion = programVersion.replaceAll("[^\\d.]+", "");

        String[] dataVersionArray = dataVersion.split("\\.");
        String[] programVersionArray = programVersion.split("\\.");

        List<Integer> dataVersionList = new ArrayList<>();
        List<Integer> programVersionList = new ArrayList<>();

        for (String s : dataVersionArray) {
            dataVersionList.add(Integer.parseInt(s));
        }

        for (String s : programVersionArray) {
            programVersionList.add(Integer.parseInt(s));
        }

        int dataVersionSize = dataVersionList.size();
        int programVersionSize = programVersionList.size();

        int maxSize;
        if (dataVersionSize > programVersionSize) {
            maxSize = dataVersionSize;
        } else {
            maxSize = programVersionSize;
        }

        while (dataVersionList.size() < maxSize) {
            dataVersionList.add(0);
        }

        while (programVersionList.size() < maxSize) {
            programVersionList.add(0);
        }

        for (int i = 0; i < maxSize; i++) {
            if (dataVersionList.get(i) > programVersionList.get(i)) {
                //版本大于比较对象
                result = 1;
                return result;
            } else if (dataVersionList.get(i) < programVersionList.get(i)) {
                //版本小于比较对象
                result = -1;
                return result;
            }
        }
        //版本等于比较对象
        result = 0;
        return result;
    }

    /**
     * Entry point for one raw frame. When the first byte is 1, a short length and a JSON block
     * follow it. When it is 0, the prefix is an int, a length-prefixed service code, a long, a
     * length-prefixed JSON block and any trailing bytes. Any other first byte has no prefix. An
     * empty array throws BufferUnderflowException at the first read.
     */
    public void filterMessageToContent(byte[] data) {
        readWriteLock.writeLock().lock();
        try {
            byteBuffer = ByteBuffer.wrap(data);
            byte messageType = byteBuffer.get();
            if (messageType == 0) {
                byteBuffer.getInt();
                short service_codeLength = byteBuffer.getShort();
                // Rejects a length larger than what is left, which would otherwise make the get
                // below throw.
                if (service_codeLength > byteBuffer.remaining()) {
                    Logger2.error(TAG, "filterMessageToContent: invalid length " + service_codeLength);
                    return;
                }
                if (service_codeLength > 0) {
                    byte[] serviceCode = new byte[service_codeLength];
                    byteBuffer.get(serviceCode);
                    new String(serviceCode, StandardCharsets.UTF_8);
                }
                long payload_version = byteBuffer.getLong();

                short jsonLength = byteBuffer.getShort();
                if (jsonLength > byteBuffer.remaining()) {
                    Logger2.error(TAG, "filterMessageToContent: invalid length " + jsonLength);
                    return;
                }
                if (jsonLength > 0) {
                    byte[] content = new byte[jsonLength];
                    byteBuffer.get(content);
                    new String(content, StandardCharsets.UTF_8);
                }

                int lastLength = byteBuffer.remaining();
                if (lastLength > 0) {
                    byte[] keep = new byte[lastLength];
                    byteBuffer.get(keep);
                }
            } else if (messageType == 1) {
                short jsonLength = byteBuffer.getShort();
                // Negative lengths are rejected too, because allocating an array with a negative
                // size throws.
                if (jsonLength < 0 || jsonLength > byteBuffer.remaining()) {
                    Logger2.error(TAG, "filterMessageToContent: invalid length " + jsonLength);
                    return;
                }
                byte[] content = new byte[jsonLength];
                byteBuffer.get(content);
                new String(content);
            }
            // The head is 1+1+2+4+4 = 12 bytes; anything shorter would make parseBinaryHead
            // underflow.
            if (byteBuffer.remaining() < 12) {
                Logger2.error(TAG, "filterMessageToContent: incomplete head " + byteBuffer.remaining());
                return;
            }
            parseBinaryHead(byteBuffer);
        } finally {
            // Unlocking in finally releases the lock after early returns and exceptions as well.
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * XORs every byte, read as unsigned, into a short and returns true when the result differs
     * from mapResult. E.g. bytes 0x01 and 0x03 give 2, so a mapResult of 2 passes and any other
     * value fails; empty input gives 0.
     */
    private boolean codeResultForMapError(int mapResult, byte[] bytes) {
        short zipAfter = 0;

        for (int index = 0; index < bytes.length; index++) {
            int mByte = bytes[index] & 0xff;
            zipAfter ^= mByte;
        }

        Logger2.debug("binaryMapError10", " 解压前： code=：" + mapResult + "   自己算的code=：" + zipAfter + "  剩余长度=：" + bytes.length);

        if (mapResult != zipAfter) {
            Logger2.error("binaryMapError10", " 错误解压前： code：" + mapResult + "  自己算的code：" + zipAfter + "  剩余长度=：" + bytes.length);
        }
        return mapResult != zipAfter;
    }

    /**
     * Replaces any earlier listener, and null stops delivery. The listener is set outside the
     * lock.
     */
    public void setOnBinaryDataListener(OnBinaryDataListener mBinaryDataListener) {
        this.mBinaryDataListener = mBinaryDataListener;
    }

}
