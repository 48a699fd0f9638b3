/*
 * Shows a QR code for one customer, with the way it is produced chosen by the app_type intent
 * extra. onCreate reads the stored AccountID and MPIN and the intent extras, then starts exactly
 * one of three asynchronous Retrofit requests. Each request's callback dismisses the shared
 * progress dialog and, on a "success" response, passes the returned values to a renderer that
 * encodes them with ZXing into a bitmap shown in iv_QrCode_others. The submit button either opens
 * UpdateCustomerActivity with the same customer data or closes the screen, depending on a static
 * flag in CustomerAdapter.
 */
package com.sytalio.agency.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.sytalio.agency.Adapter.CustomerAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.QRPost;
import com.sytalio.agency.api.RetrofitClient3;
import com.sytalio.agency.api.RetrofitClient5;
import com.sytalio.agency.api.apple.AppleQRPost;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateCodeActivity extends AppCompatActivity {
    Bitmap bitmap;
    QRGEncoder qrgEncoder;
    ImageView qrapk;
    /**
     * pDialog is shared by all three request methods. onCreate runs exactly one of
     * them, so one dialog is created per visit, and every callback path dismisses whichever
     * instance is current.
     */
    public ProgressDialog pDialog;
    private ActionBar actionBar;
    private String CustomerID;
    private TextView tv_qrCode, submit;
    /**
     * These start as empty strings, so the equals checks in onCreate and the extras passed on by
     * submit get a non-null value when an intent extra is absent.
     */
    private String app_type = "", IMEI = "", IMEI2 = "", AccountID = "", MPIN = "";
    private ImageView iv_QrCode_others;
    private AppCompatButton Share;
    private CommonUtil commonUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        // The stored credentials are read once here, and whichever request onCreate starts sends
        // them.
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());

        submit=findViewById(R.id.submitgenerate);
        qrapk=findViewById(R.id.qrapk);
        actionBar = getSupportActionBar();
        // Turning on the up arrow routes the home item to onOptionsItemSelected, which closes this
        // screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // CustomerID is read without a hasExtra check, so it can be null, while the three optional
        // extras below keep their empty defaults when missing.
        CustomerID = getIntent().getStringExtra("CustomerID");
        if (getIntent().hasExtra("app_type")) {
            app_type = getIntent().getStringExtra("app_type");
        }
        if (getIntent().hasExtra("IMEI")) {
            IMEI = getIntent().getStringExtra("IMEI");
        }
        if (getIntent().hasExtra("IMEI2")) {
            IMEI2 = getIntent().getStringExtra("IMEI2");
        }
        tv_qrCode= findViewById(R.id.tv_qrCode);
        iv_QrCode_others = findViewById(R.id.iv_QrCode_others);
        Share = findViewById(R.id.Share);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomerAdapter.IsQrCode_click is static and outlives this screen. When it is
                // set, the screen just closes and the flag is cleared so the next visit takes the
                // update path again.
                if (!CustomerAdapter.IsQrCode_click) {
                    // startActivity does not finish this screen, so pressing back in the update
                    // screen returns here with the QR code still shown.
                    Intent intent = new Intent(GenerateCodeActivity.this, UpdateCustomerActivity.class);
                    intent.putExtra("CustomerID", CustomerID);
                    intent.putExtra("IMEI", IMEI);
                    intent.putExtra("IMEI2", IMEI2);
                    intent.putExtra("Flag", true);
                    intent.putExtra("app_type", app_type);
                    intent.putExtra("status", "0");
                    startActivity(intent);
                } else {
                    finish();
                    CustomerAdapter.IsQrCode_click = false;
                }

            }
        });
        // One branch runs per visit: "1" fetches through generate_code_linkfl and shows Share, "2"
        // fetches through generate_code_apple, and any other value, including the empty default,
        // uses generate_code; for example an intent with no app_type lands in the last branch.
        if (app_type.equals("1")) {
            loadShare();
            generate_code_linkfl();
            tv_qrCode.setText(getString(R.string.QRCodeTitle) + " " + getString(R.string.Product2));
            Share.setVisibility(View.VISIBLE);

        } else if (app_type.equals("2")) {
            generate_code_apple();
            tv_qrCode.setText(getString(R.string.QRCodeTitle) + " " + getString(R.string.Product3));
            Share.setVisibility(View.GONE);

        } else {
            generate_code();
            tv_qrCode.setText(getString(R.string.QRCodeTitle) + " " + getString(R.string.Product1));
            Share.setVisibility(View.GONE);

        }
    }

    /**
     * onCreate calls this only in the app_type "1" branch, the only branch that makes Share
     * visible, so the button is wired whenever it is shown.
     */
    private void loadShare() {
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GenerateCodeActivity.this, ShareActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void generate_code() {
        try {
            // setCancelable(false) stops the back key from closing the dialog, so every callback
            // path and the outer catch must dismiss it.
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(this.getResources().getString(R.string.GeneratingQRCode));
            pDialog.show();

            Log.e("CustomerID", "CustomerID: " + CustomerID);
            // The customer and stored credentials are sent together with two fixed trailing
            // arguments that are the same on every call.
            Call<QRPost> listCall = RetrofitClient3
                    .getPostService()
                    .generate_code("", AccountID, MPIN, CustomerID, "12", "be2cb91913f1e8");

            // enqueue returns at once and Retrofit on Android runs the callback on the main
            // thread, which is why the callback can dismiss the dialog, show toasts and set the
            // ImageView directly.
            listCall.enqueue(new Callback<QRPost>() {
                @Override
                public void onResponse(Call<QRPost> call, Response<QRPost> response) {
                    try {
                        // Dismissing before any other check means the spinner clears whatever the
                        // outcome, including the exception branch below.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            // If the body is null, the getResponse call throws, and the catch
                            // below shows the exception text instead of the server message.
                            QRPost jsonResp = response.body();
                            if (jsonResp.getResponse() != null) {
                                // The match ignores case, so "Success" or "SUCCESS" also renders
                                // the code; any other value just shows the server message.
                                if (jsonResp.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(GenerateCodeActivity.this, jsonResp.getMessage(), Toast.LENGTH_LONG).show();
                                    loadUI(jsonResp.getQrcode());
                                } else {
                                    Toast.makeText(GenerateCodeActivity.this, jsonResp.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // For a non-2xx status the toast shows the HTTP reason text, not a
                            // body message.
                            Toast.makeText(GenerateCodeActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("CustomerID", "Exception: " + e.getMessage());
                        Toast.makeText(GenerateCodeActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<QRPost> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("CustomerID", "onFailure: " + t.getMessage());
                    Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // This outer catch covers failures while building the dialog or the call, before any
            // callback exists.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("CustomerID", "Exception 1 : " + e.getMessage());
            Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows the same flow as generate_code, with the same arguments, but calls the
     * generate_code_linkfl endpoint and shows the server message the same way.
     */
    private void generate_code_linkfl() {
        try {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(this.getResources().getString(R.string.GeneratingQRCode));
            pDialog.show();


            Log.e("CustomerID", "CustomerID: " + CustomerID);
            Call<QRPost> listCall = RetrofitClient3
                    .getPostService()
                    .generate_code_linkfl("", AccountID, MPIN, CustomerID, "12", "be2cb91913f1e8");

            listCall.enqueue(new Callback<QRPost>() {
                @Override
                public void onResponse(Call<QRPost> call, Response<QRPost> response) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            QRPost jsonResp = response.body();
                            if (jsonResp.getResponse() != null) {
                                if (jsonResp.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(GenerateCodeActivity.this, jsonResp.getMessage(), Toast.LENGTH_LONG).show();
                                    loadUI(jsonResp.getQrcode());
                                } else {
                                    Toast.makeText(GenerateCodeActivity.this, jsonResp.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(GenerateCodeActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("CustomerID", "Exception: " + e.getMessage());
                        Toast.makeText(GenerateCodeActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<QRPost> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("CustomerID", "onFailure: " + t.getMessage());
                    Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("CustomerID", "Exception 1 : " + e.getMessage());
            Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the QR text returned by the server into a bitmap and shows it in iv_QrCode_others; any
     * failure is only printed, so the image view keeps whatever it showed before.
     */
    private void loadUI(String QRContent) {

        QRCodeWriter writer = new QRCodeWriter();
        try {
            Log.e("CustomerID", "QRContent : " + QRContent);
            // Undo JSON escaping of slashes and quotes
            QRContent = QRContent.replace("\\/", "/");
            // Example: the received text {\"a\":\"x\/y\"} becomes {"a":"x/y"} after these two
            // replacements, so the QR encodes plain JSON.
            QRContent = QRContent.replace("\\\"", "\"");
            Log.e("CustomerID", "QR : " + QRContent);
            Bitmap bitmap = null;
            // 512 by 512 is the requested size; the loop below reads the real width and height
            // from the matrix instead of assuming them.
            BitMatrix bitMatrix = writer.encode(QRContent, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
            // black and white.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Set bits become black modules and clear bits white; at 512 by 512 this makes
                    // 262,144 setPixel calls on the main thread.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            iv_QrCode_others.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the two IMEI values joined by a comma, for example "111" and "222" give "111,222",
     * and an empty second value gives "111,". The parameters hide the fields of the same names.
     */
    private void loadUI2(String IMEI, String IMEI2) {

        QRCodeWriter writer = new QRCodeWriter();
        try {
            IMEI = IMEI + "," + IMEI2;
            Bitmap bitmap = null;
            BitMatrix bitMatrix = writer.encode(IMEI, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            iv_QrCode_others.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the generate_code flow, but it uses RetrofitClient5, sends one fewer fixed argument,
     * and reads an AppleQRPost, whose registration number and code go to loadUI3.
     */
    private void generate_code_apple() {
        try {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(this.getResources().getString(R.string.GeneratingQRCode));
            pDialog.show();

            Log.e("CustomerID", "CustomerID: " + CustomerID);
            Call<AppleQRPost> listCall = RetrofitClient5
                    .getPostService()
                    .generate_code("", AccountID, MPIN, CustomerID, "be2cb91913f1e8");

            listCall.enqueue(new Callback<AppleQRPost>() {
                @Override
                public void onResponse(Call<AppleQRPost> call, Response<AppleQRPost> response) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            AppleQRPost jsonResp = response.body();
                            if (jsonResp.getResponse() != null) {
                                if (jsonResp.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(GenerateCodeActivity.this, jsonResp.getMessage(), Toast.LENGTH_LONG).show();
                                    // Unlike the other two paths, the server returns parts, not
                                    // finished QR text, and loadUI3 builds the encoded string from
                                    // them.
                                    loadUI3(jsonResp.getRegistration_no(), jsonResp.getGenerate_code());
                                } else {
                                    Toast.makeText(GenerateCodeActivity.this, jsonResp.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(GenerateCodeActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("CustomerID", "Exception: " + e.getMessage());
                        Toast.makeText(GenerateCodeActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<AppleQRPost> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("CustomerID", "onFailure: " + t.getMessage());
                    Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("CustomerID", "Exception 1 : " + e.getMessage());
            Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    private void loadUI3(String registration_no, String generate_code) {

        QRCodeWriter writer = new QRCodeWriter();
        try {
           // String concatenation turns a null part into the text "null", so a missing
           // registration number still yields a URL; for example "R1" and "C9" produce the fixed
           // prefix followed by "R1/C9".
           String url = "https://backend.mdm.example/micromdm/mdm_server/" + registration_no + "/" + generate_code;
            Bitmap bitmap = null;
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            iv_QrCode_others.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
