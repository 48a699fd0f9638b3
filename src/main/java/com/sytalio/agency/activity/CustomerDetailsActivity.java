package com.sytalio.agency.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerPost;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.api.customer.DeviceResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One customer and the first device of the record: its details, the device commands, the offline (SMS) commands and
 * the links to the customer's EMI, agreement, documents and signature.
 */
public class CustomerDetailsActivity extends AppCompatActivity {

    private CommonUtil commonUtil;
    private SwipeRefreshLayout SwipeRefresh;
    private LinearLayout progressLayout;
    private TextView Message;
    private ProgressDialog pDialog;
    private CustomerResult customer;
    private DeviceResult device;
    private String MPIN = "", AccountID = "", AuthToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.customer_details));

        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

        SwipeRefresh = findViewById(R.id.SwipeRefresh);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        customer = (CustomerResult) getIntent().getExtras().getSerializable("CustomerDetails");
        bind();
        SwipeRefresh.setOnRefreshListener(this::loadProfile);

        // device commands: confirmed with their title, then sent with their please-wait message
        onClick(R.id.Lock, v -> confirm(R.string.Lock, R.string.PleaseWaitLockingCustomerDevice, "devicelock", null));
        onClick(R.id.Unlock, v -> confirm(R.string.Unlock, R.string.PleaseWaitUnlockingCustomerDevice, "deviceunlock", null));
        onClick(R.id.Deactivated, v -> confirm(R.string.DeactivateTitle, R.string.PleaseWaitDeactivatingCustomerDevice, "devicedeactive", null));
        onClick(R.id.Reboot, v -> confirm(R.string.RebootTitle, R.string.PleaseWaitRebootingCustomerDevice, "device_reboot", null));
        onClick(R.id.RemoveScreenLock, v -> confirm(R.string.RemoveScreenLock, R.string.PleaseWaitSettingPin, "change_device_pin", ""));
        onClick(R.id.FetchLocation, v -> confirm(R.string.FetchLocationTitle, R.string.PleaseWaitFetchLocation, "request_location", null));
        onClick(R.id.FetchSimInfo, v -> confirm(R.string.FetchSimInfoTitle, R.string.PleaseWaitFetchSimInfo, "request_siminfo", null));
        onClick(R.id.TrackingON, v -> confirm(R.string.TrackingOnTitle, R.string.PleaseWaitTrackingOn, "request_tracking", "1"));
        onClick(R.id.TrackingOFF, v -> confirm(R.string.TrackingOffTitle, R.string.PleaseWaitTrackingOff, "request_tracking", "0"));
        onClick(R.id.btnSimTrackingOn, v -> confirm(R.string.sim_tracking_on, R.string.sim_tracking_on_progress, "request_sim_tracking", "sim_tracking_on"));
        onClick(R.id.btnSimTrackingOff, v -> confirm(R.string.sim_tracking_off, R.string.sim_tracking_off_progress, "request_sim_offline_tracking", "sim_tracking_off"));
        onClick(R.id.LostModeON, v -> confirm(R.string.lostModeOn, R.string.lostModeOn, "request_lost_mode", "1"));
        onClick(R.id.LostModeOFF, v -> confirm(R.string.lostModeOff, R.string.lostModeOff, "request_lost_mode", "0"));
        onClick(R.id.OTGON, v -> confirm(R.string.OTGONTitle, R.string.PleaseWaitOTGON, "request_debugging", "1"));
        onClick(R.id.OTGOFF, v -> confirm(R.string.OTGOFFTitle, R.string.PleaseWaitOTGOFF, "request_debugging", "0"));
        onClick(R.id.CameraLock, v -> confirm(R.string.CameraLockTitle, R.string.PleaseWaitCameraLock, "request_cameralock", "1"));
        onClick(R.id.CameraUnlock, v -> confirm(R.string.CameraUnlockTitle, R.string.PleaseWaitCameraUnlock, "request_cameralock", "0"));
        onClick(R.id.AppLock, v -> confirm(R.string.AppLockTitle, R.string.PleaseWaitAppLock, "request_applock", null));
        onClick(R.id.AppUnlock, v -> confirm(R.string.AppUnlockTitle, R.string.PleaseWaitAppUnlock, "request_appunlock", null));
        onClick(R.id.yes, v -> confirm(R.string.OutgoingCallLockTitle, R.string.PleaseWaitOutgoingCallLock, "request_outgoingcalllock", null));
        onClick(R.id.NO_btn, v -> confirm(R.string.OutgoingCallUnlockTitle, R.string.PleaseWaitOutgoingCallUnlock, "request_outgoingcallunlock", null));
        onClick(R.id.SetWallpaper, v -> confirm(R.string.SetWallpaperAlertTitle, R.string.PleaseWaitSetWallpaper, "set_Wallpaper_alert", null));
        onClick(R.id.RemoveWallpaper, v -> confirm(R.string.RemoveWallpaperAlertTitle, R.string.PleaseWaitRemoveWallpaper, "remove_Wallpaper_alert", null));
        onClick(R.id.WallpaperStatus, v -> confirm(R.string.RemoveWallpaper, R.string.PleaseWaitRemoveWallpaper, "remove_Wallpaper_policy", null));
        onClick(R.id.install, v -> confirm(R.string.DoInstallAntiTheft, R.string.PleaseWaitInstallingAntiTheft, "update_anti_theft_code_status", null));
        onClick(R.id.UnclaimedDevice, v -> confirm(R.string.UnclaimedTitle, R.string.PleaseWaitRemovingCustomerDevice,
                customer.getApp_type().equals("2") ? "unclaim_apple" : "unclaim", null));
        onClick(R.id.ScreenLock, v -> screenLock());
        onClick(R.id.EMIAlert, v -> emiAlert());
        onClick(R.id.addpenal, v -> penalty());
        onClick(R.id.Code, v -> antiTheft(false));
        onClick(R.id.Share, v -> antiTheft(true));

        // offline commands: sent as a text message to one of the device's SIM numbers
        onClick(R.id.OfflineLock, v -> offline(R.string.ChooseNumberOfflineLock, "LOCK"));
        onClick(R.id.OfflineUnlock, v -> offline(R.string.ChooseNumberOfflineUnlock, "UNLOCK"));
        // the offline form of an online command is a long press on its button
        onLongClick(R.id.FetchLocation, R.string.ChooseNumberOfflineLocation, "LOCATION");
        onLongClick(R.id.SetWallpaper, R.string.ChooseNumberOfflineSetWallpaper, "SET_WALLPAPER");
        onLongClick(R.id.RemoveWallpaper, R.string.ChooseNumberOfflineRemoveWallpaper, "REMOVE_WALLPAPER");

        // links
        onClick(R.id.ViewEMIDetails, v -> startActivity(new Intent(this, EmiDetailsActivity.class).putExtra("CustomerID", customer.getId())));
        onClick(R.id.ViewAgreementDocument, v -> startActivity(new Intent(this, DownloadDocumentActivity.class)
                .putExtra("IMEI", customer.getImei_slot()).putExtra("CustomerID", customer.getId())));
        onClick(R.id.ViewCustomerAadhaarCard, v -> startActivity(new Intent(this, DocumentsActivity.class)
                .putExtra("CustomerID", customer.getId()).putExtra("AadhaarFlag", flag(customer.getAadhaar_pic1()))
                .putExtra("AadhaarPath1", customer.getAadhaar_pic1()).putExtra("AadhaarPath2", customer.getAadhaar_pic2())
                .putExtra("Invoice", customer.getInvoice_pic()).putExtra("IMEI", customer.getImei_slot())
                .putExtra("IMEI2", customer.getImei_slot2()).putExtra("app_type", customer.getApp_type())
                .putExtra("status", customer.getStatus())));
        onClick(R.id.ViewCustomerSignature, v -> startActivity(new Intent(this, SignatureCustomerActivity.class)
                .putExtra("CustomerID", customer.getId()).putExtra("IMEI", customer.getImei_slot())
                .putExtra("SignatureFlag", flag(customer.getSignature_pic())).putExtra("SignaturePath", customer.getSignature_pic())
                .putExtra("BeforeInactive", false).putExtra("app_type", customer.getApp_type())
                .putExtra("status", customer.getStatus())));
        onClick(R.id.WhatsApp, v -> external(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + customer.getMobile()))
                .setPackage("com.whatsapp"), R.string.WhatsappNotInstalled));
        onClick(R.id.map_location, v -> external(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + device.getLocation_lat() + "," + device.getLocation_lng()
                + "(" + getString(R.string.deviceLocation) + ")")), R.string.InstallMap));
        onClick(R.id.map_route, v -> external(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + device.getLocation_lat() + "," + device.getLocation_lng())),
                R.string.InstallMap));
    }

    private void onClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    private void onLongClick(int id, int title, String command) {
        findViewById(id).setOnLongClickListener(v -> {
            offline(title, command);
            return true;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the record held in customer; the device is the first of its list. */
    private void bind() {
        device = customer.getData().get(0);
        text(R.id.FullName, R.string.Fullname, customer.getFullname());
        text(R.id.Mobile, R.string.Mobile, customer.getMobile());
        text(R.id.Email, R.string.Email, customer.getEmail());
        text(R.id.Brand, R.string.Brand, device.getBrand());
        text(R.id.Manufacturer, R.string.Manufacturer, device.getManufacturer());
        text(R.id.Model, R.string.Model, device.getModel());
        text(R.id.ImeiSlot1, R.string.ImeiSlot1, device.getImei_slot1());
        text(R.id.ImeiSlot2, R.string.ImeiSlot2, device.getImei_slot2());
        text(R.id.lastsync_time, R.string.lastsync, customer.getLast_policy_sync_time());
        text(R.id.SimInfo, R.string.SimInfo, join(device.getSim_number1(), device.getSim_provider1()) + "  " + join(device.getSim_number2(), device.getSim_provider2()));
        text(R.id.SimDate, R.string.SimDate, device.getSim_date());
        text(R.id.Location, R.string.Location, join(device.getLocation_lat(), device.getLocation_lng()));
        text(R.id.LocationDate, R.string.LocationDate, device.getLocation_date());
        text(R.id.Pin, R.string.Pin, device.getPin());
        text(R.id.LiveLockStatus, R.string.DeviceStatus, getString("1".equals(device.getLock_status()) ? R.string.Locked : R.string.Unlocked));
        text(R.id.CameraLockStatus, R.string.CameraLockStatusTitle, onOff(device.getCamera_status()));
        text(R.id.AppLockStatus, R.string.AppLockStatusTitle, onOff(device.getApp_lock()));
        // the outgoing-call buttons show the call lock's state: the one that would change nothing is disabled
        findViewById(R.id.yes).setEnabled(!"1".equals(device.getCall_status()));
        findViewById(R.id.NO_btn).setEnabled("1".equals(device.getCall_status()));
        text(R.id.OTGStatus, R.string.OTGStatus, getString("1".equals(device.getDebug_status()) ? R.string.Enable : R.string.Disable));
        text(R.id.TrackingStatus, R.string.TrackingStatus, onOff(device.getTrack()));
        text(R.id.tvSimTrackingStatus, R.string.sim_tracking, onOff(device.getSimTrack()));
        text(R.id.LostModeStatus, R.string.lostModeStatus, onOff(device.getLost_mode()));
        text(R.id.WallpaperStatus, R.string.WallpaperStatusTitle, onOff(device.getWallpaper_status()));
        text(R.id.Code, R.string.AntiTheftCode, customer.getAnti_theft_code());
        findViewById(R.id.cvAppleEmail).setVisibility(customer.getApp_type().equals("2") ? View.VISIBLE : View.GONE);
        text(R.id.AppleId, R.string.apple_id, customer.getApple_email());
        text(R.id.AppleMobile, R.string.apple_mobile_, customer.getApple_mobile());
        text(R.id.AppleIdPassword, R.string.apple_id_password, customer.getApple_password());
    }

    private void text(int id, int label, String value) {
        ((TextView) findViewById(id)).setText(getString(label) + ": " + (value == null ? "" : value));
    }

    private static String join(String a, String b) {
        return (a == null ? "" : a) + (b == null || b.isEmpty() ? "" : ", " + b);
    }

    private String onOff(String status) {
        return getString("1".equals(status) ? R.string.ON : R.string.OFF);
    }

    /** Reloads the record with getCustomerProfile; pull to refresh and every finished command call it. */
    private void loadProfile() {
        Message.setText(getString(R.string.PleaseWaitGettingCustomerDetails));
        progressLayout.setVisibility(View.VISIBLE);
        Call<CustomerPost> call = RetrofitClient.getPostService().getCustomerProfile("", AccountID, AuthToken, MPIN, customer.getId(), "be2cb91913f1e8");
        call.enqueue(new Callback<CustomerPost>() {
            @Override
            public void onResponse(@NonNull Call<CustomerPost> call, @NonNull Response<CustomerPost> response) {
                progressLayout.setVisibility(View.GONE);
                SwipeRefresh.setRefreshing(false);
                try {
                    if (response.isSuccessful()) {
                        CustomerPost profile = response.body();
                        if (profile.getResponse() != null && profile.getResponse().equalsIgnoreCase("success")
                                && profile.getData() != null && profile.getData().size() > 0 && profile.getData().get(0).getData().size() > 0) {
                            customer = profile.getData().get(0);
                            bind();
                        } else {
                            Toast.makeText(CustomerDetailsActivity.this, profile.getMessage() != null ? profile.getMessage() : getString(R.string.CustomerProfileNotLoaded), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(CustomerDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CustomerDetailsActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerPost> call, @NonNull Throwable t) {
                progressLayout.setVisibility(View.GONE);
                SwipeRefresh.setRefreshing(false);
                Toast.makeText(CustomerDetailsActivity.this, getString(R.string.CustomerProfileNotLoaded), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The request of a device command by its endpoint name; value is the status, command or PIN the command takes. */
    private Call<CommonPost> command(String name, String value) {
        RetrofitClient.PostService service = RetrofitClient.getPostService();
        String D_id = device.getId(), key = "be2cb91913f1e8";
        switch (name) {
            case "devicelock": return service.devicelock("", AccountID, AuthToken, MPIN, D_id, key);
            case "deviceunlock": return service.deviceunlock("", AccountID, AuthToken, MPIN, D_id, key);
            case "devicedeactive": return service.devicedeactive("", AccountID, AuthToken, MPIN, D_id, key);
            case "device_reboot": return service.device_reboot("", AccountID, AuthToken, MPIN, D_id, key);
            case "change_device_pin": return service.change_device_pin("", AccountID, AuthToken, MPIN, D_id, value, key);
            case "request_location": return service.request_location("", AccountID, MPIN, D_id, AuthToken, key);
            case "request_siminfo": return service.request_siminfo("", AccountID, MPIN, D_id, key);
            case "request_tracking": return service.request_tracking("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "request_lost_mode": return service.request_lost_mode("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "request_debugging": return service.request_debugging("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "request_cameralock": return service.request_cameralock("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "request_sim_tracking": return service.request_sim_tracking("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "request_sim_offline_tracking": return service.request_sim_offline_tracking("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "offline_command_log": return service.offline_command_log("", AccountID, MPIN, D_id, value, AuthToken, key);
            case "request_applock": return service.request_applock("", AccountID, MPIN, D_id, key);
            case "request_appunlock": return service.request_appunlock("", AccountID, MPIN, D_id, key);
            case "request_outgoingcalllock": return service.request_outgoingcalllock("", AccountID, MPIN, D_id, key);
            case "request_outgoingcallunlock": return service.request_outgoingcallunlock("", AccountID, MPIN, D_id, key);
            case "set_Wallpaper_alert": return service.set_Wallpaper_alert("", AccountID, MPIN, D_id, key);
            case "remove_Wallpaper_alert": return service.remove_Wallpaper_alert("", AccountID, MPIN, D_id, key);
            case "remove_Wallpaper_policy": return service.remove_Wallpaper_policy("", AccountID, MPIN, D_id, key);
            case "send_emialert": return service.send_emialert("", AccountID, MPIN, D_id, value, key);
            case "update_anti_theft_code_status": return service.update_anti_theft_code_status("", AccountID, AuthToken, MPIN, customer.getId(), key);
            case "unclaim": return service.unclaim("", AccountID, AuthToken, MPIN, customer.getImei_slot(), D_id, device.getLocation_lat(), device.getLocation_lng(), key);
            default: return service.unclaim_apple("", AccountID, AuthToken, MPIN, customer.getImei_slot(), D_id, device.getLocation_lat(), device.getLocation_lng(), key);
        }
    }

    private void confirm(int title, int wait, String name, String value) {
        new AlertDialog.Builder(this)
                .setTitle(getString(title))
                .setPositiveButton(getString(R.string.Yes), (dialog, which) -> run(wait, command(name, value),
                        name.matches("device(un)?lock|devicedeactive|unclaim.*")))
                .setNegativeButton(getString(R.string.No), null)
                .show();
    }

    /**
     * Sends a command with its please-wait message, shows the server's message and reloads the details on success.
     * refresh marks the dashboard's counts stale (lock, unlock, deactivate, unclaim): MainActivity.onResume reloads them.
     */
    private <T> void run(int wait, Call<T> call, boolean refresh) {
        if (!CommonUtil.isOnline(this)) {
            Toast.makeText(this, R.string.NoInternet, Toast.LENGTH_LONG).show();
            return;
        }
        pDialog = new ProgressDialog(this);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(wait));
        pDialog.show();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                pDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        T body = response.body();
                        String result = body instanceof CommonPost ? ((CommonPost) body).getResponse() : ((CustomerPost) body).getResponse();
                        String message = body instanceof CommonPost ? ((CommonPost) body).getMessage() : ((CustomerPost) body).getMessage();
                        if (result != null) {
                            Toast.makeText(CustomerDetailsActivity.this, message, Toast.LENGTH_LONG).show();
                            if (result.equalsIgnoreCase("success")) {
                                if (refresh) {
                                    SharedPrefs.setABoolean(getApplicationContext(), "Refresh", true);
                                }
                                loadProfile();
                            }
                        } else {
                            Toast.makeText(CustomerDetailsActivity.this, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(CustomerDetailsActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CustomerDetailsActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                pDialog.dismiss();
                Toast.makeText(CustomerDetailsActivity.this, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Asks for the device's new screen PIN; an empty one is refused. */
    private void screenLock() {
        EditText pin = new EditText(this);
        pin.setId(R.id.Pin);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER);
        pin.setHint(getString(R.string.PinScreenLock));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ScreenLockTitle))
                .setView(pin)
                .setPositiveButton(getString(R.string.ScreenLock), null)
                .setNegativeButton(getString(R.string.Cancel), null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (pin.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.PinRequired, Toast.LENGTH_LONG).show();
                return;
            }
            dialog.dismiss();
            run(R.string.PleaseWaitSettingPin, command("change_device_pin", pin.getText().toString().trim()), false);
        });
    }

    /** EMI alert with an optional amount, in the dialog of the EMI due list. */
    private void emiAlert() {
        View view = getLayoutInflater().inflate(R.layout.dialog_remark, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.EMIDueAlertTitle)).setView(view).create();
        TextView amount = view.findViewById(R.id.editText_emiAmount);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_save).setOnClickListener(v -> {
            dialog.dismiss();
            run(R.string.PleaseWaitEMIAlert, command("send_emialert", amount.getText().toString()), false);
        });
        dialog.show();
    }

    /** Applies the penalty amount and remark typed on the screen to the customer's EMIs. */
    private void penalty() {
        EditText charge = findViewById(R.id.penaltycharge), remark = findViewById(R.id.remark);
        if (charge.getText().toString().trim().isEmpty()) {
            charge.setError(getString(R.string.Penaltycharge));
            return;
        }
        run(R.string.PleaseWaitUpdatingCustomerEmiDetails, RetrofitClient.getPostService().getapplyPenaltyChargestoEmi("", AccountID, MPIN, customer.getId(),
                charge.getText().toString().trim(), remark.getText().toString().trim(), "be2cb91913f1e8"), false);
    }

    /** Copies or shares the anti-theft code, once it is installed. */
    private void antiTheft(boolean share) {
        String code = customer.getAnti_theft_code();
        if (!"1".equals(customer.getAnti_theft_status()) || code == null || code.isEmpty()) {
            Toast.makeText(this, R.string.InstallButtonFirst, Toast.LENGTH_LONG).show();
        } else if (share) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.AntiTheftShareTitle_1) + " " + code + " " + getString(R.string.AntiTheftShareTitle_2));
            startActivity(Intent.createChooser(intent, getString(R.string.ShareVia)));
        } else {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(getString(R.string.AntiTheftCode), code));
            Toast.makeText(this, R.string.Success, Toast.LENGTH_LONG).show();
        }
    }

    /** Sends command by text message to the SIM number the retailer picks, then logs it with offline_command_log. */
    private void offline(int title, String command) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 1);
            return;
        }
        ArrayList<String> numbers = new ArrayList<>();
        for (String number : new String[]{device.getSim_number1(), device.getSim_number2()}) {
            if (number != null && !number.isEmpty()) numbers.add(number);
        }
        if (numbers.isEmpty()) {
            Toast.makeText(this, R.string.NoDefaultSim, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(title))
                .setItems(numbers.toArray(new String[0]), (dialog, which) -> {
                    SmsManager.getDefault().sendTextMessage(numbers.get(which), null, command, null, null);
                    run(R.string.PleaseWaitSendingSMS, command("offline_command_log", command), false);
                })
                .show();
    }

    /** 2 when a picture is stored and 1 when not, as CustomerAdapter sends it; null, empty and "null" are none. */
    private static int flag(String path) {
        return path != null && !path.equalsIgnoreCase("null") && !path.isEmpty() ? 2 : 1;
    }

    /** Starts an app outside this one, or tells which app to install. */
    private void external(Intent intent, int missing) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, missing, Toast.LENGTH_LONG).show();
        }
    }
}
