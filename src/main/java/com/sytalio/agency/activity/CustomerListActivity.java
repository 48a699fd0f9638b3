/*
 * Shows a paged list of customers fetched from a Retrofit service and lets the user narrow the
 * rows already loaded. onCreate wires the views and listeners and asks for page "1". CustomerList
 * picks an endpoint from the search text, the three preset index fields and a financer name, then
 * appends each returned page to customerList and stores the server's next page number in tokens.
 * Scrolling to the end asks for that next page while tokens is non-null, and oldtokens stops the
 * same page being requested twice in a row. The spinners and search box filter locally into
 * customerListTemp, while refresh, search, the financer sheet, sync, child results and the adapter
 * callback reset paging and reload from page "1".
 */
package com.sytalio.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.Adapter.CustomerAdapter;
import com.sytalio.agency.Adapter.FinancerAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.RetrofitClient5;
import com.sytalio.agency.api.customer.CustomerPost;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.api.financerlist.FinancerPost;
import com.sytalio.agency.api.financerlist.FinancerResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomerAdapter.CheckCallback so the adapter can call onCheckCallback, which throws
 * away the loaded rows and reloads from page "1".
 */
public class CustomerListActivity extends AppCompatActivity implements CustomerAdapter.CheckCallback {

    private EditText SearchTxt;
    private ImageView Search;
    private SwipeRefreshLayout SwipeRefresh;
    private RecyclerView CustomerRV;
    private LinearLayout progressLayout;
    /**
     * Message is the text inside progressLayout, NoCustomerList is the empty-state view shown in
     * place of CustomerRV, and total_count shows the row count.
     */
    private TextView Message, NoCustomerList, total_count;

    /**
     * Every row loaded so far, across all pages, in the order the server returned them. Each page
     * response appends to it, and every reload clears it before asking for page "1" again.
     */
    private ArrayList<CustomerResult> customerList = new ArrayList<>();
    /**
     * Scratch list for local filtering. The spinners and the search box clear and refill it and
     * then bind a new adapter to it, so while a filter is shown the adapter holds this subset
     * rather than customerList.
     */
    private ArrayList<CustomerResult> customerListTemp = new ArrayList<>();

    /**
     * True from the moment a page request is built until its response, failure or exception
     * arrives. The spinner listeners do nothing while it is true, so a selection made during a
     * load is dropped rather than applied later.
     */
    boolean isLoading = false;
    /**
     * Set when the user starts a touch drag and cleared as soon as a next-page request is
     * triggered, so a new page needs a fresh drag and is not fired by layout passes alone.
     */
    boolean isScrolling = false;
    /**
     * Next page number to request, kept as a string. It starts at "1", is replaced by page_no from
     * each successful response, and becomes null when a response carries no page_no, which stops
     * scroll paging.
     */
    String tokens = null;
    /**
     * Page number of the last request that was actually sent. CustomerList returns early when
     * asked for the same value again; null lets the next call always go out, which is why every
     * reload clears it first.
     */
    String oldtokens = null;
    private LinearLayoutManager layoutManager;
    /**
     * Filled on every scroll event: number of visible rows, rows in the adapter, and adapter
     * position of the first visible row.
     */
    int currentItems, totalItems, scrollOutItems;

    private CustomerAdapter customerAdapter;

    private CommonUtil commonUtil;
    private ActionBar actionBar;
    /**
     * Request codes checked in onActivityResult. For each one, RESULT_OK with a true "Flag" extra
     * reloads the list from page "1".
     */
    public static final int ADD_RESULT = 10, EMI_RESULT = 11, SIGN_RESULT = 12;

    private Spinner spinnerFL, spinnerAppType, spinnerFinancer;

    private BottomSheetDialog bottomSheetDialog;
    private AppCompatButton apply;
    private ArrayList<FinancerResult> financerResults;

    /**
     * Credentials sent with every list request. CustomerList rereads all three from SharedPrefs
     * before each request, and syncApiCall reuses AccountID and MPIN as that read left them.
     */
    private String MPIN = "";
    private String AccountID = "";
    private String AuthToken = "";
    /**
     * Preset list modes taken from intent extras, -1 meaning unset. For an unsearched load, the
     * first of them that is zero or more selects the status, device-status or removed-profile
     * endpoint. Refresh, search, sync reload and the filter sheet reset all three to -1.
     */
    int index = -1, lockindex = -1, appleIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below comes from this layout, so it must be set before any
        // findViewById call.
        setContentView(R.layout.activity_customer_list);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.customer_list));

        SearchTxt = findViewById(R.id.SearchTxt);
        Search = findViewById(R.id.Search);

        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        CustomerRV = findViewById(R.id.CustomerRV);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoCustomerList = findViewById(R.id.NoCustomerList);
        spinnerFL = findViewById(R.id.spinnerFL);
        spinnerAppType = findViewById(R.id.spinnerAppType);
        total_count = findViewById(R.id.total_count);

        // Kept as a field because onScrolled reads the child count and first visible position from
        // it to detect the end of the list.
        layoutManager = new LinearLayoutManager(this);
        CustomerRV.setLayoutManager(layoutManager);
        CustomerRV.setHasFixedSize(true);

        // The first adapter wraps customerList itself. Later page responses pass the same list to
        // setData.
        customerAdapter = new CustomerAdapter(this, customerList);
        CustomerRV.setAdapter(customerAdapter);

        // Only the first extra found is read, in the order index, lockindex, appleIndex, so at
        // most one preset mode is active. Any preset hides the status spinner; without one it
        // stays visible.
        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", -1);

            spinnerFL.setVisibility(View.GONE);
        } else if (getIntent().hasExtra("lockindex")) {
            lockindex = getIntent().getIntExtra("lockindex", -1);

            spinnerFL.setVisibility(View.GONE);
        } else if (getIntent().hasExtra("appleIndex")) {
            appleIndex = getIntent().getIntExtra("appleIndex", -1);

            spinnerFL.setVisibility(View.GONE);
        } else {
            spinnerFL.setVisibility(View.VISIBLE);
        }

        // The field must hold "1" before the first call. oldtokens is still null here, so
        // CustomerList records "1" as the last page requested and sends the request.
        tokens = "1";

        customerList.clear();

        // A null search and an empty financer name ask for the general list, unless an index extra
        // chose a preset endpoint above.
        CustomerList(commonUtil.getToken(), null, tokens, "");

        // Status spinner options come from R.array.codes. The listener maps positions 1 to 4 to
        // status values "1", "3", "0" and "2", and position 0 keeps every status.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.codes, R.layout.spinner_list_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerFL.setAdapter(adapter);

        // Filters the loaded customers by status, combined with the selected app type
        spinnerFL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Combines this status position with the app-type spinner's current position. For
            // example, status position 2 with app type position 1 keeps a row only if its status
            // equals "3" ignoring case and its app_type equals "0". The spinner also reports its
            // initial selection after layout; if a page is still loading then, isLoading makes
            // that call do nothing.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                // Filters only rows already loaded into customerList; it never asks the server for
                // anything.
                if (!isLoading) {
                    customerListTemp.clear();
                    for (int i = 0; i < customerList.size(); i++) {

                        // Position 0 applies only the app-type filter. App-type positions 1, 2 and
                        // 3 keep app_type "0", "1" and "2", and position 0 keeps all rows.
                        if (position == 0) {
                            if (spinnerAppType.getSelectedItemPosition() == 0) {
                                customerListTemp.add(customerList.get(i));
                            } else if (spinnerAppType.getSelectedItemPosition() == 1) {
                                if (customerList.get(i).getApp_type().equals("0"))
                                    customerListTemp.add(customerList.get(i));
                            } else if (spinnerAppType.getSelectedItemPosition() == 2) {
                                if (customerList.get(i).getApp_type().equals("1"))
                                    customerListTemp.add(customerList.get(i));
                            } else if (spinnerAppType.getSelectedItemPosition() == 3) {
                                if (customerList.get(i).getApp_type().equals("2"))
                                    customerListTemp.add(customerList.get(i));
                            }
                            continue;
                        } else if (position == 1) {
                            // Status is compared ignoring case, while app_type below uses exact
                            // equals.
                            if (customerList.get(i).getStatus().equalsIgnoreCase("1")) {
                                if (spinnerAppType.getSelectedItemPosition() == 0) {
                                    customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 1) {
                                    if (customerList.get(i).getApp_type().equals("0"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 2) {
                                    if (customerList.get(i).getApp_type().equals("1"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 3) {
                                    if (customerList.get(i).getApp_type().equals("2"))
                                        customerListTemp.add(customerList.get(i));
                                }
                            }
                            continue;
                        } else if (position == 2) {
                            if (customerList.get(i).getStatus().equalsIgnoreCase("3")) {
                                if (spinnerAppType.getSelectedItemPosition() == 0) {
                                    customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 1) {
                                    if (customerList.get(i).getApp_type().equals("0"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 2) {
                                    if (customerList.get(i).getApp_type().equals("1"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 3) {
                                    if (customerList.get(i).getApp_type().equals("2"))
                                        customerListTemp.add(customerList.get(i));
                                }
                            }
                            continue;
                        } else if (position == 3) {
                            if (customerList.get(i).getStatus().equalsIgnoreCase("0")) {
                                if (spinnerAppType.getSelectedItemPosition() == 0) {
                                    customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 1) {
                                    if (customerList.get(i).getApp_type().equals("0"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 2) {
                                    if (customerList.get(i).getApp_type().equals("1"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 3) {
                                    if (customerList.get(i).getApp_type().equals("2"))
                                        customerListTemp.add(customerList.get(i));
                                }
                            }
                            continue;
                        } else if (position == 4) {
                            if (customerList.get(i).getStatus().equalsIgnoreCase("2")) {
                                if (spinnerAppType.getSelectedItemPosition() == 0) {
                                    customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 1) {
                                    if (customerList.get(i).getApp_type().equals("0"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 2) {
                                    if (customerList.get(i).getApp_type().equals("1"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerAppType.getSelectedItemPosition() == 3) {
                                    if (customerList.get(i).getApp_type().equals("2"))
                                        customerListTemp.add(customerList.get(i));
                                }
                            }
                        }
                    }

                    // Shows the filtered size, for example "Total : 7" when 7 of 40 loaded rows
                    // match.
                    total_count.setText("Total : " + customerListTemp.size());

                    // An empty result hides the list and shows the empty-state view instead.
                    if (customerListTemp.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }

                    // A new adapter replaces the old one and the field now names it. A later page
                    // response therefore calls setData on this adapter.
                    customerAdapter = new CustomerAdapter(CustomerListActivity.this, customerListTemp);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // App-type spinner options come from R.array.ProductSN. Positions 1 to 3 map to app_type
        // "0", "1" and "2" in the listener below.
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getApplicationContext(), R.array.ProductSN, R.layout.spinner_list_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerAppType.setAdapter(adapter1);

        // Filters the loaded customers by app type, combined with the selected status
        spinnerAppType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Mirror of the status listener with the roles swapped: this position picks the app
            // type, and the status spinner's current position adds the status test.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                // Any exception thrown while filtering is logged and the previously shown list is
                // left in place.
                try {
                    if (!isLoading) {
                        customerListTemp.clear();
                        for (int i = 0; i < customerList.size(); i++) {

                            // Position 0 applies only the status filter, with positions 1 to 4
                            // meaning status "1", "3", "0" and "2" ignoring case.
                            if (position == 0) {
                                if (spinnerFL.getSelectedItemPosition() == 0) {
                                    customerListTemp.add(customerList.get(i));
                                } else if (spinnerFL.getSelectedItemPosition() == 1) {
                                    if (customerList.get(i).getStatus().equalsIgnoreCase("1"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerFL.getSelectedItemPosition() == 2) {
                                    if (customerList.get(i).getStatus().equalsIgnoreCase("3"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerFL.getSelectedItemPosition() == 3) {
                                    if (customerList.get(i).getStatus().equalsIgnoreCase("0"))
                                        customerListTemp.add(customerList.get(i));
                                } else if (spinnerFL.getSelectedItemPosition() == 4) {
                                    if (customerList.get(i).getStatus().equalsIgnoreCase("2"))
                                        customerListTemp.add(customerList.get(i));
                                }
                                continue;
                            } else if (position == 1) {
                                if (customerList.get(i).getApp_type().equals("0")) {
                                    if (spinnerFL.getSelectedItemPosition() == 0) {
                                        customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 1) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("1"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 2) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("3"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 3) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("0"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 4) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("2"))
                                            customerListTemp.add(customerList.get(i));
                                    }
                                }
                                continue;
                            } else if (position == 2) {
                                if (customerList.get(i).getApp_type().equals("1")) {
                                    if (spinnerFL.getSelectedItemPosition() == 0) {
                                        customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 1) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("1"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 2) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("3"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 3) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("0"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 4) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("2"))
                                            customerListTemp.add(customerList.get(i));
                                    }
                                }
                                continue;
                            } else if (position == 3) {
                                if (customerList.get(i).getApp_type().equals("2")) {
                                    if (spinnerFL.getSelectedItemPosition() == 0) {
                                        customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 1) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("1"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 2) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("3"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 3) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("0"))
                                            customerListTemp.add(customerList.get(i));
                                    } else if (spinnerFL.getSelectedItemPosition() == 4) {
                                        if (customerList.get(i).getStatus().equalsIgnoreCase("2"))
                                            customerListTemp.add(customerList.get(i));
                                    }
                                }
                            }
                        }

                        // Count reflects the filtered subset, not the total loaded.
                        total_count.setText("Total : " + customerListTemp.size());

                        if (customerListTemp.size() == 0) {
                            CustomerRV.setVisibility(View.GONE);
                            NoCustomerList.setVisibility(View.VISIBLE);
                        } else {
                            CustomerRV.setVisibility(View.VISIBLE);
                            NoCustomerList.setVisibility(View.GONE);
                        }

                        // As in the status listener, customerAdapter now points at the adapter
                        // over the filtered subset.
                        customerAdapter = new CustomerAdapter(CustomerListActivity.this, customerListTemp);
                        CustomerRV.setAdapter(customerAdapter);
                        customerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    Log.e("Exception : ", ex.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Pull-to-refresh reload: clears the rows and the search text, drops any preset mode,
        // shows both spinners at position 0 and asks for page "1" of the general list. Clearing
        // the text fires the TextWatcher with an empty string, which shows the empty state over
        // the now-empty list until the page arrives.
        SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the refresh indicator on; CustomerList turns it off when the response,
                // failure or early return comes back.
                SwipeRefresh.setRefreshing(true);
                long token = commonUtil.getToken();

                customerList.clear();
                SearchTxt.setText("");

                // Without this, a refresh after only page "1" had loaded would be skipped, because
                // oldtokens would still be "1" and equal the requested page.
                oldtokens = null;
                index = -1;
                lockindex = -1;
                appleIndex = -1;
                spinnerFL.setVisibility(View.VISIBLE);
                spinnerFL.setSelection(0);
                spinnerAppType.setVisibility(View.VISIBLE);
                spinnerAppType.setSelection(0);

                // The field tokens is not reset here; the request itself passes "1", and the
                // response overwrites the field with the next page number.
                CustomerList(token, null, "1", "");
            }
        });

        // Server-side search: the same reset as refresh, but the request goes to the search
        // endpoint with the typed text. The text stays in the box, so scroll paging keeps using
        // the search endpoint with it.
        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is refused; whitespace alone still counts as a
                // query.
                if (SearchTxt.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CustomerListActivity.this, getString(R.string.PleaseEnterCustomerAnyDetails), Toast.LENGTH_SHORT).show();
                } else {
                    SwipeRefresh.setRefreshing(true);
                    long token = commonUtil.getToken();

                    customerList.clear();

                    oldtokens = null;
                    index = -1;
                    lockindex = -1;
                    appleIndex = -1;
                    spinnerFL.setVisibility(View.VISIBLE);
                    spinnerFL.setSelection(0);
                    spinnerAppType.setVisibility(View.VISIBLE);
                    spinnerAppType.setSelection(0);

                    CustomerList(token, SearchTxt.getText().toString(), "1", "");
                }
            }
        });

        // Local prefix filter over loaded rows: a row matches when its mobile, email, full name or
        // IMEI slot starts with the typed text, ignoring case. For example, "ra" matches the name
        // "Rahul" but not "Karan". Spinner selections are not combined with it, and null fields
        // never match.
        SearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged and afterTextChanged run the same filter, so each edit builds the
                // subset and adapter twice with the same result.
                if (s.length() != 0) {
                    customerListTemp.clear();
                    for (int i = 0; i < customerList.size(); i++) {
                        if ((customerList.get(i).getMobile() != null && customerList.get(i).getMobile().toLowerCase().startsWith(s.toString().toLowerCase())) ||
                                (customerList.get(i).getEmail() != null && customerList.get(i).getEmail().toLowerCase().startsWith(s.toString().toLowerCase())) ||
                                (customerList.get(i).getFullname() != null && customerList.get(i).getFullname().toLowerCase().startsWith(s.toString().toLowerCase())) ||
                                (customerList.get(i).getImei_slot() != null && customerList.get(i).getImei_slot().toLowerCase().startsWith(s.toString().toLowerCase()))) {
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

                    customerAdapter = new CustomerAdapter(CustomerListActivity.this, customerListTemp);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                } else {
                    // An empty box restores an adapter over the full customerList, showing the
                    // empty state only when nothing has been loaded.
                    if (customerList.size() == 0) {
                        CustomerRV.setVisibility(View.GONE);
                        NoCustomerList.setVisibility(View.VISIBLE);
                    } else {
                        CustomerRV.setVisibility(View.VISIBLE);
                        NoCustomerList.setVisibility(View.GONE);
                    }
                    customerAdapter = new CustomerAdapter(CustomerListActivity.this, customerList);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same matching as onTextChanged, run again once the edit is applied.
                if (s.length() != 0) {
                    customerListTemp.clear();
                    for (int i = 0; i < customerList.size(); i++) {
                        if ((customerList.get(i).getMobile() != null && customerList.get(i).getMobile().toLowerCase().startsWith(s.toString().toLowerCase())) ||
                                (customerList.get(i).getEmail() != null && customerList.get(i).getEmail().toLowerCase().startsWith(s.toString().toLowerCase())) ||
                                (customerList.get(i).getFullname() != null && customerList.get(i).getFullname().toLowerCase().startsWith(s.toString().toLowerCase())) ||
                                (customerList.get(i).getImei_slot() != null && customerList.get(i).getImei_slot().toLowerCase().startsWith(s.toString().toLowerCase()))) {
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

                    customerAdapter = new CustomerAdapter(CustomerListActivity.this, customerListTemp);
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
                    // Binds the full list again once the box is cleared.
                    customerAdapter = new CustomerAdapter(CustomerListActivity.this, customerList);
                    CustomerRV.setAdapter(customerAdapter);
                    customerAdapter.notifyDataSetChanged();
                }
            }
        });

        // Loads the next page once the user scrolls to the end of the list
        CustomerRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // AbsListView's SCROLL_STATE_TOUCH_SCROLL and RecyclerView's SCROLL_STATE_DRAGGING
            // both have the value 1, so this marks the start of a user drag.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            // Requests the next page when the last row is in view after a drag.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrollOutItems = layoutManager.findFirstVisibleItemPosition();
                // Visible rows plus first visible position equal the item count only when the last
                // row is on screen. For example, 6 visible rows starting at position 14 in an
                // adapter of 20 gives 6 + 14 = 20. The size check stops paging while an adapter
                // with a different row count than customerList is shown.
                if (isScrolling && (currentItems + scrollOutItems == totalItems) && (totalItems == customerList.size())) {
                    isScrolling = false;
                    // A null cursor means the last response had no next page, so scrolling further
                    // does nothing.
                    if (tokens != null) {
                        NoCustomerList.setVisibility(View.GONE);
                        long token = commonUtil.getToken();

                        // If the search box has text, paging continues on the search endpoint with
                        // that text. Otherwise it continues on the unfiltered or preset list, for
                        // the financer that list was loaded with.
                        String searchQuery = !SearchTxt.getText().toString().isEmpty() ? SearchTxt.getText().toString() : null;

                        // The cursor from the last response is sent as the page number. If that
                        // page was already requested and no reset happened, CustomerList skips it.
                        CustomerList(token, searchQuery, tokens, list_financer_name);
                    }
                }
            }
        });

        // The financer list is fetched once here. The filter sheet can only offer financers after
        // this call has succeeded.
        financer_list();
    }

    /**
     * The same reset as pull-to-refresh, but without turning on the refresh indicator. It runs
     * after a successful sync.
     */
    private void customerListApiCall() {
        long token = commonUtil.getToken();

        customerList.clear();
        SearchTxt.setText("");

        oldtokens = null;
        index = -1;
        lockindex = -1;
        appleIndex = -1;
        spinnerFL.setVisibility(View.VISIBLE);
        spinnerFL.setSelection(0);
        spinnerAppType.setVisibility(View.VISIBLE);
        spinnerAppType.setSelection(0);

        CustomerList(token, null, "1", "");
    }

    /**
     * Inflates the menu that holds the filter and sync items handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.filter_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the screen, filter opens the financer sheet and sync starts a server sync.
        // Every item is also passed to the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_filter) {
            showBottomSheetDialog();
        } else if (item.getItemId() == R.id.menu_sync) {
            syncApiCall();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a sync request with AccountID and MPIN, showing the progress overlay until it returns.
     * A "success" response, compared ignoring case, shows the server message and reloads the whole
     * list. Other outcomes only show a message and leave the loaded rows alone.
     */
    private void syncApiCall() {
        try {
            Message.setText(getString(R.string.PleaseWaitLoadingCustomerList));
            progressLayout.setVisibility(View.VISIBLE);

            Log.e("RESPONSE", "financer_list");

            // enqueue runs the request in the background, and Retrofit on Android delivers the
            // callback on the main thread, so the views can be changed there.
            RetrofitClient5.getPostService().apple_request_sync("", AccountID, MPIN, "YOUR_PRODUCT_KEY").enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        progressLayout.setVisibility(View.GONE);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            CommonPost postResponse = response.body();
                            // A body without a response field counts as a generic failure.
                            if (postResponse.getResponse() != null) {
                                Log.e("RESPONSE", postResponse.getResponse());
                                Log.e("RESPONSE", String.valueOf(postResponse.getMessage()));
                                if (postResponse.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(getApplicationContext(), postResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    customerListApiCall();
                                } else {
                                    Toast.makeText(getApplicationContext(), postResponse.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                // Network or conversion failures hide the overlay and show the generic error text.
                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new sheet on every open, binds its spinner to the cached financer list and wires
     * Apply. Apply clears all paging and preset state, empties the search box and reloads page "1"
     * of the general list for the chosen financer name.
     */
    private void showBottomSheetDialog() {

        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.filterbottomsheetlayout);

        // The spinner inside the sheet shares the id spinnerFL with the activity's status spinner,
        // but it is looked up in the dialog, so it is a different view.
        spinnerFinancer = bottomSheetDialog.findViewById(R.id.spinnerFL);
        apply = bottomSheetDialog.findViewById(R.id.apply);

        Log.e("RESPONSE", "showBottomSheetDialog");

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long token = commonUtil.getToken();

                // The field is set to "1" and passed as the page, so the general-list request for
                // the chosen financer starts from the first page.
                tokens = "1";
                oldtokens = null;
                index = -1;
                lockindex = -1;
                appleIndex = -1;

                customerList.clear();
                // Emptying the search box means later scroll pages use the general endpoint with
                // list_financer_name instead of the search endpoint.
                SearchTxt.setText("");
                bottomSheetDialog.cancel();

                // financer_name keeps its last value across sheet openings and is null until a
                // financer selection has been reported.
                CustomerList(token, null, tokens, financer_name);
            }
        });

        // Without cached financers the spinner stays empty, but the sheet is still shown after the
        // message.
        if (financerResults != null && financerResults.size() > 0) {
            loadFinancerlist();
        } else {
            Toast.makeText(CustomerListActivity.this, getString(R.string.FinancerListNotFound), Toast.LENGTH_LONG).show();
        }

        bottomSheetDialog.show();
    }

    /**
     * Caches the financer list for the filter sheet. It is stored only when the response is
     * "success" (ignoring case) and carries at least one entry; every failure is silent and leaves
     * financerResults as it was.
     */
    private void financer_list() {
        try {


            Log.e("RESPONSE", "financer_list");

            RetrofitClient.getPostService().financer_list("", "YOUR_PRODUCT_KEY").enqueue(new Callback<FinancerPost>() {
                @Override
                public void onResponse(Call<FinancerPost> call, Response<FinancerPost> response) {
                    try {
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            // An empty data list does not overwrite an earlier non-empty one.
                            FinancerPost postResponse = response.body();
                            if (postResponse.getResponse() != null) {
                                Log.e("RESPONSE", postResponse.getResponse());
                                Log.e("RESPONSE", String.valueOf(postResponse.getMessage()));
                                if (postResponse.getResponse().equalsIgnoreCase("success")) {
                                    if (postResponse.getData() != null && postResponse.getData().size() > 0) {
                                        financerResults = postResponse.getData();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(Call<FinancerPost> call, Throwable t) {

                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Spinner positions match indexes in financerResults, so position i is read back directly.
     * When the sheet lays out, the spinner reports its first entry, so financer_name usually holds
     * the first financer's name before the user picks one.
     */
    private void loadFinancerlist() {
        FinancerAdapter financerAdapter = new FinancerAdapter(CustomerListActivity.this, R.layout.spinner_list_item, financerResults);
        spinnerFinancer.setAdapter(financerAdapter);

        spinnerFinancer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                financer_name = financerResults.get(i).getFinancer_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Set by the sheet's spinner and read only when Apply is pressed.
     */
    private String financer_name = null;
    /** The financer name of the last page asked for, so that scroll pages keep the same filter. */
    private String list_financer_name = "";

    /**
     * Loads one page of customers and appends it to customerList. searchQuery is the query string,
     * or null for an unfiltered list. Only a non-null search query selects the search endpoint,
     * and then index, lockindex, appleIndex and f_name are all ignored.
     */
    private void CustomerList(long token, String searchQuery, String tokens, String f_name) {
        // Any exception before or during enqueue is handled by the outer catch, which clears the
        // loading state.
        try {

            // Skip the request if this page was already requested
            if (oldtokens == null) {
                // Example: after page "2" is sent, oldtokens is "2"; a second scroll event for "2"
                // before the cursor moves returns here without a request and only stops the
                // refresh indicator.
                oldtokens = tokens;
            } else {
                if (oldtokens.equals(tokens)) {
                    if (SwipeRefresh.isRefreshing())
                        SwipeRefresh.setRefreshing(false);
                    // Early return leaves isLoading, the progress overlay and the rows untouched.
                    return;
                } else {
                    oldtokens = tokens;
                }
            }

            Message.setText(getString(R.string.PleaseWaitLoadingCustomerList));
            progressLayout.setVisibility(View.VISIBLE);
            NoCustomerList.setVisibility(View.GONE);
            // Recorded before the request so scroll pages reuse the same financer name. Preset,
            // search and reload calls pass an empty name, which replaces any earlier one.
            list_financer_name = f_name;

            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

            Call<CustomerPost> call = null;

            // Blocks the spinner filters until the callback or the catch below clears it.
            isLoading = true;

            // Endpoint order: a search query wins; otherwise index, then lockindex, then
            // appleIndex are tried; otherwise the general list with f_name. For example, a screen
            // opened with lockindex 2 and no search asks the device-status endpoint for status
            // "2".
            if (searchQuery == null) {
                if (index >= 0) {
                    call = RetrofitClient.getPostService().getCustomerListByCustomerStatusPage("", AccountID, AuthToken, MPIN, tokens, String.valueOf(index), "YOUR_PRODUCT_KEY");
                    Log.e("RESPONSE", "getCustomerListByCustomerStatusPage");
                } else if (lockindex >= 0) {
                    call = RetrofitClient.getPostService().getCustomerListByDeviceStatusPage("", AccountID, AuthToken, MPIN, tokens, String.valueOf(lockindex), "YOUR_PRODUCT_KEY");
                    Log.e("RESPONSE", "getCustomerListByDeviceStatusPage");
                    Log.e("RESPONSE", String.valueOf(lockindex));
                } else if (appleIndex >= 0) {
                    call = RetrofitClient.getPostService().getAppleRemovedProfileCustomerListPageApi("", AccountID, AuthToken, MPIN, tokens, String.valueOf(appleIndex), "YOUR_PRODUCT_KEY");
                    Log.e("RESPONSE", "getCustomerListByDeviceStatusPage");
                } else {
                    call = RetrofitClient.getPostService().getCustomerListPage("", AccountID, AuthToken, MPIN, tokens, f_name, "YOUR_PRODUCT_KEY");
                    Log.e("RESPONSE", "getCustomerListPage");
                }
            } else {
                // The search endpoint takes the query and page number but neither a preset index
                // nor a financer name.
                call = RetrofitClient.getPostService().getCustomerListSearchPage("", AccountID, AuthToken, MPIN, searchQuery, tokens, "YOUR_PRODUCT_KEY");
                Log.e("RESPONSE", "getCustomerListSearchPage");
            }

            // Every outcome of the callback clears isLoading and the refresh indicator, and hides
            // the progress overlay.
            call.enqueue(new Callback<CustomerPost>() {
                @Override
                public void onResponse(Call<CustomerPost> call, Response<CustomerPost> response) {
                    try {
                        isLoading = false;
                        progressLayout.setVisibility(View.GONE);
                        if (SwipeRefresh.isRefreshing())
                            SwipeRefresh.setRefreshing(false);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            Log.e("RESPONSE 2", String.valueOf(response.isSuccessful()));
                            CustomerPost postResponse = response.body();
                            // The cursor is updated from any successful HTTP body, even one whose
                            // response field is not "success". An empty or missing page_no ends
                            // scroll paging.
                            if (postResponse.getPage_no() != null && !postResponse.getPage_no().isEmpty()) {
                                CustomerListActivity.this.tokens = postResponse.getPage_no();
                            } else {
                                CustomerListActivity.this.tokens = null;
                                Log.e("RESPONSE", "null");
                            }

                            if (postResponse.getResponse() != null) {
                                Log.e("RESPONSE", postResponse.getResponse());
                                Log.e("RESPONSE", String.valueOf(postResponse.getMessage()));
                                // Only "success" (ignoring case) with at least one row appends
                                // data; other bodies fall through to the empty-state check and a
                                // message.
                                if (postResponse.getResponse().equalsIgnoreCase("success")) {
                                    if (postResponse.getData() != null && postResponse.getData().size() > 0) {
                                        // Rows are appended, never replaced, so each reload path
                                        // must clear customerList first. Example: 20 rows on page
                                        // "1" and 15 on page "2" show "Total : 35".
                                        customerList.addAll(postResponse.getData());

                                        total_count.setText("Total : " + customerList.size());

                                        Toast.makeText(CustomerListActivity.this, postResponse.getMessage(), Toast.LENGTH_LONG).show();

                                        // Spinner and search filters are not reapplied after a
                                        // page arrives; the adapter is handed the full loaded
                                        // list.
                                        customerAdapter.setData(customerList);

                                        CustomerRV.setVisibility(View.VISIBLE);
                                        NoCustomerList.setVisibility(View.GONE);
                                    } else {

                                        // An empty page after earlier rows keeps those rows
                                        // visible; the empty state appears only when nothing has
                                        // loaded.
                                        showEmptyStateIfNoRows();

                                        Toast.makeText(CustomerListActivity.this, postResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else {

                                    showEmptyStateIfNoRows();

                                    Toast.makeText(CustomerListActivity.this, postResponse.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {

                                showEmptyStateIfNoRows();

                                Toast.makeText(CustomerListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The page cursor is unchanged, so the next scroll asks for this page again.
                            oldtokens = null;
                            showEmptyStateIfNoRows();

                            // Shows the HTTP status message from the response.
                            Toast.makeText(CustomerListActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {

                        showEmptyStateIfNoRows();

                        Toast.makeText(CustomerListActivity.this, "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CustomerPost> call, Throwable t) {
                    // Network failure clears loading state the same way as a response.
                    isLoading = false;
                    // The page cursor is unchanged, so the next scroll asks for this page again.
                    oldtokens = null;
                    if (SwipeRefresh.isRefreshing())
                        SwipeRefresh.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);

                    showEmptyStateIfNoRows();

                    Toast.makeText(CustomerListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            // Covers exceptions from reading preferences or building and enqueuing the call.
            isLoading = false;
            Log.e("RESPONSE", "Exception- " + ex.getMessage());
            if (SwipeRefresh.isRefreshing())
                SwipeRefresh.setRefreshing(false);
            progressLayout.setVisibility(View.GONE);

            showEmptyStateIfNoRows();

            Toast.makeText(CustomerListActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An empty or failed page shows the empty state only when no earlier page loaded rows. The
     * count is then set to the bare "0", without the "Total : " prefix used elsewhere.
     */
    private void showEmptyStateIfNoRows() {
        // Rows from earlier pages stay visible and the count is left as it was.
        if (customerList.isEmpty()) {
            CustomerRV.setVisibility(View.GONE);
            NoCustomerList.setVisibility(View.VISIBLE);
            total_count.setText("0");
        }
    }

    /**
     * All three request codes are handled the same way. Only RESULT_OK with a non-null intent
     * whose "Flag" extra is true reloads from page "1". The reload passes no search and no
     * financer name, and leaves index, lockindex and appleIndex as they were, so a preset screen
     * reloads its preset list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("Flag", false)) {
                long token = commonUtil.getToken();

                customerList.clear();

                // Cleared so the page "1" request is not skipped when the last page sent was also
                // "1".
                oldtokens = null;

                CustomerList(token, null, "1", "");
            }
        }

        // Same reload as ADD_RESULT.
        if (requestCode == EMI_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("Flag", false)) {
                long token = commonUtil.getToken();

                customerList.clear();

                oldtokens = null;

                CustomerList(token, null, "1", "");
            }
        }

        // Same reload as ADD_RESULT.
        if (requestCode == SIGN_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("Flag", false)) {
                long token = commonUtil.getToken();

                customerList.clear();

                oldtokens = null;

                CustomerList(token, null, "1", "");
            }
        }
    }

    @Override
    public void onCheckCallback() {
        long token = commonUtil.getToken();

        customerList.clear();

        oldtokens = null;

        CustomerList(token, null, "1", "");
    }
}
