/*
 * Shows a four-digit PIN pad that either checks the entered PIN against a known one or registers a
 * new one with the server. On creation it loads the stored MPIN, AccountID and AuthToken from
 * SharedPrefs, and an intent extra "Mpin" can replace the stored PIN. When a PIN is known, a match
 * leads to MainActivity, or in change mode reopens this screen with an empty PIN so the user can
 * pick a new one. When no PIN is known, the entered value goes to RetailerDeviceMpin, which saves
 * it locally only after the server accepts it.
 */
package com.sytalio.agency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.mpin.MpinPost;
import com.sytalio.agency.api.mpin.MpinResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.goodiebag.pinview.Pinview;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetMpin extends AppCompatActivity {

    private TextView Title, Message;
    private Pinview pinview;
    private CommonUtil commonUtil;
    private LinearLayout progressLayout;
    /**
     * The PIN to compare against. An empty string puts the screen in set mode instead of verify
     * mode.
     */
    private String MPIN = "";
    private String AccountID = "";
    private String AuthToken = "";
    /**
     * Read from the "ChangeMpin" extra. It changes where both the verify branch and the
     * server-success branch navigate.
     */
    private boolean ChangeMpin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mpin);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        pinview = findViewById(R.id.pinview);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        Title = findViewById(R.id.Title);

        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());
        ChangeMpin = getIntent().getBooleanExtra("ChangeMpin", false);
        // The change flow passes "" here, so the stored PIN is ignored and the next instance
        // registers a new PIN.
        if (getIntent().hasExtra("Mpin"))
            MPIN = getIntent().getStringExtra("Mpin");

        pinview.setPinBackgroundRes(R.drawable.button_border);
        pinview.setPinLength(4);
        pinview.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // The title follows the same empty-or-not test that the listener later uses to pick
        // between verifying and registering.
        if (!MPIN.isEmpty())
            Title.setText(getString(R.string.VerifyMPIN));
        else
            Title.setText(getString(R.string.SetMPIN));

        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // The pad is four long, so any value shorter than four only shows MPINWrong and
                // neither compares nor calls the server.
                if (pinview.getValue().length() >= 4) {
                    if (!MPIN.isEmpty()) {
                        if (pinview.getValue().equals(MPIN)) {
                            Toast.makeText(SetMpin.this, getString(R.string.Success), Toast.LENGTH_SHORT).show();
                            // In change mode the old PIN has just been confirmed. Restarting with
                            // ChangeMpin true and Mpin "" opens a set-mode instance, and finish()
                            // keeps this verify screen out of the back stack.
                            if (ChangeMpin) {
                                Intent it = new Intent(SetMpin.this, SetMpin.class);
                                it.putExtra("ChangeMpin", true);
                                it.putExtra("Mpin", "");
                                startActivity(it);
                                finish();
                            } else {
                                Intent it = new Intent(SetMpin.this, MainActivity.class);
                                startActivity(it);
                                finish();
                            }
                        } else {
                            Toast.makeText(SetMpin.this, getString(R.string.MPINMismatch), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // No PIN is known, so the entered digits are sent to the server to
                        // register them.
                        RetailerDeviceMpin(commonUtil.getToken(), pinview.getValue());
                    }
                } else
                    Toast.makeText(SetMpin.this, getString(R.string.MPINWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the progress layout, then enqueues an asynchronous post carrying AccountID, AuthToken
     * and the new PIN. Retrofit delivers the callbacks on the main thread, which is why they can
     * touch views directly. Every path, including onFailure and the outer catch, hides the
     * progress layout again.
     */
    private void RetailerDeviceMpin(long token, String Mpin) {
        try {
            progressLayout.setVisibility(View.VISIBLE);
            Message.setText(getString(R.string.PleaseWaitValidating));
            RetrofitClient.getPostService().setRetailerDeviceMpin("", AccountID, AuthToken, Mpin, "12", "YOUR_APP_KEY").enqueue(new Callback<MpinPost>() {
                @Override
                public void onResponse(Call<MpinPost> call, Response<MpinPost> response) {
                    try {
                        progressLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            MpinPost resultModel = response.body();
                            if (resultModel.getResponse() != null) {
                                // Success needs three things: a response of "success" in any
                                // letter case, a non-null data list, and at least one entry in it,
                                // because the non-change branch reads entry 0. Any other reply
                                // only shows the server message.
                                if (resultModel.getResponse().equalsIgnoreCase("success") && resultModel.getData() != null && resultModel.getData().size() > 0) {
                                    // Saving the PIN here means later launches open in verify mode
                                    // against it. The OTP_VERIFY flag is set at the same moment.
                                    SharedPrefs.setStringValue("MPIN", Mpin, getApplicationContext());
                                    SharedPrefs.setABoolean(getApplicationContext(), "OTP_VERIFY", true);
                                    Toast.makeText(SetMpin.this, resultModel.getMessage(), Toast.LENGTH_LONG).show();
                                    // After a PIN change, finishAffinity clears every activity in
                                    // the task and the app restarts from SplashActivity. A
                                    // first-time set instead stores Fullname from the first data
                                    // record and continues to MainActivity.
                                    if (ChangeMpin) {
                                        Intent it = new Intent(SetMpin.this, SplashActivity.class);
                                        finishAffinity();
                                        startActivity(it);
                                    } else {
                                        MpinResult data = resultModel.getData().get(0);
                                        SharedPrefs.setStringValue("Fullname", data.getFullname(), getApplicationContext());
                                        Intent it = new Intent(SetMpin.this, MainActivity.class);
                                        startActivity(it);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(SetMpin.this, resultModel.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(SetMpin.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A non-2xx HTTP status shows the HTTP reason phrase.
                            Toast.makeText(SetMpin.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(SetMpin.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<MpinPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(SetMpin.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches failures while building or enqueuing the request, which happen before any
            // callback exists.
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }
}
