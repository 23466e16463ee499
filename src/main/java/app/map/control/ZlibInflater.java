/*
 * Decompresses zlib data for the map frames and falls back to the input array when the stream
 * cannot be fully inflated. At class load it also records whether the device runs API level 18 or
 * later.
 */
package app.map.control;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ZlibInflater {
    public static final boolean isJellyBeanMr2OrLater;

    /**
     * Inflates zlib data; on failure the input is returned unchanged.
     */
    public static byte[] inflate(byte[] src) {
        byte[] result = src;
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(src, 0, src.length);
        ByteArrayOutputStream baos = null;
        try {
            // Output grows from the input length, filled in 1024-byte steps.
            baos = new ByteArrayOutputStream(src.length);
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // A step that yields nothing while needing input or a dictionary cannot progress;
                // throwing ends a loop that would otherwise spin forever, and leaves result as
                // src.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib stream");
                }
                baos.write(buf, 0, count);
            }
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // end frees the inflater's native memory.
        decompresser.end();
        return result;
    }

    static {
        boolean z;
        if (Build.VERSION.SDK_INT >= 18) {
            z = true;
        } else {
            z = false;
        }
        isJellyBeanMr2OrLater = z;
    }
}
