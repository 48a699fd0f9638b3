package com.sytalio.agency.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Saves the Apple account (ID, mobile, password) of an installed iPhone customer; success closes the screen. */
public class AddAppleIdActivity extends AppCompatActivity {

    private EditText etAppleId, etMobile, etPassword;
    private Button Submit;
    private LinearLayout progressLayout;
    private TextView Message;
    private CustomerResult customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apple_info);
        new CommonUtil().FLAG_SECURE(getWindow());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_apple_id));

        customer = (CustomerResult) getIntent().getExtras().getSerializable("CustomerDetails");
        etAppleId = findViewById(R.id.etAppleId);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        Submit = findViewById(R.id.Submit);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        Submit.setOnClickListener(v -> {
            String appleId = etAppleId.getText().toString().trim();
            if (appleId.isEmpty()) {
                Toast.makeText(this, getString(R.string.please_enter_apple_id), Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(appleId).matches()) {
                Toast.makeText(this, getString(R.string.EnterValidEmailAddress), Toast.LENGTH_SHORT).show();
            } else if (etMobile.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.EnterMobileNumber), Toast.LENGTH_SHORT).show();
            } else if (etPassword.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();
            } else if (!CommonUtil.isOnline(this)) {
                Toast.makeText(this, R.string.NoInternet, Toast.LENGTH_LONG).show();
            } else {
                save(appleId, etMobile.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save(String appleId, String mobile, String password) {
        Message.setText(getString(R.string.PleaseWaitValidating));
        progressLayout.setVisibility(View.VISIBLE);
        Submit.setEnabled(false);
        String MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        String AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        Call<CommonPost> call = RetrofitClient.getPostService().appleCustomerByKegenUpdate("", AccountID, MPIN, customer.getId(), appleId, mobile, password, "be2cb91913f1e8");
        call.enqueue(new Callback<CommonPost>() {
            @Override
            public void onResponse(@NonNull Call<CommonPost> call, @NonNull Response<CommonPost> response) {
                progressLayout.setVisibility(View.GONE);
                Submit.setEnabled(true);
                try {
                    if (response.isSuccessful()) {
                        CommonPost post = response.body();
                        if (post.getResponse() != null) {
                            Toast.makeText(AddAppleIdActivity.this, post.getMessage(), Toast.LENGTH_LONG).show();
                            if (post.getResponse().equalsIgnoreCase("success")) {
                                finish();
                            }
                        } else {
                            Toast.makeText(AddAppleIdActivity.this, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AddAppleIdActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddAppleIdActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonPost> call, @NonNull Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Submit.setEnabled(true);
                Toast.makeText(AddAppleIdActivity.this, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
            }
        });
    }
}
