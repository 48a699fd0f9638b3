/*
 * Fetches a QR payload from the server and draws it as a QR code image. onCreate reads AccountID
 * and MPIN from SharedPrefs, builds the title, hides the Share and submit buttons, then calls
 * linkflapk. linkflapk posts the request behind a blocking progress dialog and, on a successful
 * reply, passes the returned qrcode string to loadUI. loadUI reverses JSON escaping, encodes the
 * text with ZXing into a 512 by 512 matrix and copies it pixel by pixel into the ImageView.
 */
package com.sytalio.agency.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.sytalio.agency.R;
import com.sytalio.agency.api.QrLinkPost;
import com.sytalio.agency.api.RetrofitClient3;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareActivity extends AppCompatActivity {

    private CommonUtil commonUtil;
    private TextView submit;
    /**
     * Both values are sent as request parameters by linkflapk.
     */
    private String AccountID = "", MPIN = "";
    private String IMEI = "", IMEI2 = "";
    private ActionBar actionBar;
    /**
     * The dialog is created in linkflapk and dismissed in every response, failure and exception
     * path.
     */
    public ProgressDialog pDialog;
    private String app_type = "";
    private ImageView iv_QrCode_others;
    private TextView tv_qrCode;
    private String CustomerID;
    private AppCompatButton Share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // CustomerID is only written to the log and is not part of the request.
        CustomerID = getIntent().getStringExtra("CustomerID");

        tv_qrCode = findViewById(R.id.tv_qrCode);
        iv_QrCode_others = findViewById(R.id.iv_QrCode_others);
        Share = findViewById(R.id.Share);
        submit = findViewById(R.id.submitgenerate);

        // The title is built in two steps, the QRCodeTitle text plus a space and then the Product2
        // text appended.
        tv_qrCode.setText(getString(R.string.QRCodeTitle) + " ");
        tv_qrCode.setText(tv_qrCode.getText() + getString(R.string.Product2));
        // Both buttons stay hidden, since nothing in this class makes them visible again.
        Share.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);

        linkflapk();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow, enabled in onCreate, closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void linkflapk() {
        try {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(false);
            // Because the dialog cannot be cancelled, the user waits until the request ends. Each
            // end path dismisses it after an isShowing check.
            pDialog.setCancelable(false);
            pDialog.setMessage(getResources().getString(R.string.GeneratingQRCode));
            pDialog.show();
            Log.e("CustomerID", "CustomerID: " + CustomerID);
            RetrofitClient3.getPostService().linkflapk("", AccountID, MPIN, "12", "YOUR_APP_KEY").enqueue(new Callback<QrLinkPost>() {
                @Override
                public void onResponse(Call<QrLinkPost> call, Response<QrLinkPost> response) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            QrLinkPost resultModel = response.body();
                            if (resultModel.getResponse() != null) {
                                // The server's response field is matched case-insensitively. A
                                // success shows the message and then renders the QR. Any other
                                // value only shows the message.
                                if (resultModel.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(ShareActivity.this, resultModel.getMessage(), Toast.LENGTH_LONG).show();
                                    loadUI(resultModel.getQrcode());
                                } else {
                                    Toast.makeText(ShareActivity.this, resultModel.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ShareActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A non-2xx HTTP status shows the HTTP reason phrase.
                            Toast.makeText(ShareActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("CustomerID", "Exception: " + e.getMessage());
                        Toast.makeText(ShareActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<QrLinkPost> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("CustomerID", "onFailure: " + t.getMessage());
                    Toast.makeText(ShareActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Reached if building or enqueuing the request throws. At that point the dialog may
            // already be on screen, so it is closed here too.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("CustomerID", "Exception 1 : " + e.getMessage());
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    private void loadUI(String QRContent) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Log.e("CustomerID", "QRContent : " + QRContent);
            // Undo JSON escaping of slashes and quotes
            String qrText = QRContent.replace("\\/", "/");
            qrText = qrText.replace("\\\"", "\"");

            Log.e("CustomerID", "QR : " + qrText);
            // The requested size is 512 by 512. The loops use the matrix's own width and height,
            // so they stay within whatever dimensions the encoder returns.
            BitMatrix bitMatrix = writer.encode(qrText, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for a pure black-and-white image.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Each set module becomes black and each unset module becomes white, one
                    // bitmap pixel per matrix cell.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            iv_QrCode_others.setImageBitmap(bmp);
        } catch (Exception e) {
            // Any encoding failure only prints the stack trace, and the ImageView keeps its
            // previous content.
            e.printStackTrace();
        }
    }
}
