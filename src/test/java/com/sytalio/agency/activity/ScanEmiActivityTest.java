/*
 * Feeds ScanEmiActivity synthetic camera frames through Robolectric's camera shadow and checks the
 * result it returns. open grants the camera permission and calls surfaceCreated on every callback
 * of SV's fake holder, after which the preview runs on that holder. frame builds the NV21 buffer
 * handed to the preview callback, blank or carrying a Code 128 barcode.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The scanner: camera preview on SV, frames decoded with ZXing, the text handed back as "IMEI". */
public class ScanEmiActivityTest extends AppTest {

    /**
     * The frame size must match the preview size, or the decoder would read the buffer with the
     * wrong stride.
     */
    private static final int WIDTH = 640, HEIGHT = 480; // the camera shadow's preview size

    /** An NV21 preview frame: white, with the barcode drawn across the middle of its Y plane. */
    private static byte[] frame(String text) {
        // NV21 is a full Y plane followed by interleaved chroma at quarter resolution: 640*480 +
        // 640*480/2 = 460800 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Chroma 128 is neutral, so the frame carries no colour and only the Y plane matters.
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        if (text != null) {
            // A 560x160 barcode fits inside the 640x480 frame with margins left for the quiet
            // zone.
            BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 560, 160);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Offsets 40 and 160 centre it: 40+560+40 = 640 across and 160+160+160 = 480
                    // down; each dark module sets luma to 0.
                    if (code.get(x, y)) nv21[(160 + y) * WIDTH + 40 + x] = 0;
                }
            }
        }
        return nv21;
    }

    /** Opens the scanner and lets its surface come up, as the window would. */
    private static ScanEmiActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanEmiActivity scan = Robolectric.buildActivity(ScanEmiActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.SV)).getFakeSurfaceHolder();
        // With no real window the surface never comes up alone, so each callback is called by
        // hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return scan;
    }

    @Test
    public void returnsTheScannedBarcodeText() {
        ScanEmiActivity scan = open();
        // The activity's camera is a private field, read by reflection to reach its shadow.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        assertEquals(((SurfaceView) scan.findViewById(R.id.SV)).getHolder(), shadowCamera.getPreviewDisplay());

        shadowCamera.invokePreviewCallback(frame(null)); // nothing to read yet
        assertFalse(scan.isFinishing());
        // A 15-digit code, decoded from the frame and returned as it is.
        shadowCamera.invokePreviewCallback(frame("356789012345678"));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("356789012345678", shadowOf(scan).getResultIntent().getStringExtra("IMEI"));
        // The camera is released once the result is set.
        assertTrue(shadowCamera.isReleased());
    }

    @Test
    public void backCancels() {
        ScanEmiActivity scan = open();
        // Back ends the scan with RESULT_CANCELED instead of a result.
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }
}
