/*
 * Scans QR codes with the camera. onResume opens the camera and onPause releases it; the surface
 * callbacks attach the preview display. Each preview frame reaches onPreviewFrame, which hands at
 * most one frame at a time to a single background thread and posts the result back to the main
 * looper. The decoding flag links those steps: it is set when a frame is handed off and cleared on
 * the main thread once that frame's result arrives. A decoded web address opens WebViewActivity
 * and closes the scanner; any other text is shown and scanning goes on.
 */
package com.jr.jrshop.ui.activities.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jr.jrshop.R;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseActivity;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: decodes QR codes from the camera's preview frames; a web address opens in
 * WebViewActivity, other text is shown.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * A single thread, so frames are decoded one after another. It is shut down in onDestroy.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Brings decode results back to the main thread, which owns the views and the decoding flag.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder holder;
    private Camera camera;
    private TextView capture_result_tv;
    private boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.capture_back).setOnClickListener(this);
        capture_result_tv = findViewById(R.id.capture_result_tv);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is in use or cannot be reached, and returns null
            // when there is no back camera; both cases are handled by the check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToast(R.string.home_capture_no_camera);
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        // When the activity resumes over a surface that already exists, surfaceCreated will not be
        // called again, so it is called here to attach the display. Otherwise the preview starts
        // now, and surfaceCreated attaches the display once the surface appears.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        } else {
            camera.startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before the preview stops and the camera is released, so no
            // frame arrives for a released camera. camera is then set to null, which makes
            // surfaceCreated return early until the next onResume.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /** One frame at a time is decoded off the main thread; frames arriving meanwhile are dropped. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || data == null) {
            return;
        }
        decoding = true;
        // NV21, the default preview format, starts with width*height luminance bytes.
        // PlanarYUVLuminanceSource reads only those bytes, over the full frame and without
        // mirroring; for a 640x480 preview that is the first 307200 bytes.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                // QRCodeReader throws when a frame holds no readable code. Any exception leaves
                // text null, so the frame is simply skipped.
                try {
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
                    text = result.getText();
                } catch (Exception e) {
                    // no QR code in this frame
                }
                final String decoded = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared only after the result reaches the main thread, so
                        // the next frame is accepted only after this one is handled.
                        decoding = false;
                        if (decoded != null) {
                            onDecoded(decoded);
                        }
                    }
                });
            }
        });
    }

    private void onDecoded(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webUrl", text);
            startActivity(intent);
            finish();
        } else {
            // The scanner stays open after showing plain text; decoding is already false, so new
            // frames are scanned again.
            capture_result_tv.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
