/*
 * Drives CaptureActivity with made-up camera frames. frame encodes a text as a QR code with ZXing
 * and lays it into an NV21 buffer of the camera's preview size. Robolectric's camera shadow then
 * passes that buffer to the scanner's preview callback. Plain text ends up in capture_result_tv,
 * while an http address finishes the capture and opens WebViewActivity with the address under
 * webUrl.
 */
package com.jr.jrshop.home;

import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.qrcode.CaptureActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The scanner decodes QR codes in camera frames; text is shown, a web address opens WebViewActivity. */
public class ScanTest extends ShopTestBase {

    @Test
    public void decodedAddressOpensInWebView() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.signButtonView_new).performClick();
        CaptureActivity capture = next(main, CaptureActivity.class);
        // The activity's private camera field is read by reflection to learn the preview size and
        // to reach its shadow.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame("JR-1001", size));
        TextView result = capture.findViewById(R.id.capture_result_tv);
        waitFor(() -> "JR-1001".equals(result.getText().toString()));

        String url = "http://shop.example/AppShop/Topic.aspx?id=1";
        shadowOf(camera).invokePreviewCallback(frame(url, size));
        // A web address is not shown as text; the capture activity finishes, and WebViewActivity
        // is started from it.
        waitFor(capture::isFinishing);
        WebViewActivity web = next(capture, WebViewActivity.class);
        assertEquals(url, web.getIntent().getStringExtra("webUrl"));
    }

    /** A camera frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // The matrix is encoded at the full preview size, so each of its cells maps to exactly one
        // luma byte below.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes,
        // for example 640×480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the colour half adds nothing, and the loop below overwrites
        // every luma byte.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light ones 255, stored row by row at y*width+x.
                nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
