/*
 * Turns the device camera into a barcode reader: init opens it and attaches its preview to the
 * view's cameraPreview surface, open and resume start the preview, pause stops it, and destroy
 * releases the camera and stops the decoder thread. Each preview frame goes to one background
 * thread for ZXing decoding, and its text, if any, comes back on the main thread. init must run
 * before open and changeFlashMode, which use the camera without a null check.
 */
package com.example.bbc.scanners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.example.bbc.interfaces.Scanner;
import com.example.bbc.ipos.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device camera as a barcode scanner. Preview frames are decoded with ZXing off the main
 * thread, one at a time (frames that arrive meanwhile are dropped), and each decoded text goes to
 * the listener on the main thread.
 */
public class Camera implements Scanner, android.hardware.Camera.PreviewCallback {
    private static final String TAG = "CameraScanner";

    private final OnBarcodeDetectedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "barcode-decoder");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Used from the decoder thread alone, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private android.hardware.Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set when a frame is sent off and cleared on the main thread once its decode is done; while
     * set, new frames are skipped.
     */
    private boolean isDecoding = false;

    public Camera(OnBarcodeDetectedListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the camera onto the view's camera preview.
     */
    @Override
    public void init(View view) {
        camera = android.hardware.Camera.open();
        // Read once; decode takes every frame to have this size.
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        try {
            // A failure here is only logged and setup goes on.
            camera.setPreviewDisplay(((SurfaceView) view.findViewById(R.id.cameraPreview)).getHolder());
        } catch (IOException e) {
            Log.e(TAG, "Cannot show the camera preview", e);
        }
        camera.setPreviewCallback(this);
    }

    @Override
    public void open() {
        camera.startPreview();
    }

    /**
     * The camera reads all the time its preview runs.
     */
    @Override
    public void readStart() {
    }

    @Override
    public void resume() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void pause() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void destroy() {
        if (camera != null) {
            // Stops frame callbacks before release, so none arrive for a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // A decode already queued still finishes and posts its result.
        decoder.shutdown();
    }

    @Override
    public boolean supportsFlash() {
        if (camera == null) {
            return false;
        }
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        return flashModes != null && flashModes.contains(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Switches the torch on or off.
     */
    @Override
    public void changeFlashMode() {
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        // Any mode other than torch, null included, reads as off, so the switch turns the torch
        // on.
        boolean isOn = android.hardware.Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(isOn ? android.hardware.Camera.Parameters.FLASH_MODE_OFF : android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        if (isDecoding || data == null) {
            return;
        }
        // Set before queueing, so the next frame is skipped even before this decode has started.
        isDecoding = true;
        decoder.execute(() -> {
            String text = decode(data);
            mainHandler.post(() -> {
                isDecoding = false;
                if (text != null) {
                    listener.onBarcodeDetected(text);
                }
            });
        });
    }

    /**
     * Reads the luminance plane of an NV21 frame; null when it holds no barcode.
     */
    private String decode(byte[] frame) {
        // Uses the whole frame, uncropped and unmirrored; the first width times height bytes of an
        // NV21 frame are its luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, previewWidth, previewHeight, 0, 0,
                previewWidth, previewHeight, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state after every attempt, found or not.
            reader.reset();
        }
    }
}
