/*
 * Shows a paged list of customers with EMIs due. Pages are fetched from the server one at a time
 * and appended to a single in-memory list. onCreate sets up the views and asks for page "1".
 * CustomerList sends each page request through Retrofit, and its callback stores the server's
 * next-page cursor in the tokens field; the scroll listener uses that cursor to request the next
 * page once the last row comes into view. Swipe-to-refresh and a flagged activity result both
 * clear the list and restart from page "1", resetting oldtokens so the request is not dropped as a
 * repeat. A search box filters the loaded rows locally, with no server call.
 */
package com.sytalio.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.Adapter.EmiDueListAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerPost;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmiDueListActivity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult; a result under this code that carries the refresh
     * flag reloads the list from the first page.
     */
    public static final int ADD_RESULT = 10;
    private CommonUtil commonUtil;
    private EditText SearchTxt;
    private SwipeRefreshLayout SwipeRefresh;
    private RecyclerView CustomerRV;
    private LinearLayout progressLayout;
    private TextView Message, NoCustomerList;
    private EmiDueListAdapter customerAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * customerList holds every row loaded so far, in page order; the scroll check and the empty
     * state both measure it. customerListTemp is cleared and refilled on each search change with
     * the rows that match.
     */
    private ArrayList<CustomerResult> customerList = new ArrayList<>(), customerListTemp = new ArrayList<>();
    private ActionBar actionBar;

    /**
     * Set only when the user drags the list and cleared when a page load starts, so one drag to
     * the bottom triggers at most one load.
     */
    boolean isScrolling = false;
    int currentItems, totalItems, scrollOutItems;
    /**
     * tokens is the cursor of the next page to fetch, set to null once a reply carries no page
     * number. oldtokens is the cursor of the last page requested, which CustomerList uses to drop
     * repeat requests and stale replies.
     */
    String tokens = null, oldtokens = null;

    /**
     * Read again from SharedPrefs before each request, so a changed stored value applies from the
     * next page on.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_due_list);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.emidue_list));

        SearchTxt = findViewById(R.id.SearchTxt);
        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        CustomerRV = findViewById(R.id.CustomerRV);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoCustomerList = findViewById(R.id.NoCustomerList);

        layoutManager = new LinearLayoutManager(this);
        CustomerRV.setLayoutManager(layoutManager);
        CustomerRV.setHasFixedSize(true);

        // The adapter starts on customerList itself; the search listener later swaps in new
        // adapters over either customerList or customerListTemp.
        customerAdapter = new EmiDueListAdapter(EmiDueListActivity.this, customerList);
        CustomerRV.setAdapter(customerAdapter);

        long Token = commonUtil.getToken();
        // The field starts at "1" so the scroll listener has a cursor before the first reply
        // arrives. oldtokens is still null here, so this first request goes through.
        tokens = "1";
        customerList.clear();
        CustomerList(Token, tokens);

        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeRefresh.setRefreshing(true);
                long Token = commonUtil.getToken();
                // Clearing the search text fires the text watcher with an empty string, which puts
                // the adapter back on the full list, now empty. oldtokens is reset so the page "1"
                // request below is not taken for a repeat when "1" was the last page asked for.
                customerList.clear();
                SearchTxt.setText("");
                oldtokens = null;
                CustomerList(Token, "1");
            }
        });

        SearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Matching is a case-insensitive prefix test on mobile, email, full name and IMEI
                // slot; a null field is skipped and the row is still tested on its other fields.
                // For example, typing "98" keeps a row whose mobile is "9876543210". Each change
                // builds a new adapter over the matching rows.
                if (charSequence.length() != 0) {
                    customerListTemp.clear();
                    for (int index = 0; index < customerList.size(); index++) {
                        if ((customerList.get(index).getMobile() != null && customerList.get(index).getMobile().toLowerCase().startsWith(charSequence.toString().toLowerCase())) ||
                                (customerList.get(index).getEmail() != null && customerList.get(index).getEmail().toLowerCase().startsWith(charSequence.toString().toLowerCase())) ||
                                (customerList.get(index).getFullname() != null && customerList.get(index).getFullname().toLowerCase().startsWith(charSequence.toString().toLowerCase())) ||
                                (customerList.get(index).getImei_slot() != null && customerList.get(index).getImei_slot().toLowerCase().startsWith(charSequence.toString().toLowerCase()))) {
                            customerListTemp.add(customerList.get(index));
                        }
                    }
                    // When nothing matches, the list is hidden and the no-customer message is
                    // shown instead of an empty RecyclerView.
                    if (customerListTemp.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new EmiDueListAdapter(EmiDueListActivity.this, customerListTemp);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                } else {
                    // An empty box returns to every loaded row, and shows the empty message only
                    // when no page has loaded rows.
                    if (customerList.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new EmiDueListAdapter(EmiDueListActivity.this, customerList);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs the same filter as onTextChanged on the text after the edit, so the adapter
                // ends up over the rows that match the final text.
                if (editable.length() != 0) {
                    customerListTemp.clear();
                    for (int i = 0; i < customerList.size(); i++) {
                        if ((customerList.get(i).getMobile() != null && customerList.get(i).getMobile().toLowerCase().startsWith(editable.toString().toLowerCase())) ||
                                (customerList.get(i).getEmail() != null && customerList.get(i).getEmail().toLowerCase().startsWith(editable.toString().toLowerCase())) ||
                                (customerList.get(i).getFullname() != null && customerList.get(i).getFullname().toLowerCase().startsWith(editable.toString().toLowerCase())) ||
                                (customerList.get(i).getImei_slot() != null && customerList.get(i).getImei_slot().toLowerCase().startsWith(editable.toString().toLowerCase()))) {
                            customerListTemp.add(customerList.get(i));
                        }
                    }
                    if (customerListTemp.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new EmiDueListAdapter(EmiDueListActivity.this, customerListTemp);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                } else {
                    if (customerList.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new EmiDueListAdapter(EmiDueListActivity.this, customerList);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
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
                currentItems = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrollOutItems = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the unfiltered list is reached
                if (isScrolling) {
                    // The last row is in view when the visible count plus the first visible
                    // position reaches the item count. With 5 rows on screen starting at position
                    // 15 of 20, 5 + 15 = 20 triggers a load.
                    if (currentItems + scrollOutItems == totalItems) {
                        // While a search shows fewer rows than customerList holds, totalItems is
                        // smaller, this test fails and no page is fetched, so paging only runs
                        // over the unfiltered list.
                        if (totalItems == customerList.size()) {
                            isScrolling = false;
                            // A null cursor means the last successful reply carried no page
                            // number, so there is nothing further to request.
                            if (tokens != null) {
                                NoCustomerList.setVisibility(View.GONE);
                                long Token = commonUtil.getToken();
                                CustomerList(Token, tokens);
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of the EMI due list and appends its rows to customerList. The tokens
     * argument is the page cursor: "1" for the first page, later the value the server returned.
     * oldtokens remembers the last page asked for, so a second call for the same page is dropped
     * until a caller, or a failure of that page, resets oldtokens to null.
     */
    private void CustomerList(final long Token, final String tokens) {
        try {
            // Skip the request when the same page was requested last time
            if (oldtokens == null) {
                // The first request after a reset goes through and records its cursor for the
                // checks below and in the callbacks.
                oldtokens = tokens;
            } else {
                // Same cursor as the last request, which has already been sent, so only the
                // refresh spinner is stopped and nothing is fetched.
                if (oldtokens.equals(tokens)) {
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    return;
                } else {
                    oldtokens = tokens;
                }
            }

            // The progress view covers the list while the request is in flight; the reply handlers
            // below hide it again.
            Message.setText(getString(R.string.PleaseWaitLoadingCustomerList));
            progressLayout.setVisibility(View.VISIBLE);
            NoCustomerList.setVisibility(View.GONE);

            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            Log.e("CustomerList", "CustomerList: " + AccountID);
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

            // Retrofit runs the call off the main thread and, on Android, delivers the callback on
            // the main thread, so the view changes inside the callback need no extra handoff.
            Call<CustomerPost> call = RetrofitClient.getPostService().getCustomerEmiDueListPage("", AccountID, AuthToken, MPIN, tokens, "be2cb91913f1e8");
            call.enqueue(new Callback<CustomerPost>() {
                @Override
                public void onResponse(Call<CustomerPost> call, Response<CustomerPost> response) {
                    // A reply to a page asked for before the last refresh belongs to the old list.
                    if (!tokens.equals(oldtokens)) {
                        return;
                    }
                    try {
                        progressLayout.setVisibility(View.GONE);
                        if (SwipeRefresh.isRefreshing()) {
                            SwipeRefresh.setRefreshing(false);
                        }
                        if (response.isSuccessful()) {

                            // A successful status with no body leaves customer null, so the next
                            // line throws and the catch below shows the exception toast.
                            CustomerPost customer = response.body();

                            // The next-page cursor is taken from each successful reply with a
                            // body, even one with no rows. An empty or missing page number sets
                            // the cursor to null, which stops further scroll loads.
                            if (customer.getPage_no() != null && !customer.getPage_no().isEmpty()) {
                                // The qualified name is needed because the parameter tokens hides
                                // the field of the same name.
                                EmiDueListActivity.this.tokens = customer.getPage_no();
                                Log.e("Page", "onResponse: " + customer.getPage_no());
                            } else {
                                EmiDueListActivity.this.tokens = null;
                            }

                            if (customer.getResponse() != null) {
                                if (customer.getResponse().equalsIgnoreCase("success") && customer.getData() != null && customer.getData().size() > 0) {

                                    // New rows are appended after earlier pages, so the rows
                                    // already shown stay in place, and the server's message is
                                    // shown as a toast for each page that loads.
                                    customerList.addAll(customer.getData());
                                    Toast.makeText(EmiDueListActivity.this, customer.getMessage(), Toast.LENGTH_LONG).show();
                                    customerAdapter.setData(customerList);
                                    CustomerRV.setVisibility(View.VISIBLE);
                                    NoCustomerList.setVisibility(View.GONE);

                                } else {
                                    // An empty or non-success page shows the empty state only when
                                    // no earlier page loaded rows.
                                    showRowsOrEmptyState();
                                    Toast.makeText(EmiDueListActivity.this, customer.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                showRowsOrEmptyState();
                                Toast.makeText(EmiDueListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // The cursor is unchanged, so the next scroll asks for this page again.
                            oldtokens = null;
                            showRowsOrEmptyState();
                            Toast.makeText(EmiDueListActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a missing body, falls
                        // back to showing the held rows or the empty state.
                        showRowsOrEmptyState();
                        Toast.makeText(EmiDueListActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CustomerPost> call, Throwable t) {
                    // A network failure also stops the spinner and progress view and shows the
                    // empty state when no rows are held. The next scroll asks for this page again.
                    if (!tokens.equals(oldtokens)) {
                        return;
                    }
                    oldtokens = null;
                    if (SwipeRefresh.isRefreshing()) {
                        SwipeRefresh.setRefreshing(false);
                    }
                    progressLayout.setVisibility(View.GONE);
                    showRowsOrEmptyState();
                    Toast.makeText(EmiDueListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches an exception raised while building or queuing the request. The spinner and
            // progress view are cleared as in the failure callback.
            if (SwipeRefresh.isRefreshing()) {
                SwipeRefresh.setRefreshing(false);
            }
            progressLayout.setVisibility(View.GONE);
            showRowsOrEmptyState();
            Toast.makeText(EmiDueListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /** Shows the list while it holds rows from any page, and the empty state otherwise. */
    private void showRowsOrEmptyState() {
        CustomerRV.setVisibility(customerList.isEmpty() ? View.GONE : View.VISIBLE);
        NoCustomerList.setVisibility(customerList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ADD_RESULT is handled; other request codes get nothing beyond the superclass call.
        switch (requestCode) {
            case ADD_RESULT: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The extra defaults to false, so a result without "Flag" leaves the list
                        // unchanged.
                        boolean Refresh_Flag = data.getBooleanExtra("Flag", false);
                        if (Refresh_Flag) {
                            long Token = commonUtil.getToken();
                            customerList.clear();
                            // oldtokens is reset so the request is not skipped, and the cleared
                            // list starts again from page "1".
                            oldtokens = null;
                            CustomerList(Token, "1");
                        }
                    }
                }
                break;
            }
        }
    }

}
