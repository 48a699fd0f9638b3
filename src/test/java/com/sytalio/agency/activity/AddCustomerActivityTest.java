/*
 * Drives AddCustomerActivity through Robolectric against the test backend, which is reset before
 * each test and keeps every record made within one. Each test signs in, builds the screen from an
 * intent, types, clicks Submit, then waits for a toast or the next started screen. It checks that
 * intent's extras and the customer the backend stored. The edit test reaches the form through the
 * customer list and hands its result back.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Adding a customer in each mode, editing one, the form's checks and the scanned values. */
public class AddCustomerActivityTest extends AppTest {

    /**
     * setup runs the screen through create, start and resume, so its fields and listeners are live
     * when this returns.
     */
    private static AddCustomerActivity open(Intent intent) {
        return Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
    }

    private static Intent add(String appType) {
        return new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class).putExtra("app_type", appType);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void fill(Activity activity, String name, String imei1, String imei2) {
        type(activity, R.id.Fullname, name);
        type(activity, R.id.Mobile, "9000000001");
        type(activity, R.id.Productname, "Vivo Y21");
        type(activity, R.id.ScanIMEI1, imei1);
        type(activity, R.id.ScanIMEI2, imei2);
    }

    @Test
    public void addsCustomerInEachMode() {
        signIn();
        // App types 0 and 1 share one path: the serial field is hidden, and a new customer opens
        // GenerateCodeActivity with the type passed on.
        for (String appType : new String[]{"0", "1"}) {
            AddCustomerActivity add = open(add(appType));
            assertEquals(View.GONE, add.findViewById(R.id.SerialNumberLayout).getVisibility());
            // Appending the type keeps each pass's name and IMEIs distinct, e.g. 860000000000000
            // then 860000000000001, so the backend does not refuse the second pass as a repeat.
            fill(add, "Customer " + appType, "86000000000000" + appType, "86100000000000" + appType);
            click(add, R.id.Submit);
            Intent next = waitForStarted(add);
            assertEquals(GenerateCodeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(appType, next.getStringExtra("app_type"));
            // The CustomerID extra must name a record the backend actually holds, created with
            // status 0 and the mode's app type.
            Map<String, String> customer = backend.customer(next.getStringExtra("CustomerID"));
            assertEquals("Customer " + appType, customer.get("fullname"));
            assertEquals("0", customer.get("status"));
            assertEquals(appType, customer.get("app_type"));
            assertTrue(add.isFinishing());
        }

        // Type 2 shows the serial number field and, unlike the other types, will not submit
        // without it.
        AddCustomerActivity iphone = open(add("2"));
        assertEquals(View.VISIBLE, iphone.findViewById(R.id.SerialNumberLayout).getVisibility());
        fill(iphone, "Apple Customer", "35000000000001", "35000000000002");
        click(iphone, R.id.Submit);
        waitForToast(R.string.EnterSerialNumber);
        type(iphone, R.id.SerialNumber, "F2LXNEW1");
        click(iphone, R.id.Submit);
        Intent next = waitForStarted(iphone);
        assertEquals(UpdateCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Flag", false));
        assertEquals("0", next.getStringExtra("status"));
        assertEquals("F2LXNEW1", backend.customer(next.getStringExtra("CustomerID")).get("serial_number"));

        // the same IMEI again is refused by the server and the form stays open
        AddCustomerActivity again = open(add("0"));
        // IMEI 1 repeats that of the type 2 customer created above; the backend keeps records
        // until the next test's reset.
        fill(again, "Someone Else", "35000000000001", "35000000000009");
        click(again, R.id.Submit);
        waitForToast("IMEI number already registered");
        assertEquals(View.VISIBLE, again.findViewById(R.id.Submit).getVisibility());
    }

    @Test
    public void checksRunInOrder() {
        signIn();
        AddCustomerActivity add = open(add("0"));
        // Each row is checked before it is typed. Submit is pressed with that field still empty or
        // wrong, the row's message must appear, and only then is its text entered. Mobile 98765
        // has five digits, so the next press asks for a correct number. IMEI 2 first gets IMEI 1
        // padded with spaces, which must still draw IMEINumberDifferent.
        Object[][] steps = {
                {R.id.Fullname, "Asha Rao", string(R.string.EnterFullName)},
                {R.id.Mobile, "98765", string(R.string.EnterMobileNumber)},
                {R.id.Mobile, "9876543219", string(R.string.EnterCorrectMobileNumber)},
                {R.id.Productname, "Oppo A17", "Please Enter product name"},
                {R.id.ScanIMEI1, "861111111111111", string(R.string.ScanIMEINumberBarcode)},
                {R.id.ScanIMEI2, " 861111111111111 ", string(R.string.ScanIMEINumberBarcode)},
                {R.id.ScanIMEI2, "862222222222222", string(R.string.IMEINumberDifferent)},
        };
        for (Object[] step : steps) {
            // The two IMEI rows share one message; without clearing the last toast, the second
            // wait would match the first toast at once.
            ShadowToast.reset();
            click(add, R.id.Submit);
            waitForToast((String) step[2]);
            type(add, (Integer) step[0], (String) step[1]);
        }
        click(add, R.id.Submit);
        assertEquals(GenerateCodeActivity.class.getName(), waitForStarted(add).getComponent().getClassName());
    }

    @Test
    public void editsCustomerFromItsRow() {
        signIn();
        // The list's edit icon starts the form for a result. Robolectric records that request
        // instead of launching it, so the test builds the form from the recorded intent.
        CustomerListActivity list = CustomerListActivityTest.openList(CustomerListActivityTest.listIntent());
        CustomerListActivityTest.row(list, "Rahul Verma").findViewById(R.id.IMEIEdit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();

        AddCustomerActivity edit = open(request.intent);
        assertEquals(string(R.string.edit_customer), edit.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.radioGroup).getVisibility());
        assertEquals("F2LX103ABC", ((TextView) edit.findViewById(R.id.SerialNumber)).getText().toString());
        type(edit, R.id.ScanIMEI2, "356789012345699");
        click(edit, R.id.Submit);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("356789012345699", backend.customer("103").get("imei_slot2"));
        assertEquals("356789012345699", backend.device("203").get("imei_slot2"));

        // Handing the result back makes the list reload. The count staying at 3 shows the edit
        // changed a customer rather than adding one.
        shadowOf(list).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        CustomerListActivityTest.waitLoaded(list);
        assertEquals("Total : 3", ((TextView) list.findViewById(R.id.total_count)).getText().toString());
    }

    @Test
    public void scannedTextGoesIntoItsField() {
        signIn();
        AddCustomerActivity add = open(add("2"));
        click(add, R.id.Scan);
        // Without camera permission the first press only asks for it; the denial must not trigger
        // a second request.
        denyLastRequest(add);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        int[][] scans = {{R.id.Scan, R.id.ScanIMEI1, 10}, {R.id.Scan2, R.id.ScanIMEI2, 11}, {R.id.Scan3, R.id.SerialNumber, 12}};
        for (int[] scan : scans) {
            type(add, scan[1], "typed");
            click(add, scan[0]);
            ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
            assertEquals(ScanEmiActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(scan[2], started.requestCode);
            // A cancelled scan leaves the typed text alone. A successful one replaces it with the
            // IMEI extra, which the serial number field uses too.
            shadowOf(add).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            assertEquals("typed", ((TextView) add.findViewById(scan[1])).getText().toString());

            click(add, scan[0]);
            started = shadowOf(add).getNextStartedActivityForResult();
            shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("IMEI", "SCAN" + scan[2]));
            assertEquals("SCAN" + scan[2], ((TextView) add.findViewById(scan[1])).getText().toString());
        }
    }
}
