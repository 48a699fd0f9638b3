/*
 * Shows the privacy policy screen from its layout under a title set in code, with an Up arrow in
 * the action bar that closes it.
 */
package com.sytalio.agency.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.agency.R;
import com.sytalio.agency.util.CommonUtil;

/**
 * The privacy policy, shipped with the app as text.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    private CommonUtil commonUtil;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.PrivacyPolicy));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow only finishes this activity, so the user returns to whichever screen
        // started it rather than to a fixed parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
