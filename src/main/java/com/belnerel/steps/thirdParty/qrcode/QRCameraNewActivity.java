/*
 * Opens the camera in surfaceCreated, sends its preview to the SurfaceView and registers this
 * activity for frames. Each frame is decoded with QRCodeUtils in an AsyncTask. Two flags gate the
 * work: decoding drops frames while a decode runs, and done stops everything once a result has
 * been handled. surfaceDestroyed and any failure during setup both go through releaseCamera.
 */
package com.belnerel.steps.thirdParty.qrcode;

import android.app.Activity;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.PersonalEventActivity;
import com.marshalchen.common.ui.ToastUtil;

/**
 * Full-screen QR scanner: shows the back camera's preview and decodes its frames one at a time
 * until a code is read; the text goes to PersonalEventActivity.handleShareLink and the scanner
 * closes. Camera permission is granted before this screen opens. The camera is held while the
 * preview surface exists.
 */
public class QRCameraNewActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set while a frame is being decoded, so frames that arrive meanwhile are skipped rather than
     * queued.
     */
    private boolean decoding;
    /**
     * Set once a code has been read; after that, every frame and every late result is ignored.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open without an id opens the first back-facing camera and returns null if
            // there is none; null is turned into the failure path below.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            // Rotates only the on-screen preview by 90 degrees; the frame bytes passed to
            // onPreviewFrame are not rotated.
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            // Continuous focus is set only where supported; otherwise the camera's default focus
            // mode stays.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure releases whatever was opened, shows an error toast and closes the
            // screen.
            e.printStackTrace();
            releaseCamera();
            ToastUtil.showShort(this, R.string.error_qrcode);
            finish();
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
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || done) {
            return;
        }
        decoding = true;
        // The preview size is read now so the background decode knows the frame's width and
        // height.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any decode error, including finding no code in the frame, becomes null,
                    // which onPostExecute treats as a miss.
                    return QRCodeUtils.decode(data, size.width, size.height);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String text) {
                // Clearing decoding lets the next preview frame start a new attempt.
                decoding = false;
                // Also ignores a result that arrives after another was used or while the activity
                // is closing.
                if (text == null || done || isFinishing()) {
                    return;
                }
                done = true;
                PersonalEventActivity activity = PersonalEventActivity.loadWindowAnimations();
                // If no PersonalEventActivity instance is returned, an error toast is shown
                // instead; either way the scanner closes.
                if (activity != null) {
                    activity.handleShareLink(text);
                } else {
                    ToastUtil.showShort(QRCameraNewActivity.this, R.string.error_open_temp_event);
                }
                finish();
            }
        }.execute();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stopping so no frame arrives for a released camera;
            // camera is set to null so a second call does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
