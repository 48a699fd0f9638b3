package com.sytalio.agency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.agency.R;
import com.sytalio.agency.util.SharedPrefs;

/**
 * The launcher. After a moment it opens the MPIN check when a signed-in retailer has set an MPIN
 * after the OTP, and the login screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (!SharedPrefs.getStringValue("MPIN", getApplicationContext()).isEmpty()
                        && SharedPrefs.isBooleanSet(getApplicationContext(), "OTP_VERIFY")) {
                    intent = new Intent(SplashActivity.this, SetMpin.class);
                    intent.putExtra("ChangeMpin", false);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 1000);
    }
}
