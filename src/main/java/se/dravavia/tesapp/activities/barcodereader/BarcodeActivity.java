/*
 * Decodes QR codes from raw camera preview frames with ZXing, without showing any preview. The
 * camera and an offscreen SurfaceTexture are opened in onResume and released in onPause. Every
 * frame goes to onPreviewFrame, which returns the first decoded text as the result and finishes.
 */
package se.dravavia.tesapp.activities.barcodereader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import timber.log.Timber;

/**
 * Reads a QR code with the back camera and returns its text under "barcode" with result code
 * CommonStatusCodes.SUCCESS; without a camera it ends with CommonStatusCodes.ERROR.
 */
@SuppressWarnings("deprecation")
public class BarcodeActivity extends Activity implements Camera.PreviewCallback {

    private Camera mCamera;
    private SurfaceTexture mTexture;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() throws a RuntimeException when the camera is in use or unavailable. It
            // returns null when there is no back camera, and that null then fails on the next call
            // with a NullPointerException, which the same catch takes.
            mCamera = Camera.open();
            // Texture name 0 gives a surface that is never drawn, but it gives startPreview the
            // target it needs before it delivers frames.
            mTexture = new SurfaceTexture(0);
            mCamera.setPreviewTexture(mTexture);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (RuntimeException | IOException e) {
            Timber.e(e, "No camera for the barcode");
            setResult(CommonStatusCodes.ERROR);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // The callback is cleared before release, and the fields are set to null so a later
        // onResume opens a fresh camera.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        if (mTexture != null) {
            mTexture.release();
            mTexture = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are NV21 by default, and their first width*height bytes are the luminance
        // plane read here. The crop covers the whole frame, and false means no mirroring.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false)));
        try {
            Result result = mReader.decode(bitmap);
            setResult(CommonStatusCodes.SUCCESS, new Intent().putExtra("barcode", result.getText()));
            finish();
        } catch (ReaderException e) {
            // No readable code in this frame; the next frame is tried.
        }
    }
}
