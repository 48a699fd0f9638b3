package com.sytalio.agency.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.agency.R;
import com.sytalio.agency.util.CommonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the camera preview on the SurfaceView SV and decodes its frames with ZXing. The first
 * barcode found is returned as RESULT_OK with the String extra "IMEI", whichever field (IMEI 1,
 * IMEI 2 or serial number) the caller asked for. Back leaves with RESULT_CANCELED. The caller has
 * already obtained the camera permission.
 */
public class ScanEmiActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private CommonUtil commonUtil;
    private SurfaceView SV;
    private Camera camera;
    private MultiFormatReader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_emi);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        // TRY_HARDER also tries the frame rotated, so a barcode held across the preview is read.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);

        SV = findViewById(R.id.SV);
        SV.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("RESPONSE", "Camera - " + e.getMessage());
            releaseCamera();
            Toast.makeText(ScanEmiActivity.this, getString(R.string.CameraPermissionRequired), Toast.LENGTH_LONG).show();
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

    /**
     * Preview frames come in the default NV21 format; its first width x height bytes are the
     * luminance plane ZXing reads. A frame without a readable barcode is skipped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));

            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("IMEI", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
