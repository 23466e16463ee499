/*
 * Packs 32-bit values into four little-endian bytes; a float is packed through its IEEE 754 bit
 * pattern.
 */
package com.quadanex.cleanrobot.utils;

public class ByteConverter {

    public static byte[] floatToBytes(float f) {

        return intToBytes(Float.floatToIntBits(f));
    }

    public static byte[] intToBytes(int i) {

        byte[] bArr = new byte[4];

        bArr[3] = (byte) ((-16777216 & i) >> 24);

        bArr[2] = (byte) ((16711680 & i) >> 16);

        bArr[1] = (byte) ((65280 & i) >> 8);

        // The low byte comes first: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        bArr[0] = (byte) (i & 255);

        return bArr;
    }
}
