/*
 * Loads SIM-change records from the server a page at a time into a RecyclerView, with
 * pull-to-refresh and load-on-scroll. onCreate asks for page "1". Each reply stores the server's
 * next page number in tokens, and the scroll listener sends that number back when a drag reaches
 * the last row. Every loaded row accumulates in simChangeList, which is handed to the adapter
 * again after each page. Refresh empties the list and starts over at page "1". oldtokens stops the
 * same page being requested twice in a row, for example by a second drag while a reply is still
 * pending.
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

import com.sytalio.agency.Adapter.SimChangeListAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.simchange.SimChangePost;
import com.sytalio.agency.api.simchange.SimChangeResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the SIM changes on the devices of the retailer's customers, a page at a time.
 */
public class SimChangeListActivity extends AppCompatActivity {

    private CommonUtil commonUtil;
    private SwipeRefreshLayout SwipeRefresh;
    private RecyclerView CustomerRV;
    private LinearLayout progressLayout;
    private TextView Message, NoCustomerList;
    private SimChangeListAdapter simChangeListAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * This one list is shared with the adapter and only grows as pages arrive; it is emptied only
     * in onCreate and on refresh.
     */
    private ArrayList<SimChangeResult> simChangeList = new ArrayList<>();
    private ActionBar actionBar;

    /**
     * isScrolling is set only when a finger starts a drag, so onScrolled calls caused by layout
     * changes or by rows being added never trigger a page load on their own.
     */
    boolean isScrolling = false;
    int currentItems, totalItems, scrollOutItems;
    /**
     * tokens holds the next page cursor, or null when there are no more pages. oldtokens holds the
     * cursor of the last request that was sent.
     */
    String tokens = null, oldtokens = null;

    /**
     * These are read again from SharedPrefs before every request, so each page is sent with the
     * values currently stored.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simchangelist);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.simchange_list));

        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        CustomerRV = findViewById(R.id.CustomerRV);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoCustomerList = findViewById(R.id.NoCustomerList);

        layoutManager = new LinearLayoutManager(this);
        CustomerRV.setLayoutManager(layoutManager);
        // Adding pages changes only the contents, not the RecyclerView's own size, so a fixed size
        // lets it skip a full relayout on each update.
        CustomerRV.setHasFixedSize(true);

        simChangeListAdapter = new SimChangeListAdapter(SimChangeListActivity.this, simChangeList);
        CustomerRV.setAdapter(simChangeListAdapter);

        long Token = commonUtil.getToken();
        // The field holds the page being fetched until the reply replaces it with the next page
        // number. oldtokens is still null here, so this first request is always sent.
        tokens = "1";
        simChangeList.clear();
        SimChangeList(Token, tokens);

        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeRefresh.setRefreshing(true);
                long Token = commonUtil.getToken();
                simChangeList.clear();
                // Pushing the emptied list clears the rows on screen at once, before the new reply
                // arrives.
                simChangeListAdapter.setData(simChangeList);
                // Clearing oldtokens lets the page "1" request through even when the previous
                // request was also for page "1", which would otherwise be dropped as a duplicate.
                oldtokens = null;
                SimChangeList(Token, "1");
            }
        });

        CustomerRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 10 rows loaded, 4 visible, first visible at position 6 gives 4 + 6 ==
                // 10, so the last row is on screen.
                currentItems = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrollOutItems = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once a drag reaches the last row
                if (isScrolling && currentItems + scrollOutItems == totalItems) {
                    // Resetting the flag means one drag loads at most one page; the next page
                    // needs a new drag.
                    isScrolling = false;
                    // null means the last reply carried no page_no, so there are no more pages and
                    // scrolling to the end does nothing.
                    if (tokens != null) {
                        NoCustomerList.setVisibility(View.GONE);
                        long Token = commonUtil.getToken();
                        SimChangeList(Token, tokens);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of SIM changes and appends its rows to simChangeList. A second call for
     * the page asked for last time is dropped until a caller resets oldtokens to null.
     */
    private void SimChangeList(final long Token, final String tokens) {
        try {
            // Skip the request when the same page was requested last time
            if (oldtokens == null) {
                // Trace: page "1" is sent and sets oldtokens to "1". The reply sets tokens to "2",
                // and a drag sends "2", so oldtokens becomes "2". Another drag before that reply
                // arrives asks for "2" again, matches oldtokens, and is dropped.
                oldtokens = tokens;
            } else {
                if (oldtokens.equals(tokens)) {
                    // A dropped call gets no reply to stop the pull-to-refresh spinner, so it is
                    // stopped here.
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    return;
                } else {
                    oldtokens = tokens;
                }
            }

            // The progress panel stays visible until the callback hides it, on success or on
            // failure.
            Message.setText(getString(R.string.PleaseWaitLoadingCustomerList));
            progressLayout.setVisibility(View.VISIBLE);
            NoCustomerList.setVisibility(View.GONE);

            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

            // The page number passed in is sent as the page parameter along with the stored
            // account ID, auth token and MPIN. enqueue runs the call off the main thread and
            // delivers the callbacks on the main thread.
            Call<SimChangePost> call = RetrofitClient.getPostService().getCustomerSimChangeDetails("", AccountID, AuthToken, MPIN, tokens, "be2cb91913f1e8");
            call.enqueue(new Callback<SimChangePost>() {
                @Override
                public void onResponse(Call<SimChangePost> call, Response<SimChangePost> response) {
                    try {
                        // Every reply hides the progress panel and the spinner first, whatever its
                        // outcome.
                        progressLayout.setVisibility(View.GONE);
                        if (SwipeRefresh.isRefreshing()) {
                            SwipeRefresh.setRefreshing(false);
                        }
                        if (response.isSuccessful()) {

                            // A null body makes the next line throw, and the catch below then
                            // shows the empty state.
                            SimChangePost simChange = response.body();

                            // A null or empty page_no both mark the last page.
                            if (simChange.getPage_no() != null && !simChange.getPage_no().isEmpty()) {
                                // The qualified name is needed because the bare name tokens here
                                // is the final parameter, which shadows the field that the scroll
                                // listener reads.
                                SimChangeListActivity.this.tokens = simChange.getPage_no();
                                Log.e("Page", "onResponse: " + simChange.getPage_no());
                            } else {
                                SimChangeListActivity.this.tokens = null;
                            }

                            if (simChange.getResponse() != null) {
                                // Rows are added only for a "success" response, matched ignoring
                                // case, that has at least one row. They are appended after the
                                // rows already loaded, not swapped in for them.
                                if (simChange.getResponse().equalsIgnoreCase("success") && simChange.getData() != null && simChange.getData().size() > 0) {
                                    simChangeList.addAll(simChange.getData());
                                    Toast.makeText(SimChangeListActivity.this, simChange.getMessage(), Toast.LENGTH_LONG).show();
                                    simChangeListAdapter.setData(simChangeList);
                                    CustomerRV.setVisibility(View.VISIBLE);
                                    NoCustomerList.setVisibility(View.GONE);
                                } else {
                                    // Any other reply, including a later page that returns no
                                    // rows, hides the whole list and shows the empty message.
                                    CustomerRV.setVisibility(View.GONE);
                                    NoCustomerList.setVisibility(View.VISIBLE);
                                    Toast.makeText(SimChangeListActivity.this, simChange.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                CustomerRV.setVisibility(View.GONE);
                                NoCustomerList.setVisibility(View.VISIBLE);
                                Toast.makeText(SimChangeListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // A non-2xx HTTP status shows the HTTP status message as the toast.
                            CustomerRV.setVisibility(View.GONE);
                            NoCustomerList.setVisibility(View.VISIBLE);
                            Toast.makeText(SimChangeListActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                        Toast.makeText(SimChangeListActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<SimChangePost> call, Throwable t) {
                    // onFailure covers cases where no HTTP reply was received at all, such as a
                    // network error, and leaves the screen in the same empty state.
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    progressLayout.setVisibility(View.GONE);
                    CustomerRV.setVisibility(View.GONE);
                    NoCustomerList.setVisibility(View.VISIBLE);
                    Toast.makeText(SimChangeListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // This outer catch handles errors raised before the call was enqueued, while preparing
            // the request.
            if (SwipeRefresh.isRefreshing()) {
                SwipeRefresh.setRefreshing(false);
            }
            progressLayout.setVisibility(View.GONE);
            CustomerRV.setVisibility(View.GONE);
            NoCustomerList.setVisibility(View.VISIBLE);
            Toast.makeText(SimChangeListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }
}
