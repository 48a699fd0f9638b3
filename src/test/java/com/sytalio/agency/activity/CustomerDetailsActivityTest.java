/*
 * Drives the customer details screen and the Apple ID screen under Robolectric against the stub
 * backend inherited from AppTest, then checks the backend's records and the screen's labels.
 * open() signs in and fetches the customer through the same profile call the list screens use,
 * then passes it as the serializable extra "CustomerDetails" to the activity being built. Most
 * device commands go through command(): it clicks a button, confirms the dialog, waits for the
 * server's toast and then waits for the progress layout to hide, so that labels are read only
 * after the details have reloaded. The shared "Refresh" preference is read to tell whether a
 * command marked the dashboard as stale.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.stub.Backend;
import com.sytalio.agency.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The customer details screen: device commands, offline commands, links; and the Apple ID screen. */
public class CustomerDetailsActivityTest extends AppTest {

    /**
     * Robolectric's application, used to build intents, grant permissions and reach shared
     * preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The customer as the list screens pass it on. */
    private CustomerResult customer(String id) throws Exception {
        // Calls the profile endpoint with Backend.ACCOUNT_ID, "token-1", "1234" and the given id,
        // runs it synchronously and takes the first entry of the data list, so an empty body or
        // list ends the test with an exception.
        return RetrofitClient.getPostService().getCustomerProfile("", Backend.ACCOUNT_ID, "token-1", "1234", id, "").execute().body().getData().get(0);
    }

    /**
     * Generic over the activity type so that CustomerDetailsActivity and AddAppleIdActivity share
     * it; setup() takes the screen through create, start and resume, so its views are live when it
     * is returned.
     */
    private <T extends Activity> T open(Class<T> type, String customerId) throws Exception {
        signIn();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CustomerDetails", customer(customerId));
        return Robolectric.buildActivity(type, new Intent(app, type).putExtras(bundle)).setup().get();
    }

    /**
     * The latest dialog shown anywhere, cast to the appcompat AlertDialog; a dialog of another
     * class would fail the cast.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the button, confirms, and waits for the server's message and the reloaded details. */
    private static void command(CustomerDetailsActivity activity, int button, String message) {
        // Clearing earlier toasts keeps a message from a previous command with the same text from
        // satisfying the wait below.
        ShadowToast.reset();
        click(activity, button);
        // performClick returns true only when a click listener is attached, so this also proves
        // that the confirm button has a handler.
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitForToast(message);
        // The progress layout hides once the reload of the details has finished, so later label
        // checks see the refreshed values.
        waitFor(() -> activity.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void togglePairsChangeTheDeviceAndLockMarksTheDashboardStale() throws Exception {
        // Customer 101 owns device 201 in the stub backend, which is why the device record is read
        // under "201".
        CustomerDetailsActivity activity = open(CustomerDetailsActivity.class, "101");
        command(activity, R.id.CameraLock, "Camera setting updated");
        assertEquals("1", backend.device("201").get("camera_status"));
        assertEquals(string(R.string.CameraLockStatusTitle) + ": " + string(R.string.ON), text(activity, R.id.CameraLockStatus));
        command(activity, R.id.CameraUnlock, "Camera setting updated");
        assertEquals("0", backend.device("201").get("camera_status"));
        // Camera toggles leave the "Refresh" flag unset; only the lock command below sets it, and
        // it stays set for the rest of the test.
        assertFalse(SharedPrefs.isBooleanSet(app, "Refresh"));

        command(activity, R.id.Lock, "Device locked successfully");
        assertEquals(string(R.string.DeviceStatus) + ": " + string(R.string.Locked), text(activity, R.id.LiveLockStatus));
        assertTrue(SharedPrefs.isBooleanSet(app, "Refresh"));
        command(activity, R.id.btnSimTrackingOn, "SIM tracking updated");
        assertEquals("1", backend.device("201").get("sim_track"));
    }

    @Test
    public void oneShotCommandsAnswerFromTheDevice() throws Exception {
        CustomerDetailsActivity activity = open(CustomerDetailsActivity.class, "101");
        // One-shot commands change no stored state, so only the server's answer, shown as a toast,
        // is checked.
        command(activity, R.id.Reboot, "Reboot command sent to the device");
        command(activity, R.id.FetchLocation, "Location: 18.5204, 73.8567 at 2026-12-01 10:00:00");
    }

    @Test
    public void screenPinIsRequiredThenSent() throws Exception {
        CustomerDetailsActivity activity = open(CustomerDetailsActivity.class, "101");
        click(activity, R.id.ScreenLock);
        // Confirming before a PIN is typed only shows PinRequired; the same dialog object is then
        // filled in with "4321" and confirmed again.
        AlertDialog pin = dialog();
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.PinRequired);
        ((EditText) pin.findViewById(R.id.Pin)).setText("4321");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Screen lock PIN sent to the device");
        assertEquals("4321", backend.device("201").get("pin"));
    }

    @Test
    public void antiTheftCodeIsCopiedOnlyOnceInstalledAndPenaltiesAreStored() throws Exception {
        CustomerDetailsActivity activity = open(CustomerDetailsActivity.class, "101");
        // Tapping the code label before the anti-theft app is installed shows InstallButtonFirst
        // instead of copying anything.
        click(activity, R.id.Code);
        waitForToast(R.string.InstallButtonFirst);
        command(activity, R.id.install, "Anti-theft installed");
        // The code is read back from the backend after the install, and the label must show
        // "AntiTheftCode: " followed by exactly that code.
        String code = backend.customer("101").get("anti_theft_code");
        assertEquals(string(R.string.AntiTheftCode) + ": " + code, text(activity, R.id.Code));
        click(activity, R.id.Code);
        // The second tap copies the bare code, without the label's title, into the first item of
        // the primary clip.
        assertEquals(code, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        ((EditText) activity.findViewById(R.id.penaltycharge)).setText("250");
        ((EditText) activity.findViewById(R.id.remark)).setText("late");
        // The expected penalty record holds every field as a string, "250" included, and is the
        // only entry for the whole test.
        click(activity, R.id.addpenal);
        waitForToast("Penalty charges applied");
        assertEquals(List.of(Map.of("customer_id", "101", "penalty_charges", "250", "remark", "late")), backend.penalties());
    }

    @Test
    public void deactivateAndUnclaimChangeTheCustomersStatus() throws Exception {
        CustomerDetailsActivity deactivated = open(CustomerDetailsActivity.class, "101");
        // Deactivation sets the customer's status to "2".
        command(deactivated, R.id.Deactivated, "Device deactivated successfully");
        assertEquals("2", backend.customer("101").get("status"));

        // Customer 102 with device 202 is unclaimed: the customer's status becomes "3", the device
        // keeps the latitude "18.5204" and the dashboard is marked stale.
        CustomerDetailsActivity android = open(CustomerDetailsActivity.class, "102");
        command(android, R.id.UnclaimedDevice, "Device unclaimed successfully");
        assertEquals("3", backend.customer("102").get("status"));
        assertEquals("18.5204", backend.device("202").get("unclaim_lat"));
        assertTrue(SharedPrefs.isBooleanSet(app, "Refresh"));

        // For customer 103, the iPhone customer, the unclaimed status "3" lands on device record
        // 203 rather than on the customer.
        CustomerDetailsActivity iphone = open(CustomerDetailsActivity.class, "103");
        command(iphone, R.id.UnclaimedDevice, "Device unclaimed successfully");
        assertEquals("3", backend.device("203").get("status"));
    }

    @Test
    public void offlineCommandIsTextedToTheChosenSimAndLogged() throws Exception {
        // The SMS permission is granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        CustomerDetailsActivity activity = open(CustomerDetailsActivity.class, "101");
        click(activity, R.id.OfflineLock);
        // Item 0 of the SIM chooser is picked; the text "LOCK" then goes to "9123410101" through
        // the default SmsManager, whose shadow records the last message.
        dialog().getListView().performItemClick(null, 0, 0);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9123410101", sms.getDestinationAddress());
        assertEquals("LOCK", sms.getText());
        waitForToast("Offline command logged");
        // After sending, the command is also logged on the server against device 201.
        assertEquals(List.of(Map.of("device_id", "201", "command", "LOCK")), backend.offlineCommands());
    }

    @Test
    public void linksOpenTheCustomersScreensAndTellWhenAnAppIsMissing() throws Exception {
        CustomerDetailsActivity activity = open(CustomerDetailsActivity.class, "101");
        click(activity, R.id.ViewEMIDetails);
        Intent emi = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmiDetailsActivity.class.getName(), emi.getComponent().getClassName());
        // The EMI screen gets the customer's id as the string extra "CustomerID".
        assertEquals("101", emi.getStringExtra("CustomerID"));
        // customer 101 has neither documents nor a signature: both screens open to take them
        click(activity, R.id.ViewCustomerAadhaarCard);
        Intent documents = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, documents.getIntExtra("AadhaarFlag", 0));
        // Building the target screens from the captured intents checks that they start with those
        // extras.
        Robolectric.buildActivity(DocumentsActivity.class, documents).setup();
        click(activity, R.id.ViewCustomerSignature);
        Intent signature = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureCustomerActivity.class.getName(), signature.getComponent().getClassName());
        assertEquals(1, signature.getIntExtra("SignatureFlag", 0));
        Robolectric.buildActivity(SignatureCustomerActivity.class, signature).setup();

        // With activity checking on, Robolectric makes startActivity throw for an intent that no
        // installed app resolves, so the WhatsApp link ends in the WhatsappNotInstalled toast.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.WhatsApp);
        waitForToast(R.string.WhatsappNotInstalled);
    }

    @Test
    public void appleIdIsCheckedThenSavedAndTheScreenCloses() throws Exception {
        // The Apple ID screen is opened for customer 103, the iPhone customer.
        AddAppleIdActivity activity = open(AddAppleIdActivity.class, "103");
        ((EditText) activity.findViewById(R.id.etAppleId)).setText("rahul.apple");
        ((EditText) activity.findViewById(R.id.etMobile)).setText("9123456782");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("pass1234");
        click(activity, R.id.Submit);
        // "rahul.apple" has no "@", so it is refused with EnterValidEmailAddress and nothing is
        // saved.
        waitForToast(R.string.EnterValidEmailAddress);
        ((EditText) activity.findViewById(R.id.etAppleId)).setText("rahul@icloud.example");
        click(activity, R.id.Submit);
        // A valid address is saved and the screen finishes itself; apple_email on customer 103
        // then holds it.
        waitFor(activity::isFinishing);
        assertEquals("rahul@icloud.example", backend.customer("103").get("apple_email"));
    }
}
