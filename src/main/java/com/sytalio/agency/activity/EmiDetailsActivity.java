/*
 * Shows one customer's EMI plan. On creation and on each swipe-to-refresh it checks connectivity,
 * then sends an asynchronous request with the stored account ID, the customer ID from the
 * launching intent and the stored MPIN. It fills the summary text views and the instalment list
 * from the reply. getEmiDetails guards the network call, and get_emi_details shows a progress
 * layout before the request and hides it, along with the refresh spinner, on every outcome. Only
 * the first record of the response data is displayed.
 */
package com.sytalio.agency.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.Adapter.EmiDetailsAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.emi.EMIDetailsResult;
import com.sytalio.agency.api.emi.EMIPost;
import com.sytalio.agency.api.emi.EMIResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmiDetailsActivity extends AppCompatActivity {
    private CommonUtil commonUtil;
    private
    ActionBar actionBar;
    private RecyclerView EMIRV;
    private SwipeRefreshLayout SwipeRefresh;
    private LinearLayout progressLayout;
    /**
     * Holds the first record of the latest successful response and is replaced on each successful
     * load.
     */
    private EMIResult emiResult;
    private TextView ProductPrice, DownPayment, BalanceAmount, InterestRate, EMIMonth, MonthlyEMIAmount, TotalEMI, Financer;
    /**
     * Starts empty, so the list is blank until the first reply arrives. When a reply carries
     * instalments, this field is reassigned rather than filled in place.
     */
    private ArrayList<EMIDetailsResult> EMIList = new ArrayList<>();
    /**
     * A new adapter is built around each new instalment list instead of notifying this one of
     * changes.
     */
    private EmiDetailsAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private TextView Message;

    private String CustomerID;
    /**
     * Empty until onCreate overwrites them with values from shared preferences.
     */
    private String MPIN = "", AccountID = "";
    TextView remark;
    TextView loannumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_details);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.EMIDetails));
        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        ProductPrice = findViewById(R.id.ProductPrice);
        loannumber = findViewById(R.id.loannumber);
        remark = findViewById(R.id.Remark);
        DownPayment = findViewById(R.id.DownPayment);
        BalanceAmount = findViewById(R.id.BalanceAmount);
        InterestRate = findViewById(R.id.InterestRate);
        EMIMonth = findViewById(R.id.EMIMonth);
        MonthlyEMIAmount = findViewById(R.id.MonthlyEMIAmount);
        TotalEMI = findViewById(R.id.TotalEMI);
        Financer = findViewById(R.id.Financer);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        // Read once here, together with the two stored values below. A refresh reuses these
        // values, so a change to the stored MPIN or account ID while the screen is open is not
        // picked up.
        CustomerID = getIntent().getStringExtra("CustomerID");
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        EMIRV = findViewById(R.id.EMIRV);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        EMIRV.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        EMIRV.setHasFixedSize(true);
        // Attached right away with the empty list so the RecyclerView has an adapter before any
        // data arrives.
        mAdapter = new EmiDetailsAdapter(this, EMIList, CustomerID);
        EMIRV.setAdapter(mAdapter);
        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns the spinner on explicitly, then reloads through the same
                // connectivity-checked path as the first load.
                EmiDetailsActivity.this.SwipeRefresh.setRefreshing(true);
                getEmiDetails();
            }
        });
        // Initial load, using the same path as pull-to-refresh.
        getEmiDetails();
    }

    //options selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home. Finishing the
            // activity returns to the previous screen.
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //get emi details
    private void getEmiDetails() {
        // When offline, only a toast is shown: no request is made and the progress layout is never
        // made visible.
        if (CommonUtil.isOnline(EmiDetailsActivity.this)) {
            get_emi_details();
        } else {
            Toast.makeText(EmiDetailsActivity.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
        }
    }

    //get emi details api call
    private void get_emi_details() {
        try {
            // The loading message and overlay are shown before the request, so every exit path
            // below must hide progressLayout again.
            Message.setText(getString(R.string.PleaseWaitLoadingCustomerEMIDetails));
            progressLayout.setVisibility(View.VISIBLE);

            Log.e("RESPONSE", "get_emi_details" + CustomerID);
            Toast.makeText(EmiDetailsActivity.this, AccountID, Toast.LENGTH_SHORT).show();
            // The request runs asynchronously. enqueue returns at once, and the result arrives in
            // exactly one of the two callbacks.
            Call<EMIPost> call = RetrofitClient
                    .getPostService()
                    .get_emi_details("", AccountID, CustomerID, MPIN, "DEVICE_ID_PLACEHOLDER");
            call.enqueue(new Callback<EMIPost>() {
                @Override
                public void onResponse(Call<EMIPost> call, Response<EMIPost> response) {
                    try {
                        // Hidden before any parsing, so the overlay clears even if a later step
                        // throws into the catch below.
                        progressLayout.setVisibility(View.GONE);
                        if (SwipeRefresh.isRefreshing()) {
                            SwipeRefresh.setRefreshing(false);
                        }

                        if (response.isSuccessful()) {
                            EMIPost emiPost = response.body();
                            // A body whose response field is null gets the generic error. A
                            // non-null response that is not "success" (ignoring case), or that has
                            // no data, shows the server's own message instead.
                            if (emiPost.getResponse() != null) {
                                //response success
                                if (emiPost.getResponse().equalsIgnoreCase("success") && emiPost.getData() != null && emiPost.getData().size() > 0) {
                                    // Only the first entry of the data list is used; any further
                                    // entries are ignored.
                                    emiResult = emiPost.getData().get(0);


                                    // Every field below follows the same rule: null, empty, or the
                                    // literal text "null" in any case counts as missing. For
                                    // example, a product_price of "null" shows the Rupees prefix
                                    // followed by "0", while "25000" shows the prefix followed by
                                    // "25000". Financer falls back to an empty string, and
                                    // interest rate, month and loan number fall back to a plain
                                    // "0" without the prefix.
                                    if (emiResult.getProduct_price() != null && !emiResult.getProduct_price().equalsIgnoreCase("null") && !emiResult.getProduct_price().isEmpty()) {
                                        ProductPrice.setText(getString(R.string.Rupees) + emiResult.getProduct_price());
                                    } else {
                                        ProductPrice.setText(getString(R.string.Rupees) + "0");
                                    }
                                    if (emiResult.getFinancer_name() != null && !emiResult.getFinancer_name().equalsIgnoreCase("null") && !emiResult.getFinancer_name().isEmpty()) {
                                        Financer.setText(emiResult.getFinancer_name());
                                    } else {
                                        Financer.setText("");
                                    }
                                    if (emiResult.getDown_payment() != null && !emiResult.getDown_payment().equalsIgnoreCase("null") && !emiResult.getDown_payment().isEmpty()) {
                                        DownPayment.setText(getString(R.string.Rupees) + emiResult.getDown_payment());
                                    } else {
                                        DownPayment.setText(getString(R.string.Rupees) + "0");
                                    }
                                    if (emiResult.getBalance_amt() != null && !emiResult.getBalance_amt().equalsIgnoreCase("null") && !emiResult.getBalance_amt().isEmpty()) {
                                        BalanceAmount.setText(getString(R.string.Rupees) + emiResult.getBalance_amt());
                                    } else {
                                        BalanceAmount.setText(getString(R.string.Rupees) + "0");
                                    }
                                    if (emiResult.getInterest_rate() != null && !emiResult.getInterest_rate().equalsIgnoreCase("null") && !emiResult.getInterest_rate().isEmpty()) {
                                        InterestRate.setText(emiResult.getInterest_rate());
                                    } else {
                                        InterestRate.setText("0");
                                    }
                                    if (emiResult.getEmi_amount() != null && !emiResult.getEmi_amount().equalsIgnoreCase("null") && !emiResult.getEmi_amount().isEmpty()) {
                                        MonthlyEMIAmount.setText(getString(R.string.Rupees) + emiResult.getEmi_amount());
                                    } else {
                                        MonthlyEMIAmount.setText(getString(R.string.Rupees) + "0");
                                    }
                                    if (emiResult.getTotal_emi_amt() != null && !emiResult.getTotal_emi_amt().equalsIgnoreCase("null") && !emiResult.getTotal_emi_amt().isEmpty()) {
                                        TotalEMI.setText(getString(R.string.Rupees) + emiResult.getTotal_emi_amt());
                                    } else {
                                        TotalEMI.setText(getString(R.string.Rupees) + "0");
                                    }
                                    if (emiResult.getMonth() != null && !emiResult.getMonth().equalsIgnoreCase("null") && !emiResult.getMonth().isEmpty()) {
                                        EMIMonth.setText(emiResult.getMonth());
                                    } else {
                                        EMIMonth.setText("0");
                                    }
                                    // Only a non-empty instalment list replaces the adapter; a
                                    // null or empty list leaves the rows from the previous load on
                                    // screen. The server's message toast appears only in this
                                    // branch of the success path.
                                    if (emiResult.getData() != null && emiResult.getData().size() > 0) {
                                        EMIList = emiResult.getData();
                                        Toast.makeText(getApplicationContext(), emiPost.getMessage(), Toast.LENGTH_LONG).show();
                                        mAdapter = new EmiDetailsAdapter(EmiDetailsActivity.this, EMIList, CustomerID);
                                        EMIRV.setAdapter(mAdapter);
                                    }

                                    if (emiResult.getLoan_number() != null && !emiResult.getLoan_number().equalsIgnoreCase("null") && !emiResult.getLoan_number().isEmpty()) {
                                        loannumber.setText(emiResult.getLoan_number());
                                    } else {
                                        loannumber.setText("0");
                                    }



                                } else {
                                    Toast.makeText(getApplicationContext(), emiPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // For a non-2xx HTTP status, shows the reason phrase returned by
                            // response.message().
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<EMIPost> call, Throwable t) {
                    // Covers network or conversion failures. Clears the same loading indicators as
                    // onResponse and shows a generic error.
                    progressLayout.setVisibility(View.GONE);
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueueing the call throws. Resets the indicators the same
            // way onFailure does, so the overlay never stays visible.
            progressLayout.setVisibility(View.GONE);
            if (SwipeRefresh.isRefreshing()) {
                SwipeRefresh.setRefreshing(false);
            }
            Toast.makeText(getApplicationContext(), getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
