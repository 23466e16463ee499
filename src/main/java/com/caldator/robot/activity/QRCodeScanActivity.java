/*
 * Shows a camera preview in a full-screen SurfaceView and decodes QR codes from it frame by frame.
 * surfaceCreated opens the camera and makes this activity the preview callback. onPreviewFrame
 * passes each frame through decode, and the first text found ends the screen through finishWith.
 * The camera field is shared by all these paths; releaseCamera clears it, so releasing again after
 * finishWith or surfaceDestroyed does nothing.
 */
package com.caldator.robot.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the camera and hands it back to the caller (MainActivity's scan menu):
 * extras "result_type" 1 with "result_string", or "result_type" 2 when the camera can't be used.
 */
public class QRCodeScanActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private Camera camera;
    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        // The camera is opened only from surfaceCreated, because setPreviewDisplay needs a ready
        // holder.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null on a device without a back-facing camera; the next call
            // then throws and the catch below reports failure.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure to open or start the camera ends the screen with RESULT_FAILED and no
            // text.
            finishWith(RESULT_FAILED, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The source covers the whole frame, with left and top 0 and full width and height, and is
        // not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false));
        if (text != null) {
            finishWith(RESULT_SUCCESS, text);
        }
    }

    /** The text of the QR code in the frame, or null when there is none. */
    String decode(LuminanceSource source) {
        try {
            // If no QR code is found, the reader throws and decode returns null, so scanning goes
            // on with the next frame.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs whether decoding succeeded or failed, so no reader state carries over to the
            // next frame.
            reader.reset();
        }
    }

    private void finishWith(int type, String text) {
        releaseCamera();
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, type);
        // The text is null when the camera failed, so the caller must check RESULT_TYPE first.
        bundle.putString(RESULT_STRING, text);
        data.putExtras(bundle);
        // RESULT_OK is set for both outcomes; the caller tells them apart by RESULT_TYPE.
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so that no frame reaches a released camera;
            // nulling the field makes later calls no-ops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
