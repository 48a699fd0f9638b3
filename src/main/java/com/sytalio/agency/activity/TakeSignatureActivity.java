/*
 * Collects a finger-drawn signature in a view added to the layout at runtime, and saves it as a
 * PNG for the calling screen. SignatureView keeps every stroke in a single Path, which is drawn
 * both on screen by onDraw and into the saved bitmap by getBitmap. It also keeps an empty flag
 * that Save checks before writing anything. Reset clears both the Path and the flag.
 */
package com.sytalio.agency.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.sytalio.agency.R;
import com.sytalio.agency.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The person signs with a finger inside SignatureLay. Reset clears the pad; Save writes the drawing
 * as "<IMEI>_signature.png" in the external cache and returns its absolute path under
 * "SignatureImagePath" with RESULT_OK. IMEI is the customer's IMEI, or the retailer's AccountID.
 */
public class TakeSignatureActivity extends AppCompatActivity {
    private static final String TAG = "RESPONSE";
    private LinearLayout SignatureLay;
    private AppCompatButton Save, Reset;
    private SignatureView signatureView;
    private CommonUtil commonUtil;
    private String IMEI = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_signature);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        if (getIntent().hasExtra("IMEI"))
            IMEI = getIntent().getStringExtra("IMEI");

        SignatureLay = findViewById(R.id.SignatureLay);
        Save = findViewById(R.id.Save);
        Reset = findViewById(R.id.Reset);

        // The pad is created in code and stretched to fill SignatureLay, so its drawable area is
        // whatever size that layout is given.
        signatureView = new SignatureView(this);
        SignatureLay.addView(signatureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signatureView.clear();
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any touch that reaches ACTION_MOVE or ACTION_UP counts as signed, so even a
                // single tap passes this check.
                if (signatureView.isEmpty()) {
                    Toast.makeText(TakeSignatureActivity.this, getString(R.string.SignHere), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // getName keeps only the last path segment of the built name. For example, an
                    // IMEI of "a/b" becomes "b_signature.png" directly in the external cache
                    // directory. Saving again for the same IMEI overwrites the earlier file.
                    File file = new File(getExternalCacheDir(), new File(IMEI + "_signature.png").getName());
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    signatureView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    Intent intent = new Intent();
                    // Only the absolute path is returned. The caller reads the image from that
                    // file rather than receiving it in the Intent.
                    intent.putExtra("SignatureImagePath", file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    Log.e(TAG, "Exception - " + e.getMessage());
                    Toast.makeText(TakeSignatureActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** A white pad that draws the finger's strokes in black. */
    static class SignatureView extends View {
        /**
         * All strokes share this one Path. Each ACTION_DOWN starts a new contour with moveTo, so
         * separate strokes are not joined by a line.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Starts true and turns false on the first ACTION_MOVE or ACTION_UP. Only clear sets it
         * back to true.
         */
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The width is in pixels, not dp, so strokes look thinner on denser screens.
            paint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction is not masked, so extra-finger events such as ACTION_POINTER_DOWN fall
            // through to default. Only the first finger draws.
            switch (event.getAction()) {
                // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    // invalidate schedules onDraw so the new segment appears on screen.
                    invalidate();
                    return true;
                default:
                    return false;
            }
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        /** The pad as drawn, on white. */
        Bitmap getBitmap() {
            // createBitmap throws on a zero width or height, for example before the view is laid
            // out. The clamp to at least 1 avoids that.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view's background is not copied into the bitmap, so it is filled white before
            // the path is drawn. Without this the PNG would be transparent behind the strokes.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
