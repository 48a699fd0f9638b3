/*
 * Shows one QR code image that Glide downloads from a fixed server address. Each time the screen
 * opens, a random query value is added and Glide's disk and memory caches are skipped, so the
 * image is downloaded again. The up button closes the screen.
 */
package com.sytalio.agency.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.agency.R;
import com.sytalio.agency.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Random;

public class QrCodeSecondActivity extends AppCompatActivity {


    private CommonUtil commonUtil;
    private ActionBar actionBar;
    private ImageView qrCode_others;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_second);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.QRCode));

        qrCode_others = findViewById(R.id.iv_QrCode_others);

        // random query value so the image is always fetched fresh
        int queryValue = new Random().nextInt(2000) + 2000;

        // nextInt(2000) gives 0 to 1999, so queryValue falls between 2000 and 3999. For example, a
        // draw of 517 gives 2517, and the address ends in ?v1=2517.
        Log.e("RESPONSE", "Random: "+queryValue);


        String qr_code_others = "https://backend.example/images/phone_locker_qrcode_other.png?v1="+queryValue;
        // Both Glide caches are bypassed here, on top of the changing query value.
        Glide.with(QrCodeSecondActivity.this)
                .load(qr_code_others)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(qrCode_others);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
