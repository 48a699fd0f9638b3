/*
 * Runs the retailer dashboard screen. onCreate binds every view, reads the stored MPIN, AccountID
 * and AuthToken from SharedPrefs, and wires the buttons, status tiles and drawer items to other
 * activities. It then starts the Play in-app update check, the balance request and the
 * advertisement request. RetailerAccountBalance fills the counter TextViews from the first element
 * of its response, or logs the user out. advertisement_show may pop an AdvertiseDialog and feeds
 * loadBanner, which falls back to three fixed slides when no usable banner data arrives. onResume,
 * onActivityResult and the install listener reuse the fields that onCreate sets up.
 */
package com.sytalio.agency.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sytalio.agency.Adapter.SliderAdapter;
import com.sytalio.agency.Model.SliderData;
import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.advertise.BannerPost;
import com.sytalio.agency.api.advertise.BannerResult;
import com.sytalio.agency.api.balance.BalancePost;
import com.sytalio.agency.db.DatabaseClient;
import com.sytalio.agency.util.AdvertiseDialog;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.sytalio.agency.util.UpdateMeeDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer-item listener and as the AdvertiseDialog callback, so drawer taps land in
 * onNavigationItemSelected and the dialog's close request lands in onAdvertiseCallback.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdvertiseDialog.AdvertiseCallback {


    /**
     * Most of these TextViews are counters written only by RetailerAccountBalance from one
     * response element; notification_bag instead shows the unread count computed in
     * getNotificationByRead.
     */
    private TextView notification_bag, Balance, IphoneMLBalance, Inactive, Install, Locked, SchemeBalance, YDestinySchemeBalance,
            Unlocked, Deactivated, Uninstall, retailer_name, Message, iRemoveProfile, PLApple, PLPlus, PLPlus3;
    private AppCompatButton add_iphone, add_customer, add_customer_old, customer_list, multiple_lock_unlock_list, top_up, profile, m_pin, help, SendAdvertisement;
    /**
     * The six status tiles open CustomerListActivity with a filter extra; progressLayout is the
     * overlay shown only while the balance request is in flight.
     */
    private LinearLayout inactive, install, locked, unlocked, deactivated, uninstall, progressLayout, linearRemoveAppleProfile;
    private CommonUtil commonUtil;
    private ImageView navigation_drawer, notification, notification_keygen, refresh;
    private DrawerLayout dl;
    private ActionBarDrawerToggle t;
    private NavigationView nv;
    /**
     * Fetched once in playstoreAutoUpdate and then reused by every OnSuccessListener call,
     * including those from onResume, so later checks read the same AppUpdateInfo rather than
     * asking Play again.
     */
    private Task<AppUpdateInfo> appUpdateInfoTask;
    private AppUpdateManager appUpdateManager = null;
    private AdvertiseDialog advertiseDialog;
    /**
     * Request code for AddCustomerActivity results; it keeps them apart from the update flow,
     * which uses 100 in onActivityResult.
     */
    private static final int ADD_RESULT = 10;
    /**
     * Sent as the last argument of both API calls made by this class.
     */
    private static final String AUTHORIZATION = "YOUR_AUTHORIZATION_KEY";
    /**
     * Filled once in onCreate and never reloaded, so values written to SharedPrefs later are only
     * seen after the activity is created again.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";
    private SliderView sliderView;
    /**
     * Shared backing list for the slider; loadBanner clears it on every call before refilling it.
     */
    private ArrayList<SliderData> sliderDataArrayList = new ArrayList<>();
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dash_board);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());


        Balance = findViewById(R.id.Balance);
        IphoneMLBalance = findViewById(R.id.IphoneMLBalance);
        PLApple = findViewById(R.id.PLApple);
        PLPlus = findViewById(R.id.PLPlus);
        PLPlus3 = findViewById(R.id.PLPlus3);
        Inactive = findViewById(R.id.Inactive);
        Install = findViewById(R.id.Install);
        Locked = findViewById(R.id.Locked);
        Unlocked = findViewById(R.id.Unlocked);
        YDestinySchemeBalance = findViewById(R.id.YDestinySchemeBalance);
        Deactivated = findViewById(R.id.Deactivated);
        SchemeBalance = findViewById(R.id.SchemeBalance);
        Uninstall = findViewById(R.id.Uninstall);
        add_iphone = findViewById(R.id.add_iphone);
        add_customer = findViewById(R.id.add_customer);
        add_customer_old = findViewById(R.id.add_customer_old);
        customer_list = findViewById(R.id.customer_list);
        top_up = findViewById(R.id.top_up);
        profile = findViewById(R.id.profile);
        m_pin = findViewById(R.id.m_pin);
        help = findViewById(R.id.help);
        retailer_name = findViewById(R.id.retailer_name);
        refresh = findViewById(R.id.refresh);
        inactive = findViewById(R.id.inactive);
        install = findViewById(R.id.install);
        locked = findViewById(R.id.locked);
        unlocked = findViewById(R.id.unlocked);
        deactivated = findViewById(R.id.deactivated);
        uninstall = findViewById(R.id.uninstall);
        multiple_lock_unlock_list = findViewById(R.id.multiple_lock_unlock_list);
        notification = findViewById(R.id.notification);
        notification_keygen = findViewById(R.id.notification_keygen);
        notification_bag = findViewById(R.id.notification_bag);
        iRemoveProfile = findViewById(R.id.iRemoveProfile);
        linearRemoveAppleProfile = findViewById(R.id.linearRemoveAppleProfile);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        // Hidden at start; RetailerAccountBalance shows it and hides it again on every outcome.
        progressLayout.setVisibility(View.GONE);
        SendAdvertisement = findViewById(R.id.SendAdvertisement);
        // These three values are sent with the network requests below, so they must be read before
        // playstoreAutoUpdate, RetailerAccountBalance and advertisement_show run at the end of
        // onCreate.
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());
        String Fullname = SharedPrefs.getStringValue("Fullname", getApplicationContext());
        retailer_name.setText(Fullname);


        navigation_drawer = findViewById(R.id.navigation_drawer);
        dl = findViewById(R.id.drawer_layout);
        // No toolbar is passed to the toggle; the custom navigation_drawer image opens the drawer
        // instead, and the toggle is only registered as a drawer listener.
        t = new ActionBarDrawerToggle(MainActivity.this, dl, R.string.Open, R.string.Close);
        dl.addDrawerListener(t);
        t.syncState();

        nv = findViewById(R.id.nv);

        // Tiles choose the customer filter through extras: inactive sends index 0, install 1,
        // deactivated 2, uninstall 3; locked and unlocked use a separate lockindex key (1 and 0),
        // and the Apple-profile tile uses appleIndex 1.
        inactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                next.putExtra("index", 0);
                startActivity(next);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });


        navigation_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice between opening and closing depends on the toggle's indicator flag,
                // not on whether the drawer is currently open.
                if (t.isDrawerIndicatorEnabled()) {
                    dl.openDrawer(Gravity.LEFT);
                } else if (!t.isDrawerIndicatorEnabled()) {
                    dl.closeDrawer(Gravity.LEFT);
                }

            }
        });


        nv.setNavigationItemSelectedListener(this);
        // A null tint list stops the NavigationView from recolouring the menu icons, so each icon
        // keeps its own colours.
        nv.setItemIconTintList(null);


        // All three add buttons start AddCustomerActivity for a result with EDIT false. They
        // differ only in the app_type string: "2" here, "0" and "1" below. ADD_RESULT routes the
        // reply to onActivityResult, which may refresh the balance.
        add_iphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCustomerActivity.class);
                intent.putExtra("EDIT", false);
                intent.putExtra("app_type", "2");
                startActivityForResult(intent, ADD_RESULT);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCustomerActivity.class);
                intent.putExtra("EDIT", false);
                intent.putExtra("app_type", "0");
                startActivityForResult(intent, ADD_RESULT);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        add_customer_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddCustomerActivity.class);
                intent.putExtra("EDIT", false);
                intent.putExtra("app_type", "1");
                startActivityForResult(intent, ADD_RESULT);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        customer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomerListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });
        multiple_lock_unlock_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MultipleLockUnlockList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        top_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TopUpHistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });
        SendAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AdvertisementActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up,
                        R.anim.slide_bottom);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        m_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SetMpin.class);
                intent.putExtra("ChangeMpin", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                // HelpActivity receives index 1 here and from the drawer Help item; the Support
                // Guidelines item sends index 2.
                intent.putExtra("index", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh re-runs the full balance request, including the progress overlay
                // and the possible update dialog.
                RetailerAccountBalance();
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most buttons here, this and the notification_keygen button start their
                // activity without the slide transition.
                Intent intent = new Intent(MainActivity.this, EmiDueListActivity.class);
                startActivity(intent);
            }
        });


        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                next.putExtra("index", 1);
                startActivity(next);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                next.putExtra("index", 3);
                startActivity(next);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        linearRemoveAppleProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                // Uses its own appleIndex key instead of index, so CustomerListActivity can tell
                // this filter apart from the status tiles.
                next.putExtra("appleIndex", 1);
                startActivity(next);
            }
        });

        deactivated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                next.putExtra("index", 2);
                startActivity(next);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        locked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                // Locked sends lockindex 1 and unlocked sends 0; neither sends the index extra
                // used by the other tiles.
                next.putExtra("lockindex", 1);
                startActivity(next);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        unlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(MainActivity.this, CustomerListActivity.class);
                next.putExtra("lockindex", 0);
                startActivity(next);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });
        // Subscribes to the topic at most once per login. SUBSCRIBED is stored only when the task
        // succeeds, so a failed attempt is retried on the next onCreate. logout resets the flag,
        // so the next session subscribes again.
        if (!SharedPrefs.isBooleanSet(getApplicationContext(), "SUBSCRIBED")) {

            FirebaseMessaging.getInstance().subscribeToTopic("NotificationsPhonelocker")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                SharedPrefs.setABoolean(getApplicationContext(), "SUBSCRIBED", true);
                            }

                        }
                    });
        }
        notification_keygen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        // The order matters only in that the update manager exists before onResume calls
        // OnSuccessListener. The two Retrofit calls are enqueued and run at the same time, so
        // their callbacks can arrive in either order.
        playstoreAutoUpdate();
        RetailerAccountBalance();
        advertisement_show();

    }

    /**
     * Fetches advertisement data. It shows the first entry's banner in a dialog and hands the list
     * to loadBanner. Every failure path, including HTTP errors, a missing response field, a
     * non-success value and exceptions, ends in loadBanner(null), so the slider is always filled.
     */
    private void advertisement_show() {

        try {


            // Unlike the balance call, this request carries AccountID and MPIN but not AuthToken.
            Call<BannerPost> call = RetrofitClient.getPostService().advertisement_show("", AccountID, MPIN, AUTHORIZATION);

            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // touch the dialog and slider views directly.
            call.enqueue(new Callback<BannerPost>() {

                @Override
                public void onResponse(Call<BannerPost> call, Response<BannerPost> response) {

                    // Any exception here, such as from a null response body, is caught and falls
                    // back to the default slides.
                    try {

                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());

                        if (response.isSuccessful()) {

                            BannerPost bannerPost = response.body();

                            if (bannerPost.getResponse() != null) {


                                Log.e("RESPONSE", bannerPost.getResponse());
                                Log.e("RESPONSE", String.valueOf(bannerPost.getMessage()));


                                // The response is compared case-insensitively, so "Success" or
                                // "SUCCESS" are accepted too.
                                if (bannerPost.getResponse().equalsIgnoreCase("success")) {

                                    if (bannerPost.getData() != null && bannerPost.getData().size() > 0) {

                                        // The popup appears only when the first entry has a banner
                                        // image, but the slider is loaded from the same data
                                        // either way.
                                        if (bannerPost.getData().get(0).getBanner_image() != null) {

                                            advertiseDialog = new AdvertiseDialog(MainActivity.this, bannerPost.getData().get(0));
                                            advertiseDialog.setCancelable(true);
                                            // A transparent window background lets the dialog's
                                            // own layout define its visible shape instead of the
                                            // default dialog frame.
                                            advertiseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                            advertiseDialog.show();
                                        }
                                        // Passes the whole list, though loadBanner reads only
                                        // element 0; the size check above guarantees that element
                                        // exists.
                                        loadBanner(bannerPost.getData());

                                    } else {
                                        loadBanner(null);
                                    }

                                } else {
                                    loadBanner(null);
                                }

                            } else {
                                loadBanner(null);
                            }

                        } else {
                            loadBanner(null);
                        }

                    } catch (Exception e) {
                        Log.e("RESPONSE", "RESPONSE" + e.getMessage());
                        loadBanner(null);
                    }
                }

                @Override
                public void onFailure(Call<BannerPost> call, Throwable t) {
                    Log.e("RESPONSE", "RESPONSE" + t.getMessage());
                    loadBanner(null);
                }
            });

        } catch (Exception e) {
            // Catches failures that happen while the call is being built or enqueued, before any
            // callback exists.
            Log.e("RESPONSE", "RESPONSE" + e.getMessage());
            loadBanner(null);
        }
    }


    /**
     * Each recognised item starts its screen and closes the drawer; every id, recognised or not,
     * returns true, which marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_customer_list) {
            startActivity(new Intent(MainActivity.this, CustomerListActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_top_history) {
            startActivity(new Intent(MainActivity.this, TopUpHistoryActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_advertisement) {
            startActivity(new Intent(MainActivity.this, AdvertisementActivity.class));
            overridePendingTransition(R.anim.slide_up,
                    R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_simchange) {
            startActivity(new Intent(MainActivity.this, SimChangeListActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_profile) {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_mpin) {

            Intent intent = new Intent(MainActivity.this, SetMpin.class);
            intent.putExtra("ChangeMpin", true);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.help) {

            Intent intent = new Intent(MainActivity.this, HelpActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);

            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.SupportGuidelines) {
            Intent intent = new Intent(MainActivity.this, HelpActivity.class);
            intent.putExtra("index", 2);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_privacy_ploicy) {
            startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
            overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            dl.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.menu_logout) {

            // The dialog cannot be dismissed by tapping outside, so the user must pick Yes or No;
            // a null listener on No just closes the dialog.
            new AlertDialog.Builder(MainActivity.this)

                    .setIcon(R.mipmap.ic_launcher)

                    .setTitle(getString(R.string.Logout))

                    .setMessage(getString(R.string.AreWantLogout))

                    .setCancelable(false)

                    .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }

                    })

                    .setNegativeButton(getString(R.string.No), null)

                    .show();

            // The drawer closes right away, while the confirmation dialog is still waiting for an
            // answer.
            dl.closeDrawer(Gravity.LEFT);

        }

        return true;
    }

    /**
     * Ends the session by overwriting each stored key with "" or false rather than removing it.
     * Clearing SUBSCRIBED makes the next login subscribe to the topic again. It then starts
     * SplashActivity and finishes this screen, so Back does not return to the dashboard.
     */
    private void logout() {

        SharedPrefs.setStringValue("Fullname", "", getApplicationContext());
        SharedPrefs.setStringValue("AccountID", "", getApplicationContext());
        SharedPrefs.setStringValue("MPIN", "", getApplicationContext());
        SharedPrefs.setStringValue("AuthToken", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "Refresh", false);
        SharedPrefs.setStringValue("RETAILER_QR_PIC", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "RETAILER_QR_UPDATE", false);
        SharedPrefs.setStringValue("RETAILER_SIGNATURE_PIC", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "RETAILER_SIGNATURE_UPDATE", false);
        SharedPrefs.setStringValue("RETAILER_NUMBER", "", getApplicationContext());
        SharedPrefs.setABoolean(getApplicationContext(), "SUBSCRIBED", false);

        startActivity(new Intent(MainActivity.this, SplashActivity.class));

        finish();
    }

    /**
     * Shows the overlay with a waiting message, then requests the balance with AccountID,
     * AuthToken, MPIN, the values 12 and "12", and AUTHORIZATION. On success it fills all counters
     * from the first data element and clears the Refresh flag. On failure it shows a toast, or
     * logs out when the response is not "success" but the status is "200".
     */
    private void RetailerAccountBalance() {
        try {
            progressLayout.setVisibility(View.VISIBLE);
            Message.setText(getString(R.string.PleaseWaitCheckingBalance));


            Call<BalancePost> call = RetrofitClient.getPostService().getRetailerAccountBalance("", AccountID,
                    AuthToken, MPIN, 12, "12", AUTHORIZATION);

            call.enqueue(new Callback<BalancePost>() {

                @Override
                public void onResponse(Call<BalancePost> call, Response<BalancePost> response) {

                    try {
                        // The overlay is hidden before any parsing, so it disappears even when a
                        // later step throws into the catch below.
                        progressLayout.setVisibility(View.GONE);


                        if (response.isSuccessful()) {

                            BalancePost balancePost = response.body();

                            if (balancePost.getResponse() != null) {

                                if (balancePost.getResponse().equalsIgnoreCase("success")) {
                                    System.out.println("honeypot - ");
                                    System.out.println("AccountID - " + AccountID);
                                    // Only element 0 is read; a success response whose data is
                                    // null or empty shows the server message instead of updating
                                    // the counters.
                                    if (balancePost.getData() != null && balancePost.getData().size() > 0) {
                                        // Runs before the counters are filled; downloadApk opens
                                        // the update dialog only when latestVersion is greater
                                        // than 12. For example, 13 shows it and 12 does not.
                                        downloadApk(balancePost.getData().get(0).getUrl(), balancePost.getData().get(0).getLatestVersion());
                                        Balance.setText(balancePost.getData().get(0).getProduct1_point());
                                        IphoneMLBalance.setText(balancePost.getData().get(0).getProduct2_point());
                                        PLPlus.setText(balancePost.getData().get(0).getProduct1());
                                        PLPlus3.setText(balancePost.getData().get(0).getProduct2());
                                        PLApple.setText(balancePost.getData().get(0).getProduct3());
                                        Inactive.setText(balancePost.getData().get(0).getInactive());
                                        Install.setText(balancePost.getData().get(0).getInstall());
                                        SchemeBalance.setText(balancePost.getData().get(0).getProduct1_scheme_point());
                                        YDestinySchemeBalance.setText(balancePost.getData().get(0).getProduct2_scheme_point());
                                        Locked.setText(balancePost.getData().get(0).getPunonlock());
                                        System.out.println("Locked - " + balancePost.getData().get(0).getPunonlock());
                                        Unlocked.setText(balancePost.getData().get(0).getPunonregister());
                                        System.out.println("Unlocked - " + balancePost.getData().get(0).getPunonregister());
                                        Deactivated.setText(balancePost.getData().get(0).getDeactive());
                                        Uninstall.setText(balancePost.getData().get(0).getUninstall());
                                        iRemoveProfile.setText(balancePost.getData().get(0).getRemoved_apple_profile());


                                        // Clearing Refresh stops onResume from refetching until
                                        // other code sets the flag to true again.
                                        SharedPrefs.setABoolean(getApplicationContext(), "Refresh", false);

                                    } else {
                                        Toast.makeText(MainActivity.this, balancePost.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else if (balancePost.getStatus().equals("200")) {
                                    logout();
                                    Toast.makeText(MainActivity.this, "Please Login Again", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(MainActivity.this, balancePost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        // Exceptions here, such as from a null body, are shown to the user with
                        // their message rather than logged.
                        Toast.makeText(MainActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<BalancePost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            // Covers exceptions thrown while the call is built or enqueued; the overlay shown
            // above is hidden again.
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the update manager and starts the update-info query. It registers the install
     * listener before any flow can begin, so a finished download is never missed, then attaches
     * the success handler. Any exception is logged and leaves appUpdateManager possibly null,
     * which the later null checks handle.
     */
    private void playstoreAutoUpdate() {
        try {
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateManager.registerListener(listener);
            OnSuccessListener();
        } catch (Exception e) {
            Log.e("Exception 2 : ", e.getMessage());
        }
    }

    /**
     * Each call adds another success listener to the same task, and a completed task calls newly
     * added listeners with its stored result. If playstoreAutoUpdate failed and the task is null,
     * the resulting exception is caught and logged here.
     */
    private void OnSuccessListener() {
        try {
            appUpdateInfoTask.addOnSuccessListener(info -> {
                // A newly available update starts the flexible flow only if Play allows that type.
                // An update already in progress is resumed as flexible without that check. Both
                // use request code 100, which onActivityResult reports back.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    info,
                                    AppUpdateType.FLEXIBLE,
                                    MainActivity.this,
                                    100);
                        } catch (Exception e) {
                            Log.e("Exception 1 : ", e.getMessage());
                        }
                    }
                } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, MainActivity.this, 100);
                    } catch (Exception e) {
                        Log.e("Exception 1 : ", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception 3 : ", e.getMessage());
        }
    }

    /**
     * Watches the flexible download. DOWNLOADED shows a toast and the install snackbar, INSTALLING
     * only shows a toast, and INSTALLED and FAILED show a toast and unregister. Other states, such
     * as pending or downloading, are ignored.
     */
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Toast.makeText(getApplicationContext(), getString(R.string.DOWNLOADED), Toast.LENGTH_LONG).show();
                popupSnackbarForCompleteUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                Toast.makeText(getApplicationContext(), getString(R.string.INSTALLED), Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    // Inside the anonymous class this is the same object as the listener field, so
                    // both branches remove the same registration.
                    appUpdateManager.unregisterListener(this);
                }
            } else if (state.installStatus() == InstallStatus.INSTALLING) {
                Toast.makeText(getApplicationContext(), getString(R.string.INSTALLING), Toast.LENGTH_LONG).show();
            } else if (state.installStatus() == InstallStatus.FAILED) {
                Toast.makeText(getApplicationContext(), getString(R.string.FAILED), Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(listener);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (appUpdateManager != null) {
                // Unregisters so the update manager stops calling back into a destroyed activity;
                // the try also covers a listener already removed after INSTALLED or FAILED.
                appUpdateManager.unregisterListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The snackbar is indefinite so it stays until the user acts; tapping Install calls
     * completeUpdate, which installs the downloaded flexible update and restarts the app. The
     * layout must contain a view with id MainLayout to anchor it.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.MainLayout), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_green_dark));
        snackbar.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the update flow started in OnSuccessListener; any result other than
        // RESULT_OK, including a user cancel, shows the failure toast.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.AutoUpdateFailed), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.AutoUpdateSuccess), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == ADD_RESULT) {
            // The balance is refetched only when AddCustomerActivity returns RESULT_OK with an
            // intent whose Flag extra is true; a missing Flag counts as false.
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("Flag", false)) {
                    RetailerAccountBalance();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs right after onCreate, so the update check is evaluated a
        // second time on the same task result.
        OnSuccessListener();
        // The Refresh flag lets other screens request a balance reload on return;
        // RetailerAccountBalance and logout both reset it to false.
        if (SharedPrefs.isBooleanSet(getApplicationContext(), "Refresh")) {
            RetailerAccountBalance();
        }

        // Recounted on every resume so the badge reflects notifications read in other screens.
        getNotificationByRead();
    }

    /**
     * Counts unread notifications from the local database, meaning rows queried with read set to
     * false, and writes the count into the badge. For example, three unread rows show "3". A null
     * or empty list, or any exception from the database call, shows "0".
     */
    public void getNotificationByRead() {

        try {

            List list = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().notificationDAO().getNotificationByRead(false);
            if (list != null && list.size() > 0) {
                // Prefixing "" turns the int into a String, so setText shows the number instead of
                // treating it as a resource id.
                notification_bag.setText("" + list.size());
            } else {
                notification_bag.setText("0");
            }
        } catch (Exception e) {
            notification_bag.setText("0");
        }
    }

    /**
     * Called back by AdvertiseDialog; the null check covers the case where no advertisement dialog
     * was ever created.
     */
    @Override
    public void onAdvertiseCallback() {
        if (advertiseDialog != null) {
            if (advertiseDialog.isShowing()) {
                advertiseDialog.dismiss();
            }
        }

    }


    /**
     * Rebuilds the slider contents. Null input loads the three fixed images with the adapter flag
     * false. Otherwise it takes up to four card images from element 0, skipping nulls, and uses
     * the flag true. Callers pass either null or a list already checked to be non-empty, because
     * get(0) is read without a size check.
     */
    private void loadBanner(ArrayList<BannerResult> bannerResultList) {

        // The slider is looked up on each call, because the first call can come from a network
        // callback before the field has been set.
        sliderView = findViewById(R.id.slider);

        // Clearing first keeps slides from a previous call from piling up; for example, after
        // loading 3 fallback images, a later call with two card images leaves exactly 2.
        sliderDataArrayList.clear();

        if (bannerResultList == null) {

            sliderDataArrayList.add(new SliderData("https://storage.banner-cdn.example/image/Banner_01.png"));
            sliderDataArrayList.add(new SliderData("https://storage.banner-cdn.example/image/Banner_02.png"));
            sliderDataArrayList.add(new SliderData("https://storage.banner-cdn.example/image/Banner_03.png"));

            SliderAdapter adapter = new SliderAdapter(MainActivity.this, sliderDataArrayList, false);

            sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);

            sliderView.setSliderAdapter(adapter);

            sliderView.setScrollTimeInSec(3);

            sliderView.setAutoCycle(true);

            sliderView.startAutoCycle();

        } else {

            if (bannerResultList.get(0).getCard_image_0() != null) {
                sliderDataArrayList.add(new SliderData(bannerResultList.get(0).getCard_image_0()));
            }
            if (bannerResultList.get(0).getCard_image_1() != null) {
                sliderDataArrayList.add(new SliderData(bannerResultList.get(0).getCard_image_1()));
            }
            if (bannerResultList.get(0).getCard_image_2() != null) {
                sliderDataArrayList.add(new SliderData(bannerResultList.get(0).getCard_image_2()));
            }
            if (bannerResultList.get(0).getCard_image_3() != null) {
                sliderDataArrayList.add(new SliderData(bannerResultList.get(0).getCard_image_3()));
            }

            // If all four card images are null, the list stays empty and nothing is set on the
            // slider, so its visibility and adapter are left as they were.
            if (sliderDataArrayList.size() > 0) {

                // Made visible explicitly only on this path; the fallback branch relies on the
                // slider's existing visibility.
                sliderView.setVisibility(View.VISIBLE);

                SliderAdapter adapter = new SliderAdapter(MainActivity.this, sliderDataArrayList, true);

                sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);

                sliderView.setSliderAdapter(adapter);

                sliderView.setScrollTimeInSec(3);

                sliderView.setAutoCycle(true);

                sliderView.startAutoCycle();
            }
        }

    }

    /**
     * Shows UpdateMeeDialog with the server-given url only when latestVersion exceeds 12;
     * otherwise nothing happens.
     */
    private void downloadApk(String url, int latestVersion) {
        if (latestVersion > 12) {
            String appPackageName = getApplicationContext().getPackageName();
            new UpdateMeeDialog().showUpdateDialog(MainActivity.this, appPackageName, url);
        }

    }

    //**********************************FORCE_UPDATE******************************************************************

    private void ForceUpdate() {
        Log.e("FCM : ", "ForceUpdate");
        FirebaseApp.initializeApp(MainActivity.this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("version");
        getdata();
    }

    private void getdata() {
        Log.e("FCM : ", "getdata");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    if (snapshot.exists()) {

                        if (snapshot.getValue() != null) {
                            int newVersion = ((Long) snapshot.getValue()).intValue();
                            Log.e("FCM : ", "onDataChange - " + newVersion);
                            Log.e("FCM : ", "onDataChange - " + 12);
                            if (newVersion > 12) {
                                String appPackageName = getApplicationContext().getPackageName();
                                new UpdateMeeDialog().showUpdateDialog(MainActivity.this, appPackageName, "market://details?id=" + appPackageName);
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("FCM : ", "onCancelled - " + error.getMessage());
            }
        });

    }
}
