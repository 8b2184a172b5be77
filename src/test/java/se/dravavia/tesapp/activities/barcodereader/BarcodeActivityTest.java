/*
 * Checks that BarcodeActivity's camera-preview callback decodes a QR code and returns its text.
 * ZXing renders the settings text into the luminance plane of a YUV-sized frame, and the camera's
 * preview size is set to match. A blank frame must leave the activity running, while the QR frame
 * must finish it with SUCCESS and the encoded text under the "barcode" extra.
 */
package se.dravavia.tesapp.activities.barcodereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 9: the settings QR code read from a camera frame comes back as the "barcode" result. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class BarcodeActivityTest {

    @Test
    public void qrCodeInAFrameIsReturnedAndAFrameWithoutOneIsSkipped() throws Exception {
        String settings = "address=127.0.0.1\nport=10001\nphoneNbr=+46700000000";
        BitMatrix matrix = new QRCodeWriter().encode(settings, BarcodeFormat.QR_CODE, 240, 240);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The buffer has the YUV 4:2:0 size: width*height luminance bytes plus half as many chroma
        // bytes, so 240x240 gives 86,400 bytes. Only the luminance part is filled.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luminance 0 and light ones 255, like a printed code.
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }

        ActivityController<BarcodeActivity> controller = Robolectric.buildActivity(BarcodeActivity.class).setup();
        BarcodeActivity activity = controller.get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to the matrix size so the frame buffer's layout matches it.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);

        // An all-zero buffer holds no code and must not finish the activity.
        activity.onPreviewFrame(new byte[width * height * 3 / 2], camera);
        assertFalse(activity.isFinishing());

        activity.onPreviewFrame(frame, camera);
        assertTrue(activity.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(activity).getResultCode());
        assertEquals(settings, shadowOf(activity).getResultIntent().getStringExtra("barcode"));
    }
}
