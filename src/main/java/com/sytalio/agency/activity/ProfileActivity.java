/*
 * Shows the signed-in retailer's profile, fetched through a Retrofit call that sends the account
 * id, auth token and MPIN stored in SharedPrefs. onCreate reads those values, binds the views and
 * starts the first load. Pull-to-refresh starts another load through the same path, and so does
 * onResume when another screen has set an update flag in SharedPrefs. A successful response with
 * data fills the text views, saves the QR and signature picture values to SharedPrefs, and sets
 * flag, which controls whether the signature card opens its screen or only shows a toast.
 */
package com.sytalio.agency.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.profile.ProfilePost;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity
{
    private CommonUtil commonUtil;
    private ActionBar actionBar;
    /**
     * These are read once in onCreate and sent with every profile request, so a later change in
     * SharedPrefs is only picked up when the activity is created again.
     */
    private String MPIN = "";
    private String AccountID = "";
    private String AuthToken = "";
    private TextView profile_name,mobile_no,email,distributor_name,company_name,address,state,city,Message;
    private CardView PaymentOption;
    private CardView RetailerSignature;
    private LinearLayout progressLayout;
    private SwipeRefreshLayout SwipeRefresh;
    // 0 = profile not loaded, 1 = loaded without signature, 2 = loaded with signature
    private int flag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Profile));

        MPIN = SharedPrefs.getStringValue("MPIN",getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID",getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken",getApplicationContext());

        profile_name = findViewById(R.id.profile_name);
        mobile_no = findViewById(R.id.profile_mobile);
        email = findViewById(R.id.profile_email);
        distributor_name = findViewById(R.id.profile_distributor);
        company_name = findViewById(R.id.profile_company);
        address = findViewById(R.id.profile_address);
        state = findViewById(R.id.profile_state);
        city = findViewById(R.id.profile_city);
        PaymentOption = findViewById(R.id.PaymentOption);
        RetailerSignature = findViewById(R.id.RetailerSignature);
        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        // Opens the retailer QR code screen with no extras, whether or not the profile has loaded.
        PaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(ProfileActivity.this, RetailerPaymentQrCodeActivity.class);
                startActivity(intent);
            }
        });

        RetailerSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // flag stays 0 until a successful response with at least one data row arrives. A
                // later failed or empty reload leaves flag at its previous value, so the card
                // keeps working after any one good load.
                if(flag == 1 || flag == 2)
                {
                    Intent intent = new Intent(ProfileActivity.this, SignatureCustomerActivity.class);
                    intent.putExtra("BeforeInactive", false);
                    // The value passed here is always 1 or 2, telling the next screen whether the
                    // last loaded profile carried a signature picture.
                    intent.putExtra("Flag",flag);
                    intent.putExtra("app_type", "0");
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(ProfileActivity.this, getString(R.string.RetailerProfileNotLoaded), Toast.LENGTH_LONG).show();
                }
            }
        });

        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The spinner stays on until onResponse, onFailure or the catch in RetailerProfile
                // turns it off.
                SwipeRefresh.setRefreshing(true);
                loadProfile();
            }
        });

        // First load. Pull-to-refresh and onResume call the same method.
        loadProfile();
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

    @Override
    public void onResume()
    {
        super.onResume();

        // onResume also runs right after onCreate, so a flag that is already set starts a second
        // request alongside the first load. Each flag is cleared before its load so an update
        // triggers one reload. If both flags are set, two requests start back to back.
        if(SharedPrefs.isBooleanSet(getApplicationContext(),"RETAILER_SIGNATURE_UPDATE"))
        {
            SharedPrefs.setABoolean(getApplicationContext(),"RETAILER_SIGNATURE_UPDATE",false);
            Log.e("RESPONSE","RETAILER_SIGNATURE_UPDATE");
            loadProfile();
        }

        if(SharedPrefs.isBooleanSet(getApplicationContext(),"RETAILER_QR_UPDATE"))
        {
            SharedPrefs.setABoolean(getApplicationContext(),"RETAILER_QR_UPDATE",false);
            Log.e("RESPONSE","RETAILER_QR_UPDATE");
            loadProfile();
        }
    }

    /**
     * This is the single entry point for every reload: the first load, pull-to-refresh, and resume
     * after a signature or QR update.
     */
    private void loadProfile()
    {
        RetailerProfile(commonUtil.getToken());
    }

    private void RetailerProfile(long token)
    {
        try {
            // Shows the progress overlay with a loading message. Each exit from the callbacks, and
            // the catch below, hides it again.
            Message.setText(getString(R.string.PleaseWaitLoadingRetailerProfile));
            progressLayout.setVisibility(View.VISIBLE);

            // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
            // thread, so they can update the views directly.
            Call<ProfilePost> call = RetrofitClient.getPostService().getRetailerProfile("",AccountID,AuthToken,MPIN,"be2cb91913f1e8");
            call.enqueue(new Callback<ProfilePost>() {
                @Override
                public void onResponse(Call<ProfilePost> call, Response<ProfilePost> response)
                {
                    try {
                        // Stops the swipe spinner whether this load came from a swipe, from
                        // onCreate or from onResume.
                        if(SwipeRefresh.isRefreshing())
                        {
                            SwipeRefresh.setRefreshing(false);
                        }

                        progressLayout.setVisibility(View.GONE);

                        // A non-2xx status skips to the toast below, which shows the HTTP reason
                        // phrase.
                        if(response.isSuccessful()) {
                            ProfilePost dataPost = response.body();

                            // If the body is null, this call throws, and the catch below shows the
                            // exception message. The overlay and spinner were already turned off
                            // above.
                            if(dataPost.getResponse() != null)
                            {
                                // The comparison ignores case, so "SUCCESS" also counts. Any other
                                // value shows the server's message.
                                if(dataPost.getResponse().equalsIgnoreCase("success"))
                                {
                                    if(dataPost.getData() != null && dataPost.getData().size() > 0)
                                    {
                                        Toast.makeText(ProfileActivity.this, dataPost.getMessage(), Toast.LENGTH_LONG).show();

                                        // Only the first data row is used. A picture value counts
                                        // as missing when it is null, empty, or the literal text
                                        // "null" in any case. A missing QR value leaves any
                                        // RETAILER_QR_PIC saved by an earlier load in place.
                                        if(dataPost.getData().get(0).getRetailer_qr() != null && !dataPost.getData().get(0).getRetailer_qr().equalsIgnoreCase("null") && !dataPost.getData().get(0).getRetailer_qr().isEmpty())
                                        {
                                            Log.e("RESPONSE",dataPost.getData().get(0).getRetailer_qr());
                                            SharedPrefs.setStringValue("RETAILER_QR_PIC",dataPost.getData().get(0).getRetailer_qr(),getApplicationContext());
                                        }

                                        // Same rule as for the QR value. When the signature is
                                        // missing, flag becomes 1, but a RETAILER_SIGNATURE_PIC
                                        // saved earlier is not removed.
                                        if(dataPost.getData().get(0).getSignature_pic() != null && !dataPost.getData().get(0).getSignature_pic().equalsIgnoreCase("null") && !dataPost.getData().get(0).getSignature_pic().isEmpty())
                                        {
                                            flag = 2;
                                            Log.e("RESPONSE",dataPost.getData().get(0).getSignature_pic());
                                            SharedPrefs.setStringValue("RETAILER_SIGNATURE_PIC",dataPost.getData().get(0).getSignature_pic(),getApplicationContext());
                                        }
                                        else
                                        {
                                            flag = 1;
                                        }

                                        // All visible fields come from the same first row,
                                        // replacing whatever the previous load showed.
                                        profile_name.setText(dataPost.getData().get(0).getFullname());
                                        mobile_no.setText(dataPost.getData().get(0).getPhone());
                                        email.setText(dataPost.getData().get(0).getEmail());
                                        distributor_name.setText(dataPost.getData().get(0).getParent_name());
                                        company_name.setText(dataPost.getData().get(0).getCompany_name());
                                        address.setText(dataPost.getData().get(0).getAddress());
                                        state.setText(dataPost.getData().get(0).getState_name());
                                        city.setText(dataPost.getData().get(0).getCity_name());
                                    }
                                    else
                                    {
                                        // A success reply with no rows shows the message but
                                        // leaves flag and the views unchanged.
                                        Toast.makeText(ProfileActivity.this, dataPost.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(ProfileActivity.this, dataPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(ProfileActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(ProfileActivity.this,response.message(),Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception exception)
                    {
                        // Any exception while reading the body, such as a null body or null data
                        // row, ends here. The views may be only partly filled at that point.
                        Toast.makeText(ProfileActivity.this,"Exception - "+exception.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ProfilePost> call, Throwable t)
                {
                    // Network errors and response conversion failures arrive here. flag and the
                    // shown fields keep their previous values.
                    if(SwipeRefresh.isRefreshing())
                    {
                        SwipeRefresh.setRefreshing(false);
                    }

                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(ProfileActivity.this,getString(R.string.Something_Went_Wrong),Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (Exception exception)
        {
            // Covers errors raised while building or enqueueing the call, before any callback can
            // run.
            if(SwipeRefresh.isRefreshing())
            {
                SwipeRefresh.setRefreshing(false);
            }

            progressLayout.setVisibility(View.GONE);
            Toast.makeText(ProfileActivity.this,getString(R.string.Something_Went_Wrong),Toast.LENGTH_LONG).show();
        }
    }
}
