/*
 * Shows a form for a customer's financer, price, down payment, interest rate, EMI months, due
 * date, city, loan number and remark, with an optional profile photo, and sends it to the backend.
 * The intent supplies either a bare CustomerID or a serialized CustomerResult, and the second one
 * prefills the form. Text watchers recompute the balance, the total with interest and the monthly
 * amount as the inputs change. On Submit, the validated texts are copied into fields. When Flag is
 * set and a photo was resized, upload_pic posts the picture before update_customer_details. A
 * financer list fetched at startup fills the spinner, and Submit needs a selection from it.
 */
package com.sytalio.agency.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sytalio.agency.Adapter.FinancerAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.RetrofitClient2;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.api.financerlist.FinancerPost;
import com.sytalio.agency.api.financerlist.FinancerResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.Constant;
import com.sytalio.agency.util.ImageRotator;
import com.sytalio.agency.util.SharedPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callbacks, text watchers and dialog handlers all run on the main thread and write
 * straight into the views and fields below. The screen's state lives only in these fields and in
 * the launching intent's extras.
 */
public class UpdateCustomerActivity extends AppCompatActivity {

    private CommonUtil commonUtil;
    private ActionBar actionBar;
    /**
     * ProductPrice, DownPayment, InterestRate and NoOfEmi have watchers that drive calcResult.
     * RestAmount, TotalEMI and MonthlyEMIAmount receive its results, and whatever text they hold
     * at Submit is what gets sent.
     */
    private TextInputEditText Loannumber,remark, ProductPrice, DownPayment, RestAmount, NoOfEmi, InterestRate, TotalEMI, MonthlyEMIAmount, City;
    private TextView Message, EMIDueDate;
    private AppCompatButton Skip, Submit;
    private CircleImageView UserPic;
    private LinearLayout progressLayout, UserPicPart;
    /**
     * photoFile is the full-size camera target named "<IMEI>_.jpg", and photoFile_Compressed is
     * the resized upload copy named "<IMEI>.jpg". Both are deleted after a successful details call
     * when Flag is set.
     */
    private File photoFile = null, photoFile_Compressed = null;
    /**
     * Snapshot of the form taken in the Submit handler just before the network calls.
     * update_customer_details reads these fields instead of the views, except for loan number and
     * remark, which it reads live.
     */
    private String product_price, down_payment, balance_amt, emi_months, interster_rate, cutomer_city, total_emi_amt, per_month_emi, emi_due_date, IMEI = "", IMEI2 = "";
    /**
     * picturePath becomes non-null as soon as a camera file is created or a gallery row is read,
     * and Submit treats non-null as "a photo was chosen". status and app_type default to "0" and
     * are only forwarded to SignatureCustomerActivity. MPIN and AccountID go with every update
     * request.
     */
    private String picturePath = null, CustomerID = "", MPIN = "", AccountID = "", status = "0", app_type = "0";
    /**
     * Shared default options applied to most Glide loads into UserPic.
     */
    private RequestOptions requestOptions = new RequestOptions();
    private static final int TAKE_PHOTO_RESULT = 11;
    private static final int CHOOSE_GALLERY_RESULT = 12;
    /**
     * Asked for in one batch below Android 13 (TIRAMISU) and rechecked together by
     * checkPermissionsGranted after that request.
     */
    private String[] allReqPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int PERMISSIONS_REQUEST_CODE_1 = 2;
    /**
     * Per-permission request codes for the one-at-a-time chain in getPermission; a granted result
     * for any of them re-enters the chain.
     */
    private final int PERMISSION_REQUEST_CAMERA = 101;
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
    private final int PERMISSION_REQUEST_READ_STORAGE = 103;
    private final int PERMISSION_REQUEST_MEDIA_FILE = 104;
    /**
     * Chooser labels plus the dialog and index of the last tap. load sets them and loadChoosePhoto
     * reads them, so the labels compared there must match these strings.
     */
    private CharSequence options[] = null;
    private DialogInterface Dialog;
    private int Item;
    /**
     * True when the screen also collects a profile photo. Skip and the photo area are then shown,
     * and a successful update moves on instead of only closing.
     */
    private boolean Flag = false;
    private Calendar calendar;
    /**
     * Latest decoded photo after rotation. getBitmapFile resizes this bitmap, not the file at
     * picturePath.
     */
    private Bitmap bitmap = null;
    private Spinner spinnerFL;
    private ArrayList<FinancerResult> financerResults;
    /**
     * Stays null until the spinner reports a selection, and CheckAllFields refuses to submit while
     * it is null.
     */
    private String financer_name = null;
    /**
     * Set only when the intent has no CustomerID extra; it then prefills the form and the financer
     * selection.
     */
    private CustomerResult customerDetails;

    /**
     * Builds the form, prefills it from the intent, starts the financer fetch, and wires the
     * buttons and the date picker. The intent must carry either a CustomerID string or a
     * CustomerDetails extra; with neither, reading customerDetails.getId() throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_customer);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        Loannumber=findViewById(R.id.Loannumber_text);
        remark=findViewById(R.id.remark_text);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.EMIDetails));

        // Optional extras keep their field defaults when absent: "" for IMEI2, and "0" for status
        // and app_type.
        if (getIntent().hasExtra("IMEI2")) {
            IMEI2 = getIntent().getStringExtra("IMEI2");
        }
        if (getIntent().hasExtra("status")) {
            status = getIntent().getStringExtra("status");
        }
        // A CustomerID extra supplies only the id. Otherwise the id comes from the passed
        // CustomerResult, whose other values prefill the form below.
        if (getIntent().hasExtra("CustomerID")) {
            CustomerID = getIntent().getStringExtra("CustomerID");
        } else {
            // The extra must be a CustomerResult; any other Serializable fails this cast.
            customerDetails = (CustomerResult) getIntent().getExtras().getSerializable("CustomerDetails");
            CustomerID = customerDetails.getId();
        }

        // IMEI has no fallback here. It names both photo files, so an absent extra yields the
        // names "null_.jpg" and "null.jpg".
        IMEI = getIntent().getStringExtra("IMEI");
        Flag = getIntent().getBooleanExtra("Flag", false);

        if (getIntent().hasExtra("app_type")) {
            app_type = getIntent().getStringExtra("app_type");
        }

        // Read once at creation; a later change in SharedPrefs is not seen by this screen.
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());

        Skip = findViewById(R.id.Skip);
        Submit = findViewById(R.id.Submit);
        UserPic = findViewById(R.id.UserPic);
        ProductPrice = findViewById(R.id.ProductPrice);
        DownPayment = findViewById(R.id.DownPayment);
        RestAmount = findViewById(R.id.RestAmount);
        NoOfEmi = findViewById(R.id.NoOfEmi);
        InterestRate = findViewById(R.id.InterestRate);
        TotalEMI = findViewById(R.id.TotalEMI);
        MonthlyEMIAmount = findViewById(R.id.MonthlyEMIAmount);
        UserPicPart = findViewById(R.id.UserPicPart);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        EMIDueDate = findViewById(R.id.EMIDueDate);
        City = findViewById(R.id.City);

        // Watchers are attached before the prefill below, so each prefilled price, down payment,
        // month count and rate triggers calcResult. DownPayment has its own watcher, which also
        // checks the payment against the price.
        ProductPrice.addTextChangedListener(textWatcher);
        DownPayment.addTextChangedListener(downPaymentWatcher);
        InterestRate.addTextChangedListener(textWatcher);
        NoOfEmi.addTextChangedListener(textWatcher);

        spinnerFL = findViewById(R.id.spinnerFL);

        // Prefill order matters. Setting NoOfEmi and InterestRate makes calcResult rewrite
        // RestAmount, TotalEMI and MonthlyEMIAmount, and TotalEMI and MonthlyEMIAmount are then
        // overwritten with the stored values. Until the next edit to a watched field, the screen
        // shows the stored total and monthly amount next to a computed balance.
        if (!getIntent().hasExtra("CustomerID")) {

            // Each stored value is copied only when it is non-null and non-empty, so a blank
            // stored value leaves its field as laid out.
            if (customerDetails.getCustomer_profile() != null && !customerDetails.getCustomer_profile().isEmpty()
                    && !customerDetails.getCustomer_profile().equals("")) {
                Log.e("RESPONSE", "UserPic-" + customerDetails.getCustomer_profile());
                // Disk and memory caching are both off, so each opening fetches the server's
                // current image instead of a cached copy.
                Glide.with(UpdateCustomerActivity.this).load("https" + "://" + "backend.example/images/12/customer_profile/" + customerDetails.getCustomer_profile())
                        .apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(UserPic);
            }

            if (customerDetails.getProduct_price() != null && !customerDetails.getProduct_price().isEmpty()
                    && !customerDetails.getProduct_price().equals("")) {
                Log.e("RESPONSE", " Price ");
                ProductPrice.setText(customerDetails.getProduct_price());
            }

            if (customerDetails.getDown_payment() != null && !customerDetails.getDown_payment().isEmpty()
                    && !customerDetails.getDown_payment().equals("")) {
                DownPayment.setText(customerDetails.getDown_payment());
            }

            if (customerDetails.getBalance_amt() != null && !customerDetails.getBalance_amt().isEmpty()
                    && !customerDetails.getBalance_amt().equals("")) {
                RestAmount.setText(customerDetails.getBalance_amt());
            }

            if (customerDetails.getMonth() != null && !customerDetails.getMonth().isEmpty()
                    && !customerDetails.getMonth().equals("")) {
                NoOfEmi.setText(customerDetails.getMonth());
            }

            if (customerDetails.getInterest_rate() != null && !customerDetails.getInterest_rate().isEmpty()
                    && !customerDetails.getInterest_rate().equals("")) {
                InterestRate.setText(customerDetails.getInterest_rate());
            }

            if (customerDetails.getTotal_emi_amt() != null && !customerDetails.getTotal_emi_amt().isEmpty()
                    && !customerDetails.getTotal_emi_amt().equals("")) {
                TotalEMI.setText(customerDetails.getTotal_emi_amt());
            }

            if (customerDetails.getEmi_amount() != null && !customerDetails.getEmi_amount().isEmpty()
                    && !customerDetails.getEmi_amount().equals("")) {
                MonthlyEMIAmount.setText(customerDetails.getEmi_amount());
            }

            if (customerDetails.getCity() != null && !customerDetails.getCity().isEmpty()
                    && !customerDetails.getCity().equals("")) {
                City.setText(customerDetails.getCity());
            }

            if (customerDetails.getEmi_date() != null && !customerDetails.getEmi_date().isEmpty()
                    && !customerDetails.getEmi_date().equals("")) {
                EMIDueDate.setText(customerDetails.getEmi_date());
            }

            if (customerDetails.getLoan_number() != null && !customerDetails.getLoan_number().isEmpty()
                    && !customerDetails.getLoan_number().equals("")) {
                Loannumber.setText(customerDetails.getLoan_number());

            }

        }

        // The reply arrives later and fills spinnerFL. Until then financer_name is null and
        // CheckAllFields refuses Submit.
        financer_list();

        // The photo area and Skip appear only in the Flag flow; without Flag a Submit never
        // uploads a picture.
        if (Flag) {
            Skip.setVisibility(View.VISIBLE);
            UserPicPart.setVisibility(View.VISIBLE);
        } else {
            Skip.setVisibility(View.GONE);
            UserPicPart.setVisibility(View.GONE);
        }

        // Goes straight to SignatureCustomerActivity with an empty product_price and no network
        // call, then finishes so that Back does not return here.
        Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateCustomerActivity.this, SignatureCustomerActivity.class);
                intent.putExtra("BeforeInactive", false);
                intent.putExtra("CustomerID", CustomerID);
                intent.putExtra("IMEI", IMEI);
                intent.putExtra("SignatureFlag", 1);
                intent.putExtra("product_price", "");
                intent.putExtra("IMEI2", IMEI2);
                intent.putExtra("app_type", app_type);
                intent.putExtra("status", status);
                startActivity(intent);
                finish();
            }
        });

        // From Android 13 (TIRAMISU) camera and media-image access are asked one at a time; older
        // versions ask the storage and camera set in one request. Both paths end in load(), which
        // opens the chooser.
        UserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getPermission();
                } else {
                    checkAllNecessaryPermissions();
                }
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first. Only then are the view texts copied into the string
                // fields that update_customer_details sends.
                if (CheckAllFields()) {
                    product_price = ProductPrice.getText().toString();
                    down_payment = DownPayment.getText().toString();
                    balance_amt = RestAmount.getText().toString();
                    emi_months = NoOfEmi.getText().toString();
                    interster_rate = InterestRate.getText().toString();
                    total_emi_amt = TotalEMI.getText().toString();
                    per_month_emi = MonthlyEMIAmount.getText().toString();
                    emi_due_date = EMIDueDate.getText().toString();
                    cutomer_city = City.getText().toString();

                    // Connectivity is checked once before any request; a connection lost
                    // afterwards surfaces in the call's onFailure.
                    if (CommonUtil.isOnline(UpdateCustomerActivity.this)) {
                        // Without Flag, only the details are sent. With Flag and a resized file on
                        // disk, the picture is uploaded first and the details go from its
                        // callback; otherwise the details go with an empty file name. Example: a
                        // cancelled capture with no earlier photo leaves picturePath set but
                        // bitmap null, so getBitmapFile writes nothing and the details go without
                        // a picture.
                        if (!Flag) {
                            update_customer_details(null);
                        } else if (picturePath != null) {
                            File file = getBitmapFile();
                            if (file != null && file.exists()) {
                                Log.e("RESPONSE", "path" + file);
                                upload_pic(file);
                            } else {
                                Log.e("RESPONSE", "no path");
                                update_customer_details(null);
                            }
                        } else {
                            Log.e("RESPONSE", "no path");
                            update_customer_details(null);
                        }
                    } else {
                        Toast.makeText(UpdateCustomerActivity.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        calendar = Calendar.getInstance();
        // add rolls the year over, so from the last month of a year this lands in the first month
        // of the next. The day is then forced to the month's actual minimum.
        calendar.add(Calendar.MONTH, 1);

        // earliest selectable date is the first day of next month
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        // The dialog opens on that minimum date, and setMinDate keeps earlier days unselectable.
        // The dialog is built once, so the minimum is fixed when the screen is created.
        DatePickerDialog calendarDialog = new DatePickerDialog(this, date, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        calendarDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

        EMIDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarDialog.show();
            }
        });
    }

    /**
     * Writes the date as day-month-year without zero padding; DatePicker months are 0-based, hence
     * the +1. For example, day 5 of month index 0 becomes "5-1-" followed by the year. Submit
     * sends this text as emi_due_date, and the prefill puts a stored date into the same view
     * unchanged.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view,
                              int year, int monthOfYear,
                              int dayOfMonth) {
            try {
                EMIDueDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared by ProductPrice, InterestRate and NoOfEmi. Only afterTextChanged acts, so calcResult
     * always sees the field's complete new text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                calcResult();
            } catch (NumberFormatException e) {
                // A number still being typed, such as a lone ".", waits for the next edit.
            }
        }
    };

    TextWatcher downPaymentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Parses price and payment, with empty text counting as 0, and refuses a payment above the
        // price. Example: price 5000 with payment 6000 gives -1000, so a toast shows and the field
        // is cleared. Clearing fires this watcher again with payment 0, which passes and runs
        // calcResult with a balance of 5000. A payment equal to the price passes with a balance of
        // 0.
        @Override
        public void afterTextChanged(Editable editable) {

            Editable downPaymentText = DownPayment.getText();
            Editable productPriceText = ProductPrice.getText();

            double product_price = 0.0;
            double down_payment = 0.0;

            try {
                if (productPriceText != null && productPriceText.length() >= 1) {
                    product_price = Double.parseDouble(productPriceText.toString());
                }

                if (downPaymentText != null && downPaymentText.length() >= 1) {
                    down_payment = Double.parseDouble(downPaymentText.toString());
                }
            } catch (NumberFormatException e) {
                // A number still being typed, such as a lone ".", waits for the next edit.
                return;
            }

            if (product_price - down_payment < 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.DownPaymentLessThanProductPrice), Toast.LENGTH_LONG).show();
                DownPayment.setText("");
            } else {
                try {
                    calcResult();
                } catch (NumberFormatException e) {
                    // The other fields may still hold a number being typed.
                }
            }
        }
    };

    /**
     * The action bar Up arrow closes the screen without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes balance, total with interest, and monthly EMI from the price, down payment, rate
     * and month count. Empty fields count as 0. The values read from RestAmount, TotalEMI and
     * MonthlyEMIAmount are always replaced before use. Those three fields have no text watcher, so
     * writing them here cannot re-enter this method. Text that is not a valid number makes
     * parseDouble throw NumberFormatException, which the watchers catch. The three results are
     * written with a "." separator in every locale, so that they read back here.
     */
    private void calcResult() throws NumberFormatException {
        /* productprice - downpayment*/

        Editable restAmountText = RestAmount.getText();
        // RestAmount, MonthlyEMIAmount and TotalEMI are overwritten below, but text that
        // parseDouble rejects in any of them still aborts the whole recalculation through
        // NumberFormatException.
        double restAmt = 0.0;
        if (restAmountText != null && restAmountText.length() >= 1) {
            restAmt = Double.parseDouble(restAmountText.toString());
        }

        Editable noOfEmiText = NoOfEmi.getText();
        double emiMonth = 0.0;
        if (noOfEmiText != null && noOfEmiText.length() >= 1) {
            emiMonth = Double.parseDouble(noOfEmiText.toString());
        }

        Editable interestRateText = InterestRate.getText();
        double interstRate = 0.0;
        if (interestRateText != null && interestRateText.length() >= 1) {
            interstRate = Double.parseDouble(interestRateText.toString());
        }

        Editable productPriceText = ProductPrice.getText();
        double productPrice = 0.0;
        if (productPriceText != null && productPriceText.length() >= 1) {
            productPrice = Double.parseDouble(productPriceText.toString());
        }

        Editable downPaymentText = DownPayment.getText();
        double downPayment = 0.0;
        if (downPaymentText != null && downPaymentText.length() >= 1) {
            downPayment = Double.parseDouble(downPaymentText.toString());
        }

        Editable monthlyEmiText = MonthlyEMIAmount.getText();
        double emiMonthAmt = 0.0;
        if (monthlyEmiText != null && monthlyEmiText.length() >= 1) {
            emiMonthAmt = Double.parseDouble(monthlyEmiText.toString());
        }

        Editable totalEmiText = TotalEMI.getText();
        double totalEmi = 0.0;
        if (totalEmiText != null && totalEmiText.length() >= 1) {
            totalEmi = Double.parseDouble(totalEmiText.toString());
        }

        /*restAmt*/
        restAmt = productPrice - downPayment;

        /*What Price with interest*/
        totalEmi = restAmt + ((interstRate / 100) * restAmt);

        /*Emi Amount Each Month*/
        emiMonthAmt = (totalEmi) / emiMonth;

        // Worked example: price 10000, down payment 2000, rate 10 and 8 months give a balance of
        // 8000, a total of 8000 + 0.10 × 8000 = 8800 and a monthly amount of 8800 / 8 = 1100,
        // shown as "8000.00", "8800.00" and "1100.00". The rate is one flat percentage of the
        // balance, whatever the month count.
        RestAmount.setText(Double.toString(restAmt));
        RestAmount.setText(String.format(Locale.US, "%1.2f", restAmt));

        TotalEMI.setText(Double.toString(totalEmi));
        TotalEMI.setText(String.format(Locale.US, "%1.2f", totalEmi));

        MonthlyEMIAmount.setText(Double.toString(emiMonthAmt));
        MonthlyEMIAmount.setText(String.format(Locale.US, "%1.2f", emiMonthAmt));

        // With months empty or 0 and a positive total, the division gives Infinity, and the US
        // format prints it as "Infinity". The field is then cleared, so CheckAllFields asks for
        // the EMI amount.
        if (MonthlyEMIAmount.getText().toString().equals("Infinity")) {
            MonthlyEMIAmount.setText("");
        }
    }

    /**
     * Scales the chosen bitmap to exactly 200x300 pixels, stretching it whatever its aspect ratio.
     * It writes the bitmap as a JPEG at quality 40 to "<IMEI>.jpg", replacing any earlier file of
     * that name. If bitmap is null or writing fails, the exception is swallowed and the file of an
     * earlier call is removed, so the returned file, which may be null, does not exist.
     */
    public File getBitmapFile() {
        // Runs on the main thread when Submit is tapped, using the bitmap kept by
        // onActivityResult.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = 200;
            int newHeight = 300;

            // Calculate the scale factor for width and height
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // Create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // Resize the bitmap
            matrix.postScale(scaleWidth, scaleHeight);

            // Recreate the new bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            // The JPEG bytes are built fully in memory and written to disk in one call below.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            // Below Android 11 (R) the file goes to the app's external cache directory, and from R
            // on to the shared public Pictures directory. createImageFile uses the same split for
            // the camera file, which has a different name and is never touched here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                photoFile_Compressed = new File(getExternalCacheDir() + File.separator + IMEI + ".jpg");
            }else {
                photoFile_Compressed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + IMEI + ".jpg");
            }
            if (photoFile_Compressed.exists()) {
                try {
                    photoFile_Compressed.delete();
                } catch (Exception e) {

                }
            }
            photoFile_Compressed.createNewFile();
            // try-with-resources closes the stream even when write throws, and that exception then
            // reaches the outer catch.
            try (FileOutputStream fos = new FileOutputStream(photoFile_Compressed)) {
                fos.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (photoFile_Compressed != null) {
                photoFile_Compressed.delete();
            }
        }
        return photoFile_Compressed;
    }

    /**
     * Collects the entries of allReqPermissions that are not yet granted and asks for them in one
     * request under PERMISSIONS_REQUEST_CODE_1. When none are missing, the chooser opens right
     * away.
     */
    public void checkAllNecessaryPermissions() {
        List<String> permissionsListToAsk = new ArrayList<>();
        for (String permission : allReqPermissions) {
            if (!checkPermission(permission)) {
                permissionsListToAsk.add(permission);
            }
        }
        if (permissionsListToAsk.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsListToAsk.toArray(new String[0]), PERMISSIONS_REQUEST_CODE_1);
        } else {
            load();
        }
    }

    /**
     * Shows the three-option chooser. The tap handler stores the dialog and tapped index in fields
     * and dispatches through loadChoosePhoto.
     */
    private void load() {
        options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Profile Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Dialog = dialog;
                Item = item;
                loadChoosePhoto();
            }
        });
        builder.show();
    }

    /**
     * Matches on label text, not on the index. "Cancel" is compared with the R.string.Cancel
     * resource, so it matches only when that resource reads exactly "Cancel".
     */
    private void loadChoosePhoto() {
        if (options[Item].equals("Take Photo")) {
            openCamera();
        } else if (options[Item].equals("Choose from Gallery")) {
            loadGallery();
        } else if (options[Item].equals(getResources().getString(R.string.Cancel))) {
            Dialog.dismiss();
        }
    }

    /**
     * Creates the target file first and hands it to the camera app through FileProvider, so
     * onActivityResult reads the photo from photoFile instead of the result intent.
     * Constant.fileProvider must match the provider authority declared for the app. Any failure,
     * including no app to take the photo, shows a toast and falls back to the gallery.
     */
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UpdateCustomerActivity.this, Constant.fileProvider, photoFile));
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(captureIntent, TAKE_PHOTO_RESULT);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TakePhotoNotAvailable), Toast.LENGTH_LONG).show();
            loadGallery();
        }
    }

    /**
     * ACTION_PICK on the external images collection returns a content Uri, which onActivityResult
     * resolves to a file path.
     */
    private void loadGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, CHOOSE_GALLERY_RESULT);
    }

    /**
     * Replaces any earlier "<IMEI>_.jpg" in the same directory that getBitmapFile uses for its
     * copy.
     */
    private File createImageFile() throws IOException {
        File imageFile;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            imageFile = new File(getExternalCacheDir() + File.separator + IMEI + "_.jpg");
        }else {
            imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + IMEI + "_.jpg");
        }
        if (imageFile.exists()) {
            try {
                imageFile.delete();
            } catch (Exception e) {

            }
        }
        imageFile.createNewFile();
        // picturePath is set here, before the camera returns, so a cancelled capture still leaves
        // it non-null.
        picturePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * For the batch code, all three permissions are rechecked instead of reading grantResults, so
     * a partial grant shows the toast and opens nothing. The per-permission codes re-enter
     * getPermission only on Android 13 and up, and only when the first result is granted; a denial
     * ends the chain without a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE_1) {
            if (checkPermissionsGranted()) {
                load();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.CameraPermissionRequired), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            }
        } else if (requestCode == PERMISSION_REQUEST_MEDIA_FILE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(); // Again take new permission
            }
        } else if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(); // Again take new permission
            }
        } else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(); // Again take new permission
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks for one missing permission per call. Each granted result calls this again, so the
     * chain moves to the next permission and opens the photo chooser only once all of them are
     * granted.
     */
    private void getPermission() {
        int CameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int ImagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int ReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On Android 13 and up the order is camera first, then READ_MEDIA_IMAGES; the legacy
        // storage permissions are not asked on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else if (ImagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_MEDIA_FILE);
            } else {
                load();
            }
        } else {
            if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_MEDIA_FILE);
            } else if (ReadPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
            } else if (WritePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
            } else {
                load();
            }
        }
    }

    /**
     * True only when every entry of allReqPermissions is granted; false at the first one that is
     * not.
     */
    public boolean checkPermissionsGranted() {
        for (String p : allReqPermissions) {
            if (!checkPermission(p)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches leave bitmap holding the photo that getBitmapFile will resize and picturePath
     * pointing at its source file. A cancelled result leaves both as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO_RESULT:
                if (resultCode == RESULT_OK) {
                    // Refreshes the path from photoFile; it equals what createImageFile already
                    // stored.
                    picturePath = photoFile.getAbsolutePath();
                    ImageRotator rotator = new ImageRotator();
                    try {
                        // If ImageRotator throws or returns null, bitmap becomes null and only the
                        // preview is loaded from the file. Submit then has nothing to resize and
                        // sends the details without a picture name.
                        bitmap = rotator.rotateImage(picturePath);
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        Log.e("RESPONSE", "onActivityResult1: " + photoFile.getAbsolutePath());
                        Glide.with(UpdateCustomerActivity.this).load(photoFile.getAbsolutePath())
                                .apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(UserPic);
                    } else {
                        Log.e("RESPONSE", "onActivityResult2: " + bitmap);
                        UserPic.setImageDrawable(null);
                        Glide.with(UpdateCustomerActivity.this).load(bitmap)
                                .apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(UserPic);
                    }
                }
                break;
            case CHOOSE_GALLERY_RESULT:
                // A non-OK result or a missing data intent leaves any earlier photo in place.
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    // The DATA column holds a filesystem path for the picked row; ImageRotator and
                    // BitmapFactory both take a path, not a Uri.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    if (selectedImage != null) {
                        Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                        if (c != null) {
                            // An empty cursor, or one without the DATA column, picks nothing.
                            if (!c.moveToFirst() || c.getColumnIndex(filePath[0]) < 0) {
                                c.close();
                                break;
                            }
                            picturePath = c.getString(c.getColumnIndex(filePath[0]));
                            ImageRotator rotator = new ImageRotator();
                            try {
                                bitmap = rotator.rotateImage(picturePath);
                            } catch (Exception e) {
                                bitmap = null;
                            }
                            if (bitmap == null) {
                                Log.e("RESPONSE", "onActivityResult1: " + picturePath);
                                // Fallback decode without rotation. decodeFile returns null when
                                // it cannot decode, and then nothing is left for getBitmapFile to
                                // resize.
                                bitmap = BitmapFactory.decodeFile(picturePath);
                                Glide.with(this).load(bitmap)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(UserPic);
                            } else {
                                Log.e("RESPONSE", "onActivityResult2: " + bitmap);
                                UserPic.setImageDrawable(null);
                                Glide.with(UpdateCustomerActivity.this).load(bitmap)
                                        .apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(UserPic);
                            }
                            // Closes the cursor on both branches above, once the path has been
                            // read.
                            c.close();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the resized file as the multipart part "customer_profile", along with AccountID, MPIN
     * and the org id. It shows the progress layout and hides Submit, which blocks a second tap,
     * and every failure path restores both. On a "success" reply it chains to
     * update_customer_details with the same file and leaves the progress showing until that call
     * ends.
     */
    public void upload_pic(File customer_pic) {
        try {
            Message.setText(getString(R.string.PleaseWaitUpdatingCustomerEmiDetails));
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);

            MultipartBody.Part fileToUpload = null;
            if (customer_pic != null) {
                // The file goes with a wildcard image type. The null branch sends an empty text
                // part under the same name, so the request always carries a customer_profile part.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), customer_pic);
                fileToUpload = MultipartBody.Part.createFormData("customer_profile", customer_pic.getName(), requestFile);
            } else {
                fileToUpload = MultipartBody.Part.createFormData("customer_profile", "", RequestBody.create(MediaType.parse("text/plain"), ""));
            }

            // The honeypot part is sent as an empty string in this upload. The customer is
            // identified only in the follow-up details call.
            RequestBody Honeypot = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody AccountId = RequestBody.create(MediaType.parse("text/plain"), AccountID);
            RequestBody mPIN = RequestBody.create(MediaType.parse("text/plain"), MPIN);
            // The org id is the fixed value "12". The same number also appears in the image path
            // used to load the existing profile picture.
            RequestBody orgId = RequestBody.create(MediaType.parse("text/plain"), "12");


            // enqueue returns at once; the callbacks below run later on the main thread, where
            // they can touch the views directly.
            RetrofitClient2.getPostService().update_customer_details(fileToUpload, Honeypot, AccountId, mPIN, orgId, "YOUR_SECRET_TOKEN")
                    .enqueue(new Callback<CommonPost>() {
                        @Override
                        public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                            try {
                                Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                                Log.e("RESPONSE", response.message());
                                if (response.isSuccessful()) {
                                    CommonPost update_customer = response.body();
                                    Log.e("RESPONSE", update_customer.getResponse());
                                    Log.e("RESPONSE", update_customer.getMessage());
                                    // The reply is judged by its response text, compared
                                    // case-insensitively with "success". Any other value shows the
                                    // server's message and unlocks the form.
                                    if (update_customer.getResponse().equalsIgnoreCase("success")) {
                                        update_customer_details(customer_pic);
                                    } else {
                                        progressLayout.setVisibility(View.GONE);
                                        Submit.setVisibility(View.VISIBLE);
                                        Toast.makeText(UpdateCustomerActivity.this, update_customer.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    progressLayout.setVisibility(View.GONE);
                                    Submit.setVisibility(View.VISIBLE);
                                    Toast.makeText(UpdateCustomerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Reached, for example, when the body or its response text is
                                // null; the form is unlocked as on the other failure paths.
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Log.e("RESPONSE", "onResponse - " + e.getMessage());
                                Toast.makeText(UpdateCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonPost> call, Throwable t) {
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Log.e("RESPONSE", "onFailure - " + t.getMessage());
                            Toast.makeText(UpdateCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while the request is built or enqueued, before any callback
            // exists.
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Log.e("RESPONSE", "Exception - " + e.getMessage());
            Toast.makeText(UpdateCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void upload(File customer_pic) {
        try {
            String file = "";
            if (customer_pic == null) {
                file = getString(R.string.ProfilePic);
            }
            new AlertDialog.Builder(this).setIcon(R.drawable.app_logo).setTitle(getString(R.string.Alert)).setMessage(getString(R.string.UploadPicTitle) + " " + file).setCancelable(false)
                    .setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upload_pic(customer_pic);
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a single toast, so the user sees
     * one missing item at a time. Down payment, balance, loan number and remark are not required.
     */
    private boolean CheckAllFields() {

        // Null means the financer list has not loaded yet, failed, or came back empty.
        if (financer_name == null) {
            Toast.makeText(this, getString(R.string.EnterFinancer), Toast.LENGTH_LONG).show();
            return false;
        }

        if (ProductPrice.length() == 0) {
            Toast.makeText(this, getString(R.string.EnterProductPrice), Toast.LENGTH_LONG).show();
            return false;
        }

        // Empty, for example, when calcResult cleared an Infinity result because the month count
        // was empty or 0.
        if (MonthlyEMIAmount.length() == 0) {
            Toast.makeText(this, getString(R.string.EnterEMIAmount), Toast.LENGTH_LONG).show();
            return false;
        }

        if (TotalEMI.length() == 0) {
            Toast.makeText(this, getString(R.string.EnterTotalEMIAmount), Toast.LENGTH_LONG).show();
            return false;
        }

        if (InterestRate.length() == 0) {
            Toast.makeText(this, getString(R.string.EnterInterestRate), Toast.LENGTH_LONG).show();
            return false;
        }

        if (NoOfEmi.length() == 0) {
            Toast.makeText(this, getString(R.string.EnterNumberOfEMI), Toast.LENGTH_LONG).show();
            return false;
        }

        // Counts up to 24 pass and 25 or more are refused. Text that is not a whole number, such
        // as "6.5", throws here; the exception is only logged and the remaining checks go on.
        try {
            int emiCnt = Integer.parseInt(NoOfEmi.getText().toString().trim());
            if (emiCnt > 24) {
                Toast.makeText(this, getString(R.string.NumberOfEmiMustBelow), Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // EMIDueDate is a TextView, filled only by the date picker or the prefill.
        if (EMIDueDate.length() == 0) {
            Toast.makeText(UpdateCustomerActivity.this, getResources().getString(R.string.EMIDateCheck), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (City.length() == 0) {
            Toast.makeText(UpdateCustomerActivity.this, getResources().getString(R.string.EnterCity), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the string fields captured at Submit, the live loan number and remark texts, and only
     * the picture's file name, since upload_pic already sent the bytes. A null file sends an empty
     * name.
     */
    public void update_customer_details(File customer_pic) {
        try {

            String file_name = "";

            if (customer_pic == null) {
                file_name = "";
            } else {
                file_name = customer_pic.getName();
            }


            RetrofitClient.getPostService().customer_details_update(financer_name, product_price, down_payment, balance_amt,
                    emi_months, interster_rate, total_emi_amt, per_month_emi, emi_due_date, cutomer_city, file_name, "",
                            AccountID, CustomerID, MPIN,Loannumber.getText().toString(),remark.getText().toString(), "YOUR_SECRET_TOKEN")
                    .enqueue(new Callback<CommonPost>() {
                        @Override
                        public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                            try {
                                // The progress layout is hidden and Submit shown again before any
                                // branch, so every reply, success or not, unlocks the form.
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                                Log.e("RESPONSE", response.message());
                                if (response.isSuccessful()) {
                                    CommonPost customer_details_update = response.body();
                                    Log.e("RESPONSE", customer_details_update.getResponse());
                                    Log.e("RESPONSE", customer_details_update.getMessage());
                                    if (customer_details_update.getResponse().equalsIgnoreCase("success")) {
                                        Toast.makeText(UpdateCustomerActivity.this, customer_details_update.getMessage(), Toast.LENGTH_SHORT).show();

                                        // Without Flag, the screen closes on success. With Flag,
                                        // the temporary images are deleted first. A CustomerID
                                        // launch then moves on to SignatureCustomerActivity, while
                                        // a CustomerDetails launch returns RESULT_OK with Flag
                                        // true to its caller.
                                        if (!Flag) {
                                            finish();
                                        } else {

                                            // Both images are deleted only after the server
                                            // accepts the details, so after a failed attempt they
                                            // are still on disk for another Submit.
                                            if (photoFile != null && photoFile.exists()) {
                                                try {
                                                    photoFile.delete();
                                                } catch (Exception e) {

                                                }
                                            }
                                            if (photoFile_Compressed != null && photoFile_Compressed.exists()) {
                                                try {
                                                    photoFile_Compressed.delete();
                                                } catch (Exception e) {

                                                }
                                            }
                                            if (getIntent().hasExtra("CustomerID")) {
                                                Intent intent = new Intent(UpdateCustomerActivity.this, SignatureCustomerActivity.class);
                                                intent.putExtra("BeforeInactive", false);
                                                intent.putExtra("CustomerID", CustomerID);
                                                intent.putExtra("IMEI", IMEI);
                                                intent.putExtra("SignatureFlag", 1);
                                                // Unlike Skip, which sends an empty product_price,
                                                // this path forwards the submitted price.
                                                intent.putExtra("product_price", product_price);
                                                intent.putExtra("IMEI2", IMEI2);
                                                intent.putExtra("app_type", app_type);
                                                intent.putExtra("status", status);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intents = new Intent();
                                                intents.putExtra("Flag", true);
                                                setResult(RESULT_OK, intents);
                                                finish();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(UpdateCustomerActivity.this, customer_details_update.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A non-2xx reply shows the HTTP status message, and the
                                    // screen stays open for another try.
                                    Toast.makeText(UpdateCustomerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Toast.makeText(UpdateCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonPost> call, Throwable t) {
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Toast.makeText(UpdateCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(UpdateCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the financer list with an empty first argument. Failures, replies other than
     * "success" and empty lists are all ignored without a message, leaving the spinner empty and
     * financer_name null, which keeps Submit blocked.
     */
    private void financer_list() {
        try {


            Log.e("RESPONSE", "financer_list");
            RetrofitClient.getPostService().financer_list("", "YOUR_SECRET_TOKEN")
                    .enqueue(new Callback<FinancerPost>() {
                        @Override
                        public void onResponse(Call<FinancerPost> call, Response<FinancerPost> response) {
                            try {
                                Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                                Log.e("RESPONSE", response.message());
                                if (response.isSuccessful()) {
                                    FinancerPost financerPost = response.body();
                                    // Each level is checked before use, so a null response text or
                                    // an empty data list leaves the spinner untouched.
                                    if (financerPost.getResponse() != null) {
                                        Log.e("RESPONSE", financerPost.getResponse());
                                        Log.e("RESPONSE", String.valueOf(financerPost.getMessage()));
                                        if (financerPost.getResponse().equalsIgnoreCase("success")) {
                                            if (financerPost.getData() != null && financerPost.getData().size() > 0) {
                                                loadFinancerlist(financerPost.getData());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Call<FinancerPost> call, Throwable t) {

                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Binds the list to spinnerFL. The spinner reports its initial position as a selection too, so
     * financer_name becomes the first entry unless the prefill below selects another one.
     */
    private void loadFinancerlist(ArrayList<FinancerResult> data) {
        financerResults = data;
        spinnerFL.setAdapter(new FinancerAdapter(this, R.layout.spinner_list_item, financerResults));
        spinnerFL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // financer_name takes the entry at the reported position. The cast below needs the
                // spinner's first child to be a TextView; any other view type makes it throw.
                financer_name = financerResults.get(position).getFinancer_name();
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK); //Change selected text color
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Prefill runs only for a CustomerDetails launch. The stored name is matched
        // case-insensitively and the loop never stops early, so when several entries match, the
        // last one is selected.
        if (!getIntent().hasExtra("CustomerID")) {
            for (int i = 0; i < financerResults.size(); i++) {
                if (customerDetails.getFinancer_name() != null && !customerDetails.getFinancer_name().isEmpty()
                        && !customerDetails.getFinancer_name().equals("")) {
                    if (customerDetails.getFinancer_name().equalsIgnoreCase(financerResults.get(i).getFinancer_name())) {
                        spinnerFL.setSelection(i);
                    }
                }
            }
        }
    }
}
