/*
 * Shows a paged list of customers filtered by device lock state and, optionally, by a date range.
 * It lets the user select rows and sends a lock or unlock request for each selected customer's
 * device in turn. onCreate wires up the list, a scroll listener that fetches the next page, and
 * the Lock and Unlock buttons, then loads the first page of unlocked customers. CustomerList
 * fetches a page for the filter held in status, Start_Date and End_Date, appends the rows to
 * customerList and stores the next page token in tokens; the filter bottom sheet resets these and
 * reloads from page one. A batch runs as a chain: MultipleLock opens a modal dialog,
 * SendLockUnlock sends the item at sendIndex through LockDevice or UnlockDevice, and every outcome
 * schedules NextSending, which advances sendIndex after a delay until the list runs out.
 */
package com.sytalio.agency.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.Adapter.MultipleLockUnlockAdapter;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerPost;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MultipleLockUnlockAdapter.MutilpleLock; its only method here, OnMutilpleLock, just
 * rebuilds the options menu so the selection controls match the adapter.
 */
public class MultipleLockUnlockList extends AppCompatActivity implements MultipleLockUnlockAdapter.MutilpleLock {

    private ActionBar actionBar;
    private RecyclerView CustomerRV;
    /**
     * Rows from every page loaded under the current filter, in arrival order; the adapter is built
     * over this same list instance, and applying a filter clears it before reloading.
     */
    private ArrayList<CustomerResult> customerList = new ArrayList<>();
    private MultipleLockUnlockAdapter customerAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the Lock and Unlock buttons and is visible only while the adapter reports a selected
     * row.
     */
    private BottomAppBar bottomAppBar;
    /**
     * Loading panel that CustomerList shows while a page is requested; Message holds its text.
     */
    private LinearLayout progressLayout;
    private TextView Message,NoCustomerList,Lock,Unlock;
    private CommonUtil commonUtil;
    /**
     * Set when a touch scroll starts and cleared when a next-page load is triggered, so each
     * further load needs a fresh touch scroll.
     */
    boolean isScrolling=false;
    /**
     * Refreshed from the layout manager on each scroll: the number of visible rows, the total row
     * count and the index of the first visible row.
     */
    int currentItems,totalItems,scrollOutItems;
    /**
     * tokens is the page to request next, starting at "1", and becomes null once the server sends
     * no next page, which stops further loads; oldtokens is the last page requested, which
     * CustomerList uses to drop repeats.
     */
    String tokens = null, oldtokens = null;
    /**
     * Read from shared preferences by CustomerList and reused by LockDevice and UnlockDevice, so
     * the lock calls rely on a list load having run first, which onCreate always starts.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";
    /**
     * Position in the batch list of the item being sent; MultipleLock resets it and only
     * NextSending advances it.
     */
    private int sendIndex=0;
    /**
     * The progress dialog for the running batch, reached and dismissed from the callbacks in this
     * class, and at destroy so that it does not outlive its window.
     */
    public ProgressDialog pDialog;
    /** How many devices of the running batch the server confirmed. */
    private int sent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_lock_unlock_list);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Multiple_LockUnlock_List));
        CustomerRV = findViewById(R.id.CustomerRV);
        bottomAppBar = findViewById(R.id.bottomAppBar);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        NoCustomerList = findViewById(R.id.NoCustomerList);

        Lock = findViewById(R.id.Lock);
        Unlock = findViewById(R.id.Unlock);

        layoutManager = new LinearLayoutManager(this);
        CustomerRV.setLayoutManager(layoutManager);
        CustomerRV.setHasFixedSize(true);
        // The adapter gets the same customerList instance that CustomerList appends to, so both
        // see the same rows.
        customerAdapter = new MultipleLockUnlockAdapter(this, customerList);
        CustomerRV.setAdapter(customerAdapter);
        // Page tokens are strings, and loading starts at page "1".
        tokens = "1";
        customerList.clear();

        CustomerRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the touch-scroll state arms paging; scroll events without it never set
                // isScrolling.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling=true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems=layoutManager.getChildCount();
                totalItems=layoutManager.getItemCount();
                scrollOutItems=layoutManager.findFirstVisibleItemPosition();
                // True when the last row is on screen. For example, with 10 rows loaded, 4 of them
                // visible and the first visible one at position 6, 4 + 6 = 10, so the next page is
                // requested.
                if(isScrolling && (currentItems + scrollOutItems==totalItems))
                {
                // Requires the adapter's count to equal customerList's size, so a load is asked
                // for only when every loaded row is already in the adapter.
                if(totalItems==customerList.size()){
                    isScrolling=false;
                // A null token means the server sent no further page, so nothing is requested. The
                // stored filter fields are passed so that later pages keep the current status and
                // date range.
                if(tokens!=null){
                    NoCustomerList.setVisibility(View.GONE);
                    CustomerList(commonUtil.getToken(),tokens,status,Start_Date,End_Date);
                }

                }
                }
            }
        });

        Lock.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Asks for confirmation first. The button labelled No is the positive button and
                // only closes the dialog; Yes, set as the negative button, runs the batch.
                new AlertDialog.Builder(MultipleLockUnlockList.this)
                        .setIcon(R.drawable.ic_lock)
                        .setTitle(getString(R.string.Alert))
                        .setMessage(getString(R.string.LockTitle))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                    // Connectivity is checked before the list is taken, so when
                                    // offline no progress dialog opens and nothing is sent.
                                    if(CommonUtil.isOnline(MultipleLockUnlockList.this))
                                    {
                                        // Whatever list the adapter returns is sent as it stands;
                                        // a null or empty list only shows the select-at-least-one
                                        // message.
                                        ArrayList<CustomerResult> multipledata=customerAdapter.getList();
                                        if(multipledata !=null && multipledata.size()>0){
                                        // true makes every item of this batch go through
                                        // LockDevice.
                                        MultipleLock(multipledata,true);
                                        }else {
                                            Toast.makeText(MultipleLockUnlockList.this, getString(R.string.PleaseSelectatleastoneitem), Toast.LENGTH_LONG).show();
                                        }
                                    }else {
                                        Toast.makeText(MultipleLockUnlockList.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                                    }
                                    // Closes the confirmation in every branch, after the batch, if
                                    // any, has started.
                                    dialog.dismiss();
                            }
                        }).show();
            }
        });



        // Same confirmation and checks as Lock, but passes false so each item goes through
        // UnlockDevice.
        Unlock.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MultipleLockUnlockList.this)
                        .setIcon(R.drawable.ic_lock_black)
                        .setTitle(getString(R.string.Alert))
                        .setMessage(getString(R.string.UnLockTitle))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(CommonUtil.isOnline(MultipleLockUnlockList.this))
                                {
                                    ArrayList<CustomerResult> multipledata=customerAdapter.getList();
                                    if(multipledata !=null && multipledata.size()>0){
                                        MultipleLock(multipledata,false);
                                    }else {
                                        Toast.makeText(MultipleLockUnlockList.this, getString(R.string.PleaseSelectatleastoneitem), Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    Toast.makeText(MultipleLockUnlockList.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }
                        }).show();
            }
        });



        // The first load shows unlocked customers with no date range. status and the dates are
        // stored first so that pages fetched later by the scroll listener use the same filter.
        long tktime = commonUtil.getToken();
        status="Unlock";
        Start_Date=null;
        End_Date=null;
        CustomerList(tktime,tokens,"Unlock",null,null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu_, menu);
        MenuItem select_Filter = menu.findItem(R.id.select_filter);
        MenuItem deselect_Filter = menu.findItem(R.id.deselect_filter);

        // The select and deselect items appear only when the list has rows. The bottom bar with
        // Lock and Unlock is shown only when the adapter reports that at least one row is selected.
        if (customerList.size() > 0) {

            if (customerAdapter.isAnySelected()) {
                select_Filter.setVisible(false);
                deselect_Filter.setVisible(true);
                bottomAppBar.setVisibility(View.VISIBLE);
            }else{
                select_Filter.setVisible(true);
                deselect_Filter.setVisible(false);
                bottomAppBar.setVisibility(View.GONE);
            }
        }else{
            select_Filter.setVisible(false);
            deselect_Filter.setVisible(false);
            bottomAppBar.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch(item.getItemId()){
            // The up arrow closes the screen and skips the filter handling below.
            case android.R.id.home:
                finish();
                return true;
        }

        // Every item other than home falls through to super after its work, so the return value
        // comes from the base class.
        if (id == R.id.menu_filter) {
            showBottomSheetDialog();
        } else if (id == R.id.select_filter) {
            // Selecting all shows the bottom bar at once; invalidateOptionsMenu then makes
            // onCreateOptionsMenu swap the select item for deselect, based on isAnySelected.
            customerAdapter.selectAll();
            bottomAppBar.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        } else if (id == R.id.deselect_filter) {
            // Clearing the selection hides the bar, and the menu rebuild brings the select item
            // back.
            customerAdapter.unselectAll();
            bottomAppBar.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    private Calendar calendar;
    private BottomSheetDialog bottomSheetDialog;
    private Spinner spinnerLockUnlock;
    private TextView StartDate,EndDate;
    private AppCompatButton apply;
    /**
     * Builds a new sheet on each call and points the view fields at its views, so the date
     * listeners always write into the sheet on screen.
     */
    private void showBottomSheetDialog() {
        bottomSheetDialog = new BottomSheetDialog(MultipleLockUnlockList.this);
        bottomSheetDialog.setContentView(R.layout.lockunlockbottomsheetlayout);
        spinnerLockUnlock = bottomSheetDialog.findViewById(R.id.spinnerFL);
        StartDate = bottomSheetDialog.findViewById(R.id.StartDate);
        EndDate = bottomSheetDialog.findViewById(R.id.EndDate);
        apply = bottomSheetDialog.findViewById(R.id.apply);
        Log.e("RESPONSE","showBottomSheetDialog");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are required. The start date is checked first, so when both are empty
                // only its message shows.
                if (StartDate.getText().toString().isEmpty()){
                    Toast.makeText(MultipleLockUnlockList.this, getString(R.string.PleaseSelectStartDate), Toast.LENGTH_LONG).show();
                }else if (EndDate.getText().toString().isEmpty()){
                    Toast.makeText(MultipleLockUnlockList.this, getString(R.string.PleaseSelectEndDate), Toast.LENGTH_LONG).show();
                }else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Dates are compared as parsed days: equal start and end dates pass, and
                        // only a start after the end is refused.
                        if(sdf.parse(StartDate.getText().toString()).after(sdf.parse(EndDate.getText().toString()))){
                            Toast.makeText(MultipleLockUnlockList.this, getString(R.string.StartDatemustbelessthanEndDate), Toast.LENGTH_LONG).show();
                        }else {
                            // Applying resets paging: page "1", oldtokens cleared so CustomerList
                            // does not drop the request, and old rows removed before the new
                            // filter's first page arrives.
                            long tktime = commonUtil.getToken();
                            tokens = "1";
                            oldtokens=null;
                            customerList.clear();
                            bottomSheetDialog.cancel();
                            Start_Date=StartDate.getText().toString();
                            End_Date=EndDate.getText().toString();
                            // status takes what the spinner last reported only here, so the chosen
                            // lock state goes with the date range.
                            status=selectedStatus;
                            CustomerList(tktime,tokens,status,Start_Date,End_Date);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // Must run after the views above are found, since it attaches the spinner adapter and the
        // date pickers to them.
        setUpFilterFields();
        bottomSheetDialog.show();
    }

    /**
     * status is the lock state of the filter in force, and selectedStatus is what the spinner
     * shows now; they can differ until Apply copies one into the other.
     */
    private String status=null;
    private String selectedStatus=null;
    /**
     * When both are null, CustomerList uses the status-only endpoint. Apply sets both, and from
     * then on every page, including those fetched by scrolling, uses the date-wise endpoint.
     */
    private String Start_Date=null;
    private String End_Date=null;
    private void setUpFilterFields() {
        // Entries come from the lockunlock array. CustomerList treats an entry equal to Lock,
        // ignoring case, as locked and any other entry as unlocked.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.lockunlock, R.layout.spinner_list_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLockUnlock.setAdapter(adapter);
        spinnerLockUnlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first item when the adapter is attached, so
                // selectedStatus holds a value from the array before Apply is pressed.
                selectedStatus=parent.getAdapter().getItem(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The actual minimum of DAY_OF_MONTH is 1, so both pickers open on day 2 of the current
        // month and year.
        calendar = Calendar.getInstance();
        int minDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.set(year, month, minDay + 1);

        // Each picker writes to its own field: startDateListener fills StartDate and
        // endDateListener fills EndDate.
        DatePickerDialog startDatePicker = new DatePickerDialog(MultipleLockUnlockList.this, startDateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The pickers are built once per sheet, so reopening a field shows the date last chosen in
        // it while the sheet is up.
        DatePickerDialog endDatePicker = new DatePickerDialog(MultipleLockUnlockList.this, endDateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDatePicker.show();
            }
        });

        EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDatePicker.show();
            }
        });
    }

    /**
     * DatePicker months are zero-based, hence month + 1. No zero padding is added, so month index
     * 2 with day 5 is written as year-3-5, which the yyyy-MM-dd parse in Apply still reads.
     */
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            try {
                StartDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Mirrors startDateListener, writing to the end field.
     */
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            try {
                EndDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };




    /**
     * Loads one page of customers and appends it to customerList. oldtokens holds the last page
     * token requested, so a repeat request for the same page returns at once without a network
     * call. The filter sets oldtokens to null before reloading page "1"; otherwise that reload
     * would be dropped. A failed page sets it to null too, so that page can be asked for again.
     */
    private void CustomerList(long millis,String tokens,String status,String start_date,String end_date) {
        try {
            Log.e("RESPONSE","CustomerList");
            if(oldtokens==null){
                Log.e("RESPONSE","oldtokens");
                oldtokens=tokens;
            }else if(oldtokens.equals(tokens)) {
                return;
            }else {
                Log.e("RESPONSE","oldtokens");
                oldtokens=tokens;
            }
            // Shows the loading panel and hides the empty message until the response decides what
            // to show.
            Message.setText(getString(R.string.PleaseWaitLoadingCustomerList));
            progressLayout.setVisibility(View.VISIBLE);
            NoCustomerList.setVisibility(View.GONE);
            // Credentials are read again on every page load and kept in fields for the lock and
            // unlock calls.
            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

            Call<CustomerPost> postCall;
            // The server receives "1" for Lock and "0" for any other status, such as Unlock.
            String isLock="0";
            if(status.equalsIgnoreCase("Lock")){
                isLock="1";
            }
                // When both dates are null the status-only page call is used; otherwise the
                // date-wise call also carries the range.
                if(start_date==null && end_date==null){
                    postCall= RetrofitClient.getPostService().getCustomerListByDeviceStatusPage("", AccountID, AuthToken, MPIN,tokens, isLock,"API_KEY_PLACEHOLDER");
                    Log.e("RESPONSE","getCustomerDateWiseListPage");
                }else{
                    postCall= RetrofitClient.getPostService().getCustomerDateWiseListPage("", AccountID,  MPIN,tokens,start_date,end_date,isLock,"API_KEY_PLACEHOLDER");
                    Log.e("RESPONSE","getCustomerDateWiseListPage");
                }

            // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
            // views and the shared fields directly.
            postCall.enqueue(new Callback<CustomerPost>() {
                @Override
                public void onResponse(Call<CustomerPost> call, Response<CustomerPost> response) {
                    try {
                        progressLayout.setVisibility(View.GONE);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                            final CustomerPost post = response.body();
                            // The reply's page_no becomes the next token; an empty or missing one
                            // sets tokens to null, which the scroll listener reads as the end of
                            // the list.
                            if(post.getPage_no()!=null && !post.getPage_no().isEmpty()){
                                // The qualified name is needed because this method's tokens
                                // parameter hides the field.
                                MultipleLockUnlockList.this.tokens=post.getPage_no();
                                Log.e("RESPONSE","onResponse: " + post.getPage_no());
                            }else {
                                MultipleLockUnlockList.this.tokens=null;
                                Log.e("RESPONSE","null");
                            }

                            if (post.getResponse() != null) {
                                Log.e("RESPONSE", post.getResponse());
                                Log.e("RESPONSE", String.valueOf(post.getMessage()));
                                // Rows are appended only for a success that carries at least one
                                // item; any other reply leaves customerList as it was.
                                if (post.getResponse().equalsIgnoreCase("success") && post.getData() != null && post.getData().size() > 0) {
                                    for (CustomerResult data : post.getData()) {
                                        // Each row is copied field by field into a new object with
                                        // setSelected(false), so new rows always arrive
                                        // unselected.
                                        CustomerResult info = new CustomerResult();
                                        info.setId(data.getId());
                                        info.setFullname(data.getFullname());
                                        info.setMobile(data.getMobile());
                                        info.setEmail(data.getEmail());
                                        info.setProduct_name(data.getProduct_name());
                                        info.setImei_slot(data.getImei_slot());
                                        info.setImei_slot2(data.getImei_slot2());
                                        info.setStatus(data.getStatus());
                                        info.setCreated_date(data.getCreated_date());
                                        info.setRegistration_no(data.getRegistration_no());
                                        info.setCustomer_profile(data.getCustomer_profile());
                                        info.setSignature_pic(data.getSignature_pic());
                                        info.setCity(data.getCity());
                                        info.setProduct_price(data.getProduct_price());
                                        info.setEmi_date(data.getEmi_date());
                                        info.setFinancer_name(data.getFinancer_name());
                                        info.setDown_payment(data.getDown_payment());
                                        info.setBalance_amt(data.getBalance_amt());
                                        info.setMonth(data.getMonth());
                                        info.setInterest_rate(data.getInterest_rate());
                                        info.setTotal_emi_amt(data.getTotal_emi_amt());
                                        info.setEmi_amount(data.getEmi_amount());
                                        info.setSelected(false);
                                        info.setData(data.getData());
                                        customerList.add(info);
                                    }
                                    Toast.makeText(MultipleLockUnlockList.this, post.getMessage(), Toast.LENGTH_LONG).show();
                                    // The menu rebuild that follows shows the select item now that
                                    // the list has rows.
                                    customerAdapter.setData(customerList);
                                    CustomerRV.setVisibility(View.VISIBLE);
                                    NoCustomerList.setVisibility(View.GONE);
                                    invalidateOptionsMenu();
                                } else {
                                    invalidateOptionsMenu();
                                    showRowsOrEmptyState();
                                    Toast.makeText(MultipleLockUnlockList.this, post.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A reply with no response field gets the generic error message
                                // instead of the server's text.
                                invalidateOptionsMenu();
                                showRowsOrEmptyState();
                                Toast.makeText(MultipleLockUnlockList.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The page token is unchanged, so the next scroll asks for this page
                            // again.
                            oldtokens=null;
                            invalidateOptionsMenu();
                            showRowsOrEmptyState();
                            Toast.makeText(MultipleLockUnlockList.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Errors while handling the reply show the exception message. Unlike the
                        // HTTP-error branch, oldtokens is kept here.
                        invalidateOptionsMenu();
                        showRowsOrEmptyState();
                        Toast.makeText(MultipleLockUnlockList.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CustomerPost> call, Throwable t) {
                    // A transport failure also clears oldtokens, so the same page can be requested
                    // on the next scroll.
                    oldtokens=null;
                    invalidateOptionsMenu();
                    progressLayout.setVisibility(View.GONE);
                    showRowsOrEmptyState();
                    Toast.makeText(MultipleLockUnlockList.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // The loading panel may already be showing at this point, so it is hidden again.
            invalidateOptionsMenu();
            Log.e("RESPONSE", "Exception- " + e.getMessage());
            progressLayout.setVisibility(View.GONE);
            showRowsOrEmptyState();
            Toast.makeText(MultipleLockUnlockList.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /** Shows the list while it holds rows from any page, and the empty state otherwise. */
    private void showRowsOrEmptyState() {
        CustomerRV.setVisibility(customerList.isEmpty() ? View.GONE : View.VISIBLE);
        NoCustomerList.setVisibility(customerList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {


        // Nothing is handled here; the result goes straight to the base class.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopSending checks isShowing, so it does nothing when no batch is running.
        stopSending();
    }

    @Override
    public void OnMutilpleLock() {
        // Rebuilds the menu, which rechecks isAnySelected to switch between select and deselect
        // and to show or hide the bottom bar.
        invalidateOptionsMenu();
    }

    /**
     * Sends lock or unlock requests one customer at a time. sendIndex is the position in Data, and the
     * modal dialog stays up until every item has been tried.
     */
    private void MultipleLock(ArrayList<CustomerResult> Data,boolean islock) {
        // A new non-cancelable dialog is made for each batch; the user cannot close it, and only
        // stopSending dismisses it.
        pDialog = new ProgressDialog(MultipleLockUnlockList.this);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        if(islock){
        pDialog.setMessage(getResources().getString(R.string.lockingdevice));
        }else{
        pDialog.setMessage(getResources().getString(R.string.unlockingdevice));
        }
        pDialog.show();
        // The index and the count are reset so each batch starts from the first selected item.
        sendIndex=0;
        sent=0;
        // Starts the chain at item 0; every later item is sent from NextSending.
        SendLockUnlock(Data,islock);
    }

    /**
     * Sends item sendIndex, or closes the progress dialog once sendIndex reaches the end. An empty
     * list closes it at once.
     */
    private void SendLockUnlock(ArrayList<CustomerResult> Data,boolean islock){
        try{
      // For example, with 3 items, indexes 0, 1 and 2 are sent, and the call at index 3 closes the
      // dialog and compares sent with 3.
      if(sendIndex<Data.size()){
          Send(Data.get(sendIndex),Data,islock);
      }else{
          stopSending();
          // Devices that the server did not confirm are reported, not passed off as changed.
          if(sent<Data.size()){
              Toast.makeText(MultipleLockUnlockList.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
          }
      }
        }catch (Exception e){
            Log.e("RESPONSE","Exception - "+e.getMessage());
            stopSending();
        }
    }

    /**
     * Does nothing if no dialog was made or it is already closed.
     */
    private void stopSending(){
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void Send(CustomerResult data, ArrayList<CustomerResult> Data, boolean islock) {
        try {
            long tktime = commonUtil.getToken();
            if (islock){
                Log.e("RESPONSE","Send lock");
            // Each customer is acted on through the id of the first entry in its data list; other
            // entries are not sent.
            LockDevice(data.getData().get(0).getId(), tktime,Data,islock);
            }else{
            Log.e("RESPONSE","Send unlock");
            UnlockDevice(data.getData().get(0).getId(), tktime,Data,islock);
            }
        } catch (Exception e) {
            NextSending(Data,islock);
        }
    }

    /**
     * Every outcome of the lock call calls NextSending: success, failure text, a null response, an
     * HTTP error, a transport failure or an exception. So one bad item never stalls the batch; only
     * a success counts as sent, and the batch reports any device that was not.
     */
    private void LockDevice(String id, long tktime, ArrayList<CustomerResult> info,boolean islock) {
        try {
            Call<CommonPost> lockCall;
            // Uses the credentials CustomerList stored; the progress dialog stays up while this
            // request is in flight.
            lockCall = RetrofitClient.getPostService().devicelock("", AccountID,AuthToken,MPIN,id,"API_KEY_PLACEHOLDER");
            lockCall.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        if (response.isSuccessful()) {
                            CommonPost post = response.body();
                            if (post.getResponse() != null) {
                                if(post.getResponse().equalsIgnoreCase("success")){
                                    Log.e("RESPONSE","success");
                                    // Only a success reply increments sent, which is compared with
                                    // the batch size when the batch ends.
                                    sent++;
                                    NextSending(info,islock);
                                }else{
                                    Log.e("RESPONSE","failed");
                                    NextSending(info,islock);
                                }
                            }else{
                                Log.e("RESPONSE","failed");
                                NextSending(info,islock);
                            }

                        }else{
                            Log.e("RESPONSE","failed");
                            NextSending(info,islock);
                        }
                    } catch (Exception e) {
                        Log.e("RESPONSE","failed");
                        NextSending(info,islock);
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    Log.e("RESPONSE", "failed");
                    NextSending(info,islock);
                }
            });
        } catch (Exception e) {
            Log.e("RESPONSE","failed");
            NextSending(info,islock);
        }
    }

    /**
     * Same flow as LockDevice, through the deviceunlock call: every outcome moves on through
     * NextSending, and only a success reply counts in sent.
     */
    private void UnlockDevice(String id, long tktime, ArrayList<CustomerResult> info,boolean islock) {
        try {
            Call<CommonPost> lockCall;
            lockCall = RetrofitClient.getPostService().deviceunlock("", AccountID,AuthToken,MPIN,id,"API_KEY_PLACEHOLDER");
            lockCall.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        if (response.isSuccessful()) {
                            CommonPost post = response.body();
                            if (post.getResponse() != null) {
                                if(post.getResponse().equalsIgnoreCase("success")){
                                    Log.e("RESPONSE", "success");
                                    // Success is matched ignoring case, as in the lock call.
                                    sent++;
                                    NextSending(info,islock);
                                }else{
                                    Log.e("RESPONSE","failed");
                                    NextSending(info,islock);
                                }
                            }else {
                                Log.e("RESPONSE","failed");
                                NextSending(info,islock);
                            }
                        }else {
                            Log.e("RESPONSE","failed");
                            NextSending(info,islock);
                        }
                    } catch (Exception e) {
                        Log.e("RESPONSE","failed");
                        NextSending(info,islock);
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    Log.e("RESPONSE","failed");
                    NextSending(info,islock);
                }
            });
        } catch (Exception e) {
            Log.e("RESPONSE","failed");
            NextSending(info,islock);
        }
    }

    /**
     * Waits 2000 ms after each response before sending the next item. For example, 3 selected
     * items take at least 6 seconds plus network time before the dialog closes. sendIndex is increased
     * only here, so the order of items is kept.
     */
    private void NextSending(ArrayList<CustomerResult> Data,boolean islock){
        // Handler() binds to the calling thread's looper, which is the main thread here, since the
        // calls come from Retrofit callbacks or the Yes click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advancing only inside the delayed run keeps one request in flight at a time.
                sendIndex=sendIndex+1;
                SendLockUnlock(Data,islock);
            }
        }, 2000);
    }
}
