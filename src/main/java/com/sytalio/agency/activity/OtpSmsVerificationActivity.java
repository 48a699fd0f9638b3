/*
 * Runs the OTP step after login: it requests an OTP for the stored account ID, shows the masked
 * phone number, and starts a 60-second countdown before resend is offered. The server's reply
 * fills the OTP field asynchronously. The verify button compares the trimmed entry against that
 * value and opens SetMpin on a match. Pressing back returns to a new LoginActivity.
 */
package com.sytalio.agency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.login.OTPPost;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.android.material.textfield.TextInputEditText;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpSmsVerificationActivity extends AppCompatActivity
{
    private CommonUtil commonUtil;
    private AppCompatButton VerifyOTP;
    private TextInputEditText EnterOTP;
    private TextView ResendOTP;
    private LinearLayout progressLayout;
    private TextView Message,OTPNumber,time;
    /**
     * Read once in onCreate from the value LoginActivity saved after device validation; every OTP
     * request uses it.
     */
    private String AccountID = null;
    /**
     * Stays null until a successful reply arrives, and each successful resend replaces it with the
     * newer value.
     */
    private String OTP = null;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_sms_verification);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        VerifyOTP = findViewById(R.id.VerifyOTP);
        EnterOTP = findViewById(R.id.EnterOTP);
        ResendOTP = findViewById(R.id.ResendOTP);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        OTPNumber = findViewById(R.id.OTPNumber);
        time = findViewById(R.id.time);

        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());

        VerifyOTP.setOnClickListener(new View.OnClickListener()
     {
         @Override
         public void onClick(View v)
         {
             if (TextUtils.isEmpty(EnterOTP.getText().toString().trim()))
             {
                 Toast.makeText(OtpSmsVerificationActivity.this, getString(R.string.PleaseEnterOTP), Toast.LENGTH_SHORT).show();
             }
             else
             {
                 // Until the first reply sets OTP, every entry is rejected as wrong.
                 if (OTP!=null && OTP.equals(EnterOTP.getText().toString().trim()))
                 {
                     Toast.makeText(OtpSmsVerificationActivity.this, getString(R.string.VerifySuccessfully), Toast.LENGTH_LONG).show();
                     Intent intent = new Intent(OtpSmsVerificationActivity.this, SetMpin.class);
                     // Passing false tells SetMpin this is a first-time setup, not a change of an
                     // existing MPIN.
                     intent.putExtra("ChangeMpin",false);
                     startActivity(intent);
                     finish();
                 }
                 else
                 {
                     Toast.makeText(OtpSmsVerificationActivity.this, getString(R.string.WrongOTP), Toast.LENGTH_SHORT).show();
                 }
             }
         }
     });

        ResendOTP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VerificationCode();
            }
        });

     // The first OTP request is sent as soon as the screen opens, with no tap needed.
     VerificationCode();
    }

    /**
     * Shows the masked number and requests an OTP when a stored number exists. In every case it
     * hides the resend link and starts a new 60-second timer that shows the link again when it
     * ends.
     */
    private void VerificationCode()
    {

        String RetailerNumber = SharedPrefs.getStringValue("RETAILER_NUMBER",getApplicationContext());
        if (!RetailerNumber.isEmpty())
        {
            Log.e("RESPONSE",RetailerNumber);
            String replacement = "*";
            // Each word character with at least four more word characters after it becomes "*", so
            // only the last four stay visible; for example "9876543210" becomes "******3210".
            String regex  = "\\w(?=\\w{4})";
            OTPNumber.setText(RetailerNumber.replaceAll(regex,replacement));
            get_otp_by_sms(commonUtil.getToken());

        }
        else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.RetailerNumberEmpty), Toast.LENGTH_SHORT).show();
        }

        ResendOTP.setVisibility(View.GONE);
        // The link stays hidden for 60000 ms with a tick every 1000 ms, so resend can't be tapped
        // again until onFinish runs.
        countDownTimer = new CountDownTimer(60000,1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Whole minutes are subtracted from whole seconds, leaving the seconds
                        // within the current minute; for example 59500 ms left shows "59 sec".
                        time.setText( "" + String.format("%d sec",
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                        );
                    }
                });
            }

            @Override
            public void onFinish()
            {
                ResendOTP.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Shows the sending message and enqueues the OTP request for AccountID. A successful reply
     * stores the first record's otp in the OTP field that the verify button checks.
     */
    private void get_otp_by_sms(long token)
    {
        try
        {
            Message.setText(getString(R.string.PleaseWaitSendingSMS));
            progressLayout.setVisibility(View.VISIBLE);
            Call<OTPPost> get_otp_by_smsCall = RetrofitClient.getPostService().get_otp_by_sms("",AccountID,"YOUR_API_KEY");
            get_otp_by_smsCall.enqueue(new Callback<OTPPost>()
            {
                @Override
                public void onResponse(Call<OTPPost> call, Response<OTPPost> response)
                {
                    try
                    {
                        // The progress layout is hidden at the start of every reply, so the
                        // branches below only need to show a toast.
                        progressLayout.setVisibility(View.GONE);
                        if (response.isSuccessful())
                        {
                            OTPPost otpPost = response.body();
                            // A null body or an empty data list throws inside this try, and the
                            // catch block shows the exception text.
                            if (otpPost.getResponse().equalsIgnoreCase("success"))
                            {
                                Toast.makeText(getApplicationContext(), otpPost.getMessage(), Toast.LENGTH_LONG).show();
                                OTP = otpPost.getData().get(0).getOtp();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), otpPost.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(), "Exception - "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<OTPPost> call, Throwable t)
                {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (Exception e)
        {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (countDownTimer != null)
        {
            // Only the most recent timer is kept in this field; cancelling it stops onFinish from
            // touching views after the activity is gone.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The login screen finished itself before opening this one, so back starts a new
        // LoginActivity rather than returning to an earlier one.
        startActivity(new Intent(OtpSmsVerificationActivity.this,LoginActivity.class));
        finish();
    }
}
