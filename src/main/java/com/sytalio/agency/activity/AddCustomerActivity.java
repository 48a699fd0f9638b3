/*
 * Collects a customer's details and device identifiers on one form, either to create a new
 * customer or, when the EDIT extra is true, to update the CustomerResult passed in as a
 * serializable extra. Each scan button sets scanTarget and starts a permission chain in
 * getPermission. That chain asks for one missing permission at a time and opens ScanEmiActivity
 * once camera and storage or media access are all held. onActivityResult then writes the returned
 * IMEI extra into the field chosen by the request code. Submit validates the fields, settles
 * walletType and app_type, and passes everything to AddCustomer, which sends the create or update
 * call with Retrofit. On success it moves to the next screen or returns RESULT_OK to the caller.
 */
package com.sytalio.agency.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.api.registration.RegisterPost;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields shared by the listeners and callbacks: EDIT and customerDetails pick
 * the endpoint, app_type picks the layout and follow-up screen, and scanTarget carries the chosen
 * field across permission prompts.
 */
public class AddCustomerActivity extends AppCompatActivity {

    /**
     * Permission request codes, matched in onRequestPermissionsResult, where each grant re-enters
     * getPermission.
     */
    private final int PERMISSION_REQUEST_CAMERA = 101;
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
    private final int PERMISSION_REQUEST_READ_STORAGE = 103;
    private final int PERMISSION_REQUEST_MEDIA_FILE = 104;

    /**
     * Activity result codes for ScanEmiActivity: onActivityResult maps 10 to IMEI 1, 11 to IMEI 2
     * and 12 to the serial number field.
     */
    private static final int REQUEST_CODE_IMEI1 = 10;
    private static final int REQUEST_CODE_IMEI2 = 11;
    private static final int REQUEST_CODE_IMEI3 = 12;

    private ActionBar actionBar;
    private TextInputEditText Fullname;
    private TextInputEditText Mobile;
    private TextInputEditText ProductName;
    private TextInputEditText GuarantorName;
    private TextInputEditText GuarantorMobile;
    private TextInputEditText ScanIMEI1;
    private TextInputEditText ScanIMEI2;
    private TextInputEditText SerialNumber;
    private LinearLayout SerialNumberLayout;
    private RadioGroup radioGroup;
    private RadioGroup SchemeGroup;
    private RadioButton Regular;
    private RadioButton Scheme;
    private RadioButton PhoneLockerPlus;
    private RadioButton PhoneLockerPlus3;
    private ScrollView add_customer_background;
    private AppCompatButton Submit;
    private AppCompatButton Scan;
    private AppCompatButton Scan2;

    private AppCompatButton Scan3;

    /**
     * Shown with Message while a request is pending, in place of the Submit button.
     */
    private LinearLayout progressLayout;
    private TextView Message;
    private CommonUtil commonUtil;
    /**
     * Filled from SharedPrefs at each AddCustomer call, together with AccountID and AuthToken, and
     * sent as credentials with the request.
     */
    private String MPIN = "";


    private String AccountID = "";
    private String AuthToken = "";
    /**
     * Set once from the intent in onCreate. When true it switches the title, hides the scheme
     * choice, prefills the form from customerDetails and routes AddCustomer to the update
     * endpoint.
     */
    private boolean EDIT = false;
    private CustomerResult customerDetails;

    /**
     * Holds the last scan button tapped, as 1, 2 or 3, so the scanner later opens for the right
     * field.
     */
    private int scanTarget = 0;

    /**
     * A string code that defaults to "0". The app_type extra or, in edit mode, the stored
     * customer's value can replace it, and it decides whether a serial number is required.
     */
    private String app_type = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        // A missing EDIT extra means create mode.
        EDIT = getIntent().getBooleanExtra("EDIT",false);
        // The hasExtra guard keeps the default "0" when the caller passes no type.
        if(getIntent().hasExtra("app_type")){
            app_type = getIntent().getStringExtra("app_type");
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(EDIT) {
            actionBar.setTitle(getString(R.string.edit_customer));
        }else{
            actionBar.setTitle(getString(R.string.add_customer));
        }
        Fullname = findViewById(R.id.Fullname);
        ProductName = findViewById(R.id.Productname);
        Mobile = findViewById(R.id.Mobile);
        GuarantorName = findViewById(R.id.GuarantorName);
        GuarantorMobile = findViewById(R.id.GuarantorMobile);
        SerialNumber = findViewById(R.id.SerialNumber);
        SerialNumberLayout = findViewById(R.id.SerialNumberLayout);
        ScanIMEI1 = findViewById(R.id.ScanIMEI1);
        ScanIMEI2 = findViewById(R.id.ScanIMEI2);
        Scan = findViewById(R.id.Scan);
        Scan2 = findViewById(R.id.Scan2);
        Scan3 = findViewById(R.id.Scan3);
        PhoneLockerPlus = findViewById(R.id.PhoneLockerPlus);
        PhoneLockerPlus3 = findViewById(R.id.PhoneLockerPlus3);
        radioGroup = findViewById(R.id.radioGroup);
        Submit = findViewById(R.id.Submit);

        radioGroup = findViewById(R.id.radioGroup);
        SchemeGroup = findViewById(R.id.SchemeGroup);
        Regular = findViewById(R.id.Regular);
        Scheme = findViewById(R.id.Scheme);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        add_customer_background = findViewById(R.id.add_customer_background);

        // Edit mode hides the regular and scheme choice, so walletType ends up as whatever state
        // those radio buttons keep. The update call does not send a wallet type anyway.
        if(EDIT){
            SchemeGroup.setVisibility(View.GONE);
            // When EDIT is true the caller must put a CustomerResult under CustomerDetails,
            // because the prefill below reads it without a null check.
            customerDetails = (CustomerResult) getIntent().getExtras().getSerializable("CustomerDetails");


            Fullname.setText(customerDetails.getFullname());
            ProductName.setText(customerDetails.getProduct_name());
            Mobile.setText(customerDetails.getMobile());
            GuarantorName.setText(customerDetails.getGuarantor_name());
            GuarantorMobile.setText(customerDetails.getGuarantor_mobile());
            ScanIMEI1.setText(customerDetails.getImei_slot());
            // The second IMEI is copied only when it holds real text; null, empty, or the text
            // "null" in any case all leave the field blank, so validation will ask for it again.
            if(customerDetails.getImei_slot2()!=null && !customerDetails.getImei_slot2().equalsIgnoreCase("null") && !customerDetails.getImei_slot2().isEmpty()) {
                ScanIMEI2.setText(customerDetails.getImei_slot2());
            }

            if(customerDetails.getSerial_number() !=null && !customerDetails.getSerial_number().equalsIgnoreCase("null") && !customerDetails.getSerial_number().isEmpty()) {
                SerialNumber.setText(customerDetails.getSerial_number());
            }

            // app_type is filtered the same way. A value of 2 hides the type radios, shows the
            // serial number field and swaps the background. Values 0 and 1 keep the radios visible
            // and preselect the matching option, and any other non-empty value is stored but
            // changes no views.
            if(customerDetails.getApp_type() !=null && !customerDetails.getApp_type().equalsIgnoreCase("null") && !customerDetails.getApp_type().isEmpty()) {
                app_type = customerDetails.getApp_type();
                if (customerDetails.getApp_type().equals("2")) {
                    radioGroup.setVisibility(View.GONE);
                    SerialNumberLayout.setVisibility(View.VISIBLE);
                    add_customer_background.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.add_customer_iphone));
                }else if (customerDetails.getApp_type().equals("0")) {
                    radioGroup.setVisibility(View.VISIBLE);
                    SerialNumberLayout.setVisibility(View.GONE);
                    PhoneLockerPlus.setChecked(true);
                } else if (customerDetails.getApp_type().equals("1")) {
                    radioGroup.setVisibility(View.VISIBLE);
                    SerialNumberLayout.setVisibility(View.GONE);
                    PhoneLockerPlus3.setChecked(true);
                }
            }

        }else{
            // In create mode the type radios are never shown, so app_type comes only from the
            // intent, and only 2 shows the serial number field.
            radioGroup.setVisibility(View.GONE);
            if (app_type.equals("2")) {
                SerialNumberLayout.setVisibility(View.VISIBLE);
                add_customer_background.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.add_customer_iphone));
            }else {
                SerialNumberLayout.setVisibility(View.GONE);
            }
        }



        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, a tap only shows a toast. Otherwise the checks run in order and
                // stop at the first empty or bad field, showing one toast for it.
                if (CommonUtil.isOnline(AddCustomerActivity.this)) {
                    // This is the only check that compares untrimmed text; the later checks trim
                    // first.
                    if (Fullname.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(AddCustomerActivity.this, getString(R.string.EnterFullName), Toast.LENGTH_SHORT).show();
                    } else if (Mobile.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterMobileNumber), Toast.LENGTH_SHORT).show();
                    } else if (Mobile.getText().toString().trim().length() < 10) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterCorrectMobileNumber), Toast.LENGTH_SHORT).show();
                    } else if (ProductName.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, "Please Enter product name", Toast.LENGTH_SHORT).show();
                    }else if (ScanIMEI1.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.ScanIMEINumberBarcode), Toast.LENGTH_SHORT).show();
                    } else if (ScanIMEI2.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.ScanIMEINumberBarcode), Toast.LENGTH_SHORT).show();

                    } else if (ScanIMEI2.getText().toString().trim().equals(ScanIMEI1.getText().toString().trim())) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.IMEINumberDifferent), Toast.LENGTH_SHORT).show();

                    }else{
                        // "scheme" is sent only when Scheme is checked and Regular is not; with
                        // neither checked, "regular" is sent.
                        String walletType = "regular";
                        if(!Regular.isChecked() && Scheme.isChecked()){
                            walletType = "scheme";
                        }

                        // A stored type of 2 is kept as is. Otherwise the checked radio decides,
                        // with PhoneLockerPlus3 giving 1 and PhoneLockerPlus giving 0, and with
                        // neither checked app_type keeps the value set in onCreate.
                        if(EDIT) {
                            if ("2".equals(customerDetails.getApp_type())) {
                                app_type = "2";
                            } else if (PhoneLockerPlus3.isChecked()) {
                                app_type = "1";

                            } else if (PhoneLockerPlus.isChecked()) {
                                app_type = "0";
                            }
                        }

                            // A serial number is required only for type 2. The check runs after
                            // app_type is settled, so an edited type 2 record is covered too.
                            if (app_type.equals("2") && SerialNumber.getText().toString().trim().equalsIgnoreCase("")) {
                                Submit.setEnabled(true);
                                Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterSerialNumber), Toast.LENGTH_SHORT).show();

                            } else {
                                    long frptoken = commonUtil.getToken();


                                // Email is always sent as an empty string. Mobile, guarantor
                                // mobile, both IMEIs and the serial number are trimmed, while full
                                // name, product and guarantor name go as typed.
                                AddCustomer(Fullname.getText().toString()
                                        , Mobile.getText().toString().trim()
                                        , ""
                                        , ProductName.getText().toString()
                                        , GuarantorName.getText().toString()
                                        , GuarantorMobile.getText().toString().trim()
                                        , ScanIMEI1.getText().toString().trim()
                                        , ScanIMEI2.getText().toString().trim()
                                        , walletType
                                        , frptoken
                                        , app_type
                                        , SerialNumber.getText().toString().trim()
                                );
                            }


                    }


                } else {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                }

            }
        });


        Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before getPermission, because the scanner may open only after one or
                // more permission round trips and the field to fill is read from scanTarget at that
                // point.
                scanTarget = 1;
                getPermission();
            }
        });


        Scan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanTarget = 2;
                getPermission();

            }
        });


        Scan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanTarget = 3;
                getPermission();

            }
        });



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without setResult, so a caller waiting for a result gets
        // RESULT_CANCELED.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Every request code this screen issues re-enters getPermission once the permission is
     * granted, which then re-reads the live permission state. A denial ends the round.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull  int[] grantResults) {
        switch (requestCode){


            case PERMISSION_REQUEST_CAMERA:
                // An empty grantResults, which Android returns when the request is interrupted, is
                // handled like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermission();
                }
                break;

            case PERMISSION_REQUEST_MEDIA_FILE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermission();
                }
                break;
            case PERMISSION_REQUEST_READ_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermission();
                }
                break;
            case PERMISSION_REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermission();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;



        }
    }

    /**
     * Checks camera first, then the storage or media permission for the running API level, and
     * asks for only one permission per call. onRequestPermissionsResult calls back here after each
     * grant, so the chain moves one step on until all are held and the scanner opens. A denied
     * permission is asked for again on the next tap of a scan button.
     */
    private void getPermission(){
        // All four states are read fresh on every call, so a grant made in system settings between
        // taps is picked up.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int mediaImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // API 33 and up use READ_MEDIA_IMAGES instead of the storage pair, so readStoragePermission and
        // writeStoragePermission are only consulted below 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if ((cameraPermission != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},PERMISSION_REQUEST_CAMERA);
            }else if ((mediaImagesPermission != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_MEDIA_IMAGES},PERMISSION_REQUEST_MEDIA_FILE);
            }else{

                // scanTarget picks the target field: 1 fills IMEI 1, 2 fills IMEI 2, and any other
                // value, including 3, launches the scan whose result lands in the serial number
                // field.
                if(scanTarget ==1) {
                    loadScanIMEI1();
                }else if(scanTarget ==2){
                    loadScanIMEI2();
                }else{
                    loadScanIMEI3();
                }

            }
        } else {
            // Below 33 the order is camera, then read storage, then write storage. This camera
            // request goes out under the media-file code, which also re-enters getPermission when
            // granted.
            if ((cameraPermission != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},PERMISSION_REQUEST_MEDIA_FILE);
            }else if ((readStoragePermission != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSION_REQUEST_READ_STORAGE);
            }else if ((writeStoragePermission != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_WRITE_STORAGE);
            }else{
                if(scanTarget ==1) {
                    loadScanIMEI1();
                }else if(scanTarget ==2){
                    loadScanIMEI2();
                }else{
                    loadScanIMEI3();
                }
            }

        }

    }

    /**
     * All three loaders open the same ScanEmiActivity. Only the request code differs, and it alone
     * tells onActivityResult which field receives the result.
     */
    private void loadScanIMEI1(){
        Intent i = new Intent(AddCustomerActivity.this, ScanEmiActivity.class);
        startActivityForResult(i, REQUEST_CODE_IMEI1);
    }

    private void loadScanIMEI2(){
        Intent i = new Intent(AddCustomerActivity.this, ScanEmiActivity.class);
        startActivityForResult(i, REQUEST_CODE_IMEI2);
    }

    private void loadScanIMEI3(){
        Intent i = new Intent(AddCustomerActivity.this, ScanEmiActivity.class);
        startActivityForResult(i, REQUEST_CODE_IMEI3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable  Intent data) {
        // A cancelled scan or a null intent leaves the field as it was. The three codes are
        // distinct, so at most one block below runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMEI1){

            if (resultCode == RESULT_OK){
                 if(data !=null){
                     String IMEI = data.getStringExtra("IMEI");
                     ScanIMEI1.setText(IMEI);
                 }

            }
        }

        if (requestCode == REQUEST_CODE_IMEI2){
            if (resultCode == RESULT_OK){
                if(data !=null){
                    String IMEI = data.getStringExtra("IMEI");
                    ScanIMEI2.setText(IMEI);
                }
            }
        }

        if (requestCode == REQUEST_CODE_IMEI3){
            if (resultCode == RESULT_OK){
                if(data !=null){
                    String IMEI = data.getStringExtra("IMEI");
                    SerialNumber.setText(IMEI);
                }
            }
        }

    }

    /**
     * Shows the progress view and hides Submit so the form cannot be sent twice while a call is
     * pending. Every response, failure and exception path restores both. wallet_type is sent only
     * by the create call, while the update call carries the stored customer's id instead.
     */
    private void AddCustomer (String Fullname, String Mobile, String Email, String Product, String GuarantorName, String GuarantorMobile, String IMEI1,String IMEI2,String wallet_type,long token,String app_type,String serial_number) {
        try {
            if(EDIT) {
                Message.setText(getString(R.string.PleaseWaitUpdatingimeinumber));
            }else{
                Message.setText(getString(R.string.PleaseWaitLoggingCreatingCustomer));
            }
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);


            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());
            Call<RegisterPost> call;
            if(EDIT) {
                Log.e("RESPONSE", "customerRegistrationByKegenUpdateV1");
                // The update call is keyed by customerDetails.getId() and carries the chosen
                // app_type and serial number.
                call = RetrofitClient.getPostService().customerRegistrationByKegenUpdate("", AccountID, AuthToken, MPIN, customerDetails.getId(), Fullname, Email, Product, Mobile, GuarantorName, GuarantorMobile, IMEI1,IMEI2,app_type,serial_number,"API_KEY_PLACEHOLDER");
            }else{
                Log.e("RESPONSE", "customerRegistrationByKegenV4");
                call = RetrofitClient.getPostService().customerRegistrationByKegen("", AccountID, AuthToken, MPIN, Fullname, Email, Product, Mobile, GuarantorName, GuarantorMobile, IMEI1,IMEI2,wallet_type,app_type,serial_number,"API_KEY_PLACEHOLDER");
            }

            // On Android, Retrofit runs the request off the main thread and delivers onResponse
            // and onFailure on the main thread, so the callbacks can change views directly.
            call.enqueue(new Callback<RegisterPost>() {
                @Override
                public void onResponse(Call<RegisterPost> call, Response<RegisterPost> response) {
                    try {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        // Failures fall into three levels: an unsuccessful HTTP status toasts the
                        // HTTP message, a null response field toasts a generic error, and any
                        // response other than "success" toasts the server's message.
                        if (response.isSuccessful()) {
                            RegisterPost post = response.body();
                            if (post.getResponse() != null) {
                                Log.e("RESPONSE", post.getResponse());
                                Log.e("RESPONSE", String.valueOf(post.getMessage()));
                                if (post.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(AddCustomerActivity.this, post.getMessage(), Toast.LENGTH_LONG).show();
                                    // On success with data, a new customer moves on to the next
                                    // screen with its id, while edit mode returns RESULT_OK with
                                    // Flag true. On success without data, both modes return that
                                    // same result.
                                    if (post.getData() != null && post.getData().size() > 0) {
                                        Log.e("RESPONSE", post.getData().get(0).getCustomer_id());
                                        if (!EDIT) {
                                           // Types other than 2 go to GenerateCodeActivity. Type 2
                                           // goes to UpdateCustomerActivity with Flag true and
                                           // status "0". In both cases this screen finishes, so
                                           // back does not return to the filled form.
                                           if(!app_type.equals("2")) {
                                               Intent intent = new Intent(AddCustomerActivity.this, GenerateCodeActivity.class);
                                               intent.putExtra("CustomerID", post.getData().get(0).getCustomer_id());
                                               intent.putExtra("IMEI", IMEI1);
                                               intent.putExtra("IMEI2", IMEI2);
                                               intent.putExtra("app_type",app_type);
                                               startActivity(intent);
                                               finish();
                                           }else{
                                               Intent intent = new Intent(AddCustomerActivity.this, UpdateCustomerActivity.class);
                                               intent.putExtra("CustomerID", post.getData().get(0).getCustomer_id());
                                               intent.putExtra("IMEI", IMEI1);
                                               intent.putExtra("IMEI2", IMEI2);
                                               intent.putExtra("Flag",true);
                                               intent.putExtra("app_type",app_type);
                                               intent.putExtra("status","0");
                                               startActivity(intent);
                                               finish();
                                           }
                                        }else{
                                            Intent intent = new Intent();
                                            intent.putExtra("Flag",true);
                                            setResult(RESULT_OK,intent);
                                            finish();
                                        }

                                    }else{
                                        Intent intent = new Intent();
                                        intent.putExtra("Flag",true);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(AddCustomerActivity.this, post.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AddCustomerActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(AddCustomerActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<RegisterPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            // Covers errors raised before the call is queued and restores the form the same way as
            // onFailure.
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(AddCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }
}
