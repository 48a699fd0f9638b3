/*
 * Shows the signed-in account's top-up transactions in a vertical list with dividers. On creation
 * and on every pull-to-refresh, TopUpHistory reads MPIN, AccountID and AuthToken from SharedPrefs
 * and sends them through RetrofitClient's post service. When the reply says "success", the
 * RecyclerView is filled from the returned TopUpPost data. While a request runs, the progress
 * layout is shown and the list and empty-state text are hidden. Every outcome hides the progress
 * layout again, stops the refresh spinner and reports the server message or error in a long toast.
 */
package com.sytalio.agency.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.Adapter.TopUpHistoryAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.topup.TopUpPost;
import com.sytalio.agency.api.topup.TopUpResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpHistoryActivity extends AppCompatActivity {
    private ActionBar actionBar;
    private LinearLayoutManager layoutManager;
    private CommonUtil commonUtil;
    private SwipeRefreshLayout SwipeRefresh;
    private RecyclerView TopUpHistoryRV;
    private TopUpHistoryAdapter topUpHistoryAdapter;
    private TextView Message, NoTopUpHistory;
    private LinearLayout progressLayout;
    /**
     * Replaced wholesale by the server's data list on each successful load, and a new adapter is
     * built around it rather than the old one being notified.
     */
    private ArrayList<TopUpResult> topUpResults = new ArrayList<>();
    /**
     * Refilled from SharedPrefs before every request, so credentials saved elsewhere take effect
     * on the next refresh.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_history);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        // getSupportActionBar needs the activity theme to supply an action bar; the up arrow
        // enabled here is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.top_up_history));

        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        TopUpHistoryRV = findViewById(R.id.TopUpHistoryRV);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoTopUpHistory = findViewById(R.id.NoTopUpHistory);
        layoutManager = new LinearLayoutManager(TopUpHistoryActivity.this);
        layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        // The divider follows the layout manager's orientation, so with VERTICAL it draws
        // horizontal lines between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(TopUpHistoryRV.getContext(), layoutManager.getOrientation());
        TopUpHistoryRV.addItemDecoration(dividerItemDecoration);
        TopUpHistoryRV.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself.
        TopUpHistoryRV.setHasFixedSize(true);

        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The response, failure and exception paths each check isRefreshing and turn the
                // spinner off.
                SwipeRefresh.setRefreshing(true);
                long TokenNum = commonUtil.getToken();
                TopUpHistory(TokenNum);
            }
        });

        long TokenNum = commonUtil.getToken();
        TopUpHistory(TokenNum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar closes this screen and returns to the one below it in
            // the back stack.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void TopUpHistory(long tokenNum) {
        try {
            // Puts the screen back into its loading state before each request, so a refresh hides
            // the old list until the new result arrives.
            Message.setText(getString(R.string.PleaseWaitLoadingTopupHistory));
            progressLayout.setVisibility(View.VISIBLE);
            TopUpHistoryRV.setVisibility(View.GONE);
            NoTopUpHistory.setVisibility(View.GONE);
            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());
            // The first argument goes out as an empty string; the rest follow in the order account
            // ID, auth token, MPIN, then the API key.
            Call<TopUpPost> call = RetrofitClient.getPostService().getRetailerTransaction("", AccountID, AuthToken, MPIN, "YOUR_API_KEY");
            // enqueue runs the call in the background; Retrofit on Android delivers onResponse and
            // onFailure on the main thread, which lets the callbacks touch views directly.
            call.enqueue(new Callback<TopUpPost>() {
                @Override
                public void onResponse(Call<TopUpPost> call, Response<TopUpPost> response) {
                    try {
                        progressLayout.setVisibility(View.GONE);
                        TopUpHistoryRV.setVisibility(View.VISIBLE);
                        if (SwipeRefresh.isRefreshing()) {
                            SwipeRefresh.setRefreshing(false);
                        }
                        // isSuccessful is true only for HTTP codes 200 to 299; any other code
                        // falls through to a toast of the HTTP status message.
                        if (response.isSuccessful()) {
                            TopUpPost topUpPost = response.body();
                            if (topUpPost.getResponse() != null) {
                                // The list is replaced only when response equals "success" in any
                                // letter case and data holds at least one entry; otherwise the
                                // empty-history text and the server message are shown.
                                if (topUpPost.getResponse().equalsIgnoreCase("success") && topUpPost.getData() != null && topUpPost.getData().size() > 0) {
                                    topUpResults = topUpPost.getData();

                                    Toast.makeText(TopUpHistoryActivity.this, topUpPost.getMessage(), Toast.LENGTH_LONG).show();
                                    topUpHistoryAdapter = new TopUpHistoryAdapter(TopUpHistoryActivity.this, topUpResults);
                                    TopUpHistoryRV.setAdapter(topUpHistoryAdapter);
                                    NoTopUpHistory.setVisibility(View.GONE);
                                } else {
                                    TopUpHistoryRV.setVisibility(View.GONE);
                                    NoTopUpHistory.setVisibility(View.VISIBLE);
                                    Toast.makeText(TopUpHistoryActivity.this, topUpPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A body that parsed but has no response field is reported as a
                                // generic failure.
                                Toast.makeText(TopUpHistoryActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(TopUpHistoryActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the reply is shown with its message
                        // after the prefix "Exception - ".
                        Toast.makeText(TopUpHistoryActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<TopUpPost> call, Throwable t) {
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    progressLayout.setVisibility(View.GONE);
                    TopUpHistoryRV.setVisibility(View.VISIBLE);
                    NoTopUpHistory.setVisibility(View.VISIBLE);
                    Toast.makeText(TopUpHistoryActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueueing the call, and leaves the
            // screen in the same state as onFailure.
            if (SwipeRefresh.isRefreshing()) {
                SwipeRefresh.setRefreshing(false);
            }
            progressLayout.setVisibility(View.GONE);
            TopUpHistoryRV.setVisibility(View.VISIBLE);
            NoTopUpHistory.setVisibility(View.VISIBLE);
            Toast.makeText(TopUpHistoryActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }
}
