/*
 * Lets a user capture or view a signature image for either a retailer account or a customer, then
 * uploads it in two network steps. onCreate picks the mode from the launching intent: a "Flag"
 * extra means retailer, a "CustomerID" extra means customer, and the flag values decide whether
 * the add and submit buttons show or a stored signature is only loaded for viewing. AddSignature
 * starts TakeSignatureActivity for a result, and onActivityResult keeps the returned file path in
 * sig_image_path. Submit checks connectivity and the file, asks for confirmation, sends the file
 * as multipart through RetrofitClient2, and only after a "success" reply records the file name
 * through RetrofitClient, then deletes the local file and finishes.
 */
package com.sytalio.agency.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.RetrofitClient2;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignatureCustomerActivity extends AppCompatActivity {
    private static final String TAG = "RESPONSE";
    private ActionBar actionBar;
    private TextView SignatureTitle, Message;
    private ImageView Signature;
    private AppCompatButton AddSignature, Submit;
    /**
     * Request code matched in onActivityResult; a result from any other request is ignored there.
     */
    private final static int SIGNATURE_RESULT = 13;
    private CommonUtil commonUtil;
    private LinearLayout progressLayout;
    /**
     * sig_image_path stays null until a signature comes back from TakeSignatureActivity, and
     * Submit refuses to upload while it is null. status defaults to "0", the value that leads
     * update_customer_signature into its BeforeInactive or documents branch; any other value
     * returns RESULT_OK instead.
     */
    private String CustomerID = "", IMEI = "", MPIN = "", AccountID = "", sig_image_path = null,
            product_price = "", IMEI2 = "", app_type = "", status = "0";
    /**
     * Flag comes from retailer launches and SignatureFlag from customer launches, both defaulting
     * to 0. Flag 0 or 1 allows adding and any other value shows the saved retailer signature;
     * SignatureFlag 1 allows adding, 2 shows the saved customer signature unless BeforeInactive is
     * set, and other values leave the buttons as the layout sets them.
     */
    private int Flag = 0, SignatureFlag = 0;
    /**
     * True only when the launching intent carried a "Flag" extra; it then selects the retailer
     * titles, endpoints and post-upload handling.
     */
    private boolean IsRetailer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_customer);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        // Requires the theme to provide an action bar, since getSupportActionBar returns null
        // otherwise and this call would throw.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Read once here and sent with the requests in both upload steps.
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());

        SignatureTitle = findViewById(R.id.SignatureTitle);
        AddSignature = findViewById(R.id.AddSignature);
        Submit = findViewById(R.id.Submit);
        Signature = findViewById(R.id.Signature);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        // status keeps "0" when the extra is absent; app_type is only passed on to
        // DocumentsActivity.
        if (getIntent().hasExtra("app_type"))
            app_type = getIntent().getStringExtra("app_type");
        if (getIntent().hasExtra("status"))
            status = getIntent().getStringExtra("status");

        // The "Flag" check comes first, so an intent carrying both "Flag" and "CustomerID" is
        // treated as a retailer launch. With neither extra, IsRetailer stays false, CustomerID
        // stays empty and no title or button changes are made.
        if (getIntent().hasExtra("Flag")) {
            IsRetailer = true;
            Flag = getIntent().getIntExtra("Flag", 0);
            SignatureTitle.setText(getString(R.string.RetailerSignature));
            Log.e(TAG, "Flag-" + Flag);
            if (Flag == 0 || Flag == 1) {
                AddSignature.setVisibility(View.VISIBLE);
                Submit.setVisibility(View.VISIBLE);
                actionBar.setTitle(getString(R.string.AddSignature));
            } else {
                AddSignature.setVisibility(View.GONE);
                Submit.setVisibility(View.GONE);
                actionBar.setTitle(getString(R.string.ViewSignature));
                // View mode loads the retailer signature by the file name saved in preferences;
                // memory and disk caching are off so an image re-uploaded under the same name is
                // fetched fresh, and the error drawable shows if loading fails.
                String SIGNATURE_PIC = SharedPrefs.getStringValue("RETAILER_SIGNATURE_PIC", getApplicationContext());
                if (!SIGNATURE_PIC.isEmpty()) {
                    Log.e(TAG, "RETAILER_SIGNATURE_PIC-" + SIGNATURE_PIC);
                    Glide.with(getApplicationContext()).load("https://backend.example/images/12/retailer_signature/" + SIGNATURE_PIC).error(R.drawable.ic_signature).
                            diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(Signature);
                }
            }
        } else if (getIntent().hasExtra("CustomerID")) {
            IsRetailer = false;
            CustomerID = getIntent().getStringExtra("CustomerID");
            // Read without a hasExtra check, so IMEI is null when the caller omits it, while IMEI2
            // keeps its empty default.
            IMEI = getIntent().getStringExtra("IMEI");
            if (getIntent().hasExtra("IMEI2"))
                IMEI2 = getIntent().getStringExtra("IMEI2");

            SignatureTitle.setText(getString(R.string.CustomerSignature));
            if (getIntent().hasExtra("SignatureFlag")) {
                SignatureFlag = getIntent().getIntExtra("SignatureFlag", 0);
                Log.e(TAG, "SignatureFlag-" + SignatureFlag);
                product_price = getIntent().getStringExtra("product_price");
                if (SignatureFlag == 2) {
                    // With SignatureFlag 2 the BeforeInactive extra switches between re-capturing
                    // and read-only viewing; the saved image is loaded in both cases, so in add
                    // mode it shows until a new capture replaces it.
                    if (getIntent().getBooleanExtra("BeforeInactive", false)) {
                        AddSignature.setVisibility(View.VISIBLE);
                        Submit.setVisibility(View.VISIBLE);
                        actionBar.setTitle(getString(R.string.AddSignature));
                    } else {
                        AddSignature.setVisibility(View.GONE);
                        Submit.setVisibility(View.GONE);
                        actionBar.setTitle(getString(R.string.ViewSignature));
                    }

                    if (getIntent().hasExtra("SignaturePath")) {
                        String SIGNATURE_PIC = getIntent().getStringExtra("SignaturePath");
                        // The customer's file name comes from the intent rather than preferences;
                        // an empty name skips loading and leaves the view as laid out.
                        if (!SIGNATURE_PIC.isEmpty()) {
                            Log.e(TAG, "SIGNATURE_PIC-" + SIGNATURE_PIC);
                            Glide.with(getApplicationContext()).load("https://backend.example/images/12/customer_signature/" + SIGNATURE_PIC).error(R.drawable.ic_signature).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(Signature);
                        }
                    }
                } else if (SignatureFlag == 1) {
                    AddSignature.setVisibility(View.VISIBLE);
                    Submit.setVisibility(View.VISIBLE);
                    actionBar.setTitle(getString(R.string.AddSignature));
                }
            }
        }

        AddSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignatureCustomerActivity.this, TakeSignatureActivity.class);
                // Retailer captures pass AccountID under the "IMEI" key and customer captures pass
                // the customer's IMEI. Checking the "Flag" extra here gives the same split as
                // IsRetailer.
                if (getIntent().hasExtra("Flag"))
                    intent.putExtra("IMEI", AccountID);
                else
                    intent.putExtra("IMEI", IMEI);
                // The chosen file path arrives later in onActivityResult.
                startActivityForResult(intent, SIGNATURE_RESULT);
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards run in order: connectivity first, then a captured path, then that the
                // file still exists on disk; a missing path and a deleted file both show the same
                // CustomerSign message.
                if (CommonUtil.isOnline(SignatureCustomerActivity.this)) {
                    if (sig_image_path != null) {
                        File signature_pic = new File(sig_image_path);
                        if (signature_pic.exists()) {
                            Log.e(TAG, "path");
                            upload_signature(signature_pic);
                        } else {
                            Log.e(TAG, "no path");
                            Toast.makeText(SignatureCustomerActivity.this, getString(R.string.CustomerSign), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.e(TAG, "no path");
                        Toast.makeText(SignatureCustomerActivity.this, getString(R.string.CustomerSign), Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(SignatureCustomerActivity.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the screen without setting any result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or missing data leaves sig_image_path and the preview unchanged, so
        // an earlier capture can still be submitted.
        if (requestCode == SIGNATURE_RESULT && resultCode == RESULT_OK) {
            if (data != null) {
                sig_image_path = data.getStringExtra("SignatureImagePath");
                // Loads the local file into the same ImageView that view mode fills from the
                // server, bypassing caches so a re-capture written to the same path shows the new
                // image.
                Glide.with(getApplicationContext()).load(sig_image_path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(Signature);
            }
        }
    }

    /**
     * Asks for confirmation before any network work. The message is the retailer or customer
     * upload title, with SignaturePic text appended only for a null file; Submit never passes
     * null, so from there the suffix is empty. The dialog is not cancelable, so the user must pick
     * a button.
     */
    private void upload_signature(final File signature_pic) {
        try {
            String message = "";
            if (signature_pic == null)
                message = getString(R.string.SignaturePic);
            String title = getString(R.string.UploadSignatureTitle);
            if (IsRetailer)
                title = getString(R.string.UploadRetailerSignatureTitle);
            AlertDialog.Builder dialog = new AlertDialog.Builder(SignatureCustomerActivity.this);
            dialog.setIcon(R.drawable.app_logo);
            dialog.setTitle(getString(R.string.Alert));
            dialog.setMessage(title + " " + message);
            dialog.setCancelable(false);
            // The No label sits on the positive button and only dismisses; the Yes label sits on
            // the negative button and starts the upload.
            dialog.setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The upload call only enqueues a request and returns, so the dialog is
                    // dismissed right away without waiting for the reply.
                    upload_signature_(signature_pic);
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First upload step: shows the progress panel and hides Submit so it cannot be pressed again
     * while a request is in flight, then posts the image as multipart through RetrofitClient2.
     * Every failure path restores Submit and hides the progress panel; only a "success" reply
     * moves on to update_customer_signature with the same file.
     */
    public void upload_signature_(File signature_pic) {
        try {
            if (IsRetailer)
                Message.setText(getString(R.string.PleaseWaitUpdatingRetailerSignature));
            else
                Message.setText(getString(R.string.PleaseWaitUpdatingCustomerSignature));

            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);

            MultipartBody.Part pic;
            // A null file still produces a "signature_pic" part, with an empty plain-text body and
            // an empty file name, so the request keeps the same parts.
            if (signature_pic != null) {
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), signature_pic);
                pic = MultipartBody.Part.createFormData("signature_pic", signature_pic.getName(), reqFile);
            } else {
                RequestBody reqFile = RequestBody.create(MediaType.parse("text/plain"), "");
                pic = MultipartBody.Part.createFormData("signature_pic", "", reqFile);
            }

            // All text fields go as plain-text parts; the first is always empty and the last is a
            // fixed value.
            RequestBody honeypotReq = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody AccountIDReq = RequestBody.create(MediaType.parse("text/plain"), AccountID);
            RequestBody MPINReq = RequestBody.create(MediaType.parse("text/plain"), MPIN);
            RequestBody orgIdReq = RequestBody.create(MediaType.parse("text/plain"), "12");

            Call<CommonPost> commonPostCall;
            // Retailer and customer use different endpoints with the same parts; CustomerID is not
            // sent in this step.
            if (IsRetailer) {
                commonPostCall = RetrofitClient2.getPostService().update_retailer_signature(pic, honeypotReq,
                        AccountIDReq, MPINReq, orgIdReq, "YOUR_API_TOKEN");
            } else {
                commonPostCall = RetrofitClient2.getPostService().update_customer_signature(pic, honeypotReq,
                        AccountIDReq, MPINReq, orgIdReq, "YOUR_API_TOKEN");
            }

            commonPostCall.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        Log.e(TAG, String.valueOf(response.isSuccessful()));
                        Log.e(TAG, response.message());
                        // A 2xx reply is still checked for a "success" response field, compared
                        // ignoring case; a null body or null fields throw inside the try and reach
                        // the generic error handling below.
                        if (response.isSuccessful()) {
                            CommonPost commonPost = response.body();
                            Log.e(TAG, commonPost.getResponse());
                            Log.e(TAG, commonPost.getMessage());
                            if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                // Progress stays visible here; the second step hides it when its
                                // own reply arrives.
                                update_customer_signature(signature_pic);
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Toast.makeText(SignatureCustomerActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Toast.makeText(SignatureCustomerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onResponse - " + e.getMessage());
                        Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    // Transport failure or unreadable reply; the UI is reset and sig_image_path is
                    // kept, so pressing Submit again retries with the same file.
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onFailure - " + t.getMessage());
                    Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches errors raised before the call is enqueued, such as while building the
            // request bodies; the callbacks handle their own failures.
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Log.e(TAG, "Exception - " + e.getMessage());
            Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second upload step: records the uploaded file's name through RetrofitClient with AccountID,
     * MPIN and, for customers only, CustomerID; the name is empty for a null file. Its reply
     * decides whether the local file is deleted, which result is set and whether the screen
     * finishes.
     */
    public void update_customer_signature(File signature_pic) {
        try {
            String signature_pic_name = "";
            if (signature_pic != null)
                signature_pic_name = signature_pic.getName();

            Call<CommonPost> commonPostCall;
            Log.e(TAG, "update_customer_details");
            if (IsRetailer) {
                commonPostCall = RetrofitClient.getPostService().update_retailer_signature(signature_pic_name, "",
                        AccountID, MPIN, "YOUR_API_TOKEN");
            } else {
                commonPostCall = RetrofitClient.getPostService().update_customer_signature(signature_pic_name, "",
                        AccountID, CustomerID, MPIN, "YOUR_API_TOKEN");
            }

            commonPostCall.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        // Progress is hidden and Submit restored as soon as any reply arrives, so
                        // after a rejected or non-2xx reply the user can retry, which repeats both
                        // steps.
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e(TAG, String.valueOf(response.isSuccessful()));
                        Log.e(TAG, response.message());
                        if (response.isSuccessful()) {
                            CommonPost commonPost = response.body();
                            Log.e(TAG, commonPost.getResponse());
                            Log.e(TAG, commonPost.getMessage());
                            if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                Toast.makeText(SignatureCustomerActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                                // The local capture is removed only after both steps succeed, and
                                // a failure while deleting does not stop the result handling that
                                // follows.
                                if (signature_pic.exists()) {
                                    try {
                                        signature_pic.delete();
                                    } catch (Exception e) {
                                    }
                                }
                                // Customer outcomes: with status "0" and BeforeInactive, return
                                // RESULT_OK with Flag true; with status "0", no BeforeInactive and
                                // SignatureFlag 1, open DocumentsActivity with the customer
                                // details and AadhaarFlag 1; with status "0" otherwise, finish
                                // with no result set; with any other status, return RESULT_OK with
                                // Flag true. For example status "1" with SignatureFlag 1 returns a
                                // result and opens no documents screen.
                                if (!IsRetailer) {
                                    if (status.equals("0")) {
                                        if (getIntent().getBooleanExtra("BeforeInactive", false)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("Flag", true);
                                            setResult(RESULT_OK, intent);
                                        } else {
                                            if (SignatureFlag == 1) {
                                                Intent documentsIntent = new Intent(SignatureCustomerActivity.this, DocumentsActivity.class);
                                                documentsIntent.putExtra("CustomerID", CustomerID);
                                                documentsIntent.putExtra("AadhaarFlag", 1);
                                                documentsIntent.putExtra("IMEI", IMEI);
                                                documentsIntent.putExtra("IMEI2", IMEI2);
                                                documentsIntent.putExtra("app_type", app_type);
                                                documentsIntent.putExtra("status", status);
                                                SignatureCustomerActivity.this.startActivity(documentsIntent);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("Flag", true);
                                        setResult(RESULT_OK, intent);
                                    }
                                } else
                                    SharedPrefs.setABoolean(getApplicationContext(), "RETAILER_SIGNATURE_UPDATE", true);

                                // Runs on every success, including right after DocumentsActivity
                                // is started, so going back from that screen does not return here.
                                finish();
                            } else {
                                // A 2xx reply that is not "success" shows the server's message and
                                // keeps the local file for another attempt.
                                Toast.makeText(SignatureCustomerActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SignatureCustomerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueuing the call, restoring the same UI
            // as a failed reply.
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
