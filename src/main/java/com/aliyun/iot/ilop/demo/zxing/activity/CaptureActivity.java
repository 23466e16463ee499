/*
 * Starts the system image picker on first creation, then decodes the chosen picture with the ZXing
 * QR reader. onActivityResult receives the picked URI, runs decode and always finishes the
 * activity: with RESULT_OK and the text when a code was found, otherwise with RESULT_CANCELED.
 */
package com.aliyun.iot.ilop.demo.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.aliyun.iot.ilop.demo.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * Reads a QR code from a picture the user picks and returns its text under the extra "result".
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has a saved state, so it does not launch a second picker while the
        // first result is still pending.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a cancelled pick and a missing intent skip decoding and leave text null.
        String text = resultCode == RESULT_OK && data != null ? decode(data.getData()) : null;
        if (text == null) {
            // A toast appears only when a picture was chosen but held no readable code. A plain
            // cancel closes silently.
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, R.string.scan_no_code, Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
        finish();
    }

    /** The text of the QR code in the picture, null when there is none. */
    public String decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // If the stream is not a decodable image the bitmap is null and getWidth throws. That
            // exception, like any from opening or reading, is caught and turned into null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // The ARGB pixels become a luminance source, HybridBinarizer turns it to black and
            // white, and QRCodeReader looks for a single QR code in the whole image.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
