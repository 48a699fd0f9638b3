/*
 * Drives the customer list screen under Robolectric: paging by scroll, the dashboard presets
 * passed as intent extras, the filter sheet, local and server search, swipe refresh, the Apple
 * sync and status check, and each row's links. Helpers lay the RecyclerView out by hand so its
 * rows exist as views, then read names and the total label from them; they are static and
 * package-visible, so other tests in the package can call them. A load is judged finished when the
 * progress layout is gone, and every step that triggers a server call waits on that or on a toast
 * before asserting.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.Adapter.CustomerAdapter;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.api.customer.CustomerResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The customer list: pages, dashboard presets, filters, search, sync, Apple status and each row's links. */
public class CustomerListActivityTest extends AppTest {

    /**
     * setup() shows the screen, then the call blocks until the first load hides the progress
     * layout.
     */
    static CustomerListActivity openList(Intent intent) {
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, intent).setup().get();
        waitLoaded(list);
        return list;
    }

    static Intent listIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class);
    }

    static void waitLoaded(Activity list) {
        waitFor(() -> list.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    }

    /** Lays the rows out (all of them) and returns their views. */
    static List<View> rows(Activity list) {
        // A RecyclerView creates child views only in a layout pass; 480 by 20000 pixels is tall
        // enough for the row counts used here, so every row gets a child.
        RecyclerView rv = list.findViewById(R.id.CustomerRV);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    static View row(Activity list, String name) {
        for (View row : rows(list)) {
            // The first row whose FullName matches exactly wins; a missing name fails with an
            // AssertionError.
            if (name.equals(text(row, R.id.FullName))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Names in on-screen order joined by commas, so an empty list gives an empty string.
     */
    static String names(Activity list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(text(row, R.id.FullName));
        return String.join(",", names);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String total(Activity list) {
        return text(list.getWindow().getDecorView(), R.id.total_count);
    }

    /**
     * The selection listener is not told of setSelection until the spinner has been laid out and
     * the main looper has run the posted callback, hence the layout and the idle.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 480, 100);
        ShadowLooper.idleMainLooper();
    }

    /** A user's drag that ends with the last row on screen. */
    static void scrollToEnd(Activity list) {
        RecyclerView rv = list.findViewById(R.id.CustomerRV);
        // Laying the rows out first puts the last row on screen, which the list's scroll listener
        // checks before asking for the next page.
        rows(list);
        // The RecyclerView's private listener list is read so each listener receives a drag start
        // and a 200-pixel downward scroll, as a user's swipe would deliver.
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(rv, "mScrollListeners");
        for (RecyclerView.OnScrollListener l : listeners) {
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_DRAGGING);
            l.onScrolled(rv, 0, 200);
        }
    }

    @Test
    public void pagesThroughCustomersAndPresetsPickTheirList() {
        signIn();
        // The three customers present without seeding plus nine more make twelve: the first page
        // shows 10 and the scroll fetches the remaining 2.
        backend.seedCustomers(9);
        CustomerListActivity list = openList(listIntent());
        assertEquals("Total : 10", total(list));
        scrollToEnd(list);
        waitFor(() -> total(list).equals("Total : 12"));
        assertEquals(12, rows(list).size());
        scrollToEnd(list); // the last page carried an empty page_no: nothing more is asked for
        ShadowLooper.idleMainLooper();
        assertEquals("Total : 12", total(list));

        // The "index" preset 0 lists only the inactive customer and hides the status spinner;
        // "lockindex" 1 lists only the locked one; "appleIndex" 1 lists none and shows the empty
        // view.
        CustomerListActivity inactive = openList(listIntent().putExtra("index", 0));
        assertEquals("Rahul Verma", names(inactive));
        assertEquals(View.GONE, inactive.findViewById(R.id.spinnerFL).getVisibility());
        assertEquals("Priya Patel", names(openList(listIntent().putExtra("lockindex", 1))));
        CustomerListActivity removed = openList(listIntent().putExtra("appleIndex", 1));
        assertEquals("", names(removed));
        assertEquals(View.VISIBLE, removed.findViewById(R.id.NoCustomerList).getVisibility());
    }

    @Test
    public void financerFilterHoldsForLaterPages() {
        signIn();
        backend.seedCustomers(20); // 13 customers with the first financer, 10 with the second
        CustomerListActivity list = openList(listIntent());
        // The sheet's spinner is filled from financerResults, so the test waits for that field
        // before opening the filter menu.
        waitFor(() -> ReflectionHelpers.getField(list, "financerResults") != null);
        shadowOf(list).clickMenuItem(R.id.menu_filter);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Position 0 is the first financer: 13 customers, of which the first page shows 10 and the
        // next page the other 3, so the filter must be kept for the second request.
        select(sheet.findViewById(R.id.spinnerFL), 0);
        assertTrue(sheet.findViewById(R.id.apply).performClick());
        waitLoaded(list);
        assertEquals("Total : 10", total(list));
        scrollToEnd(list);
        waitLoaded(list);
        assertEquals("Total : 13", total(list));
    }

    @Test
    public void searchFiltersAndRefresh() {
        signIn();
        CustomerListActivity list = openList(listIntent());
        EditText search = list.findViewById(R.id.SearchTxt);

        click(list, R.id.Search);
        // An empty search box only shows a toast.
        waitForToast(R.string.PleaseEnterCustomerAnyDetails);
        // Typing narrows the loaded rows at once, without a server call, which is why no wait
        // precedes the check.
        search.setText("pri");
        assertEquals("Priya Patel", names(list));
        // A mobile number goes to the server through the Search button and finds one customer.
        search.setText("9123456782");
        click(list, R.id.Search);
        waitLoaded(list);
        assertEquals("Rahul Verma", names(list));
        assertEquals("Total : 1", total(list));

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.findViewById(R.id.SwipeRefresh), "mListener")).onRefresh();
        waitLoaded(list);
        assertEquals("Total : 3", total(list));
        assertEquals("", search.getText().toString());

        // The spinners filter the loaded rows: status "1" keeps two customers, app_type "1" keeps
        // one of them, and status "0" leaves none, which shows the empty view.
        select(list.findViewById(R.id.spinnerFL), 1); // status "1"
        assertEquals("Amit Sharma,Priya Patel", names(list));
        select(list.findViewById(R.id.spinnerAppType), 2); // app_type "1"
        assertEquals("Priya Patel", names(list));
        select(list.findViewById(R.id.spinnerFL), 3); // status "0"
        assertEquals("Total : 0", total(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.NoCustomerList).getVisibility());

        waitFor(() -> ReflectionHelpers.getField(list, "financerResults") != null);
        // Each pass opens the sheet again, since apply closes the current one.
        for (int financer = 1; financer >= 0; financer--) { // "HDB Financial", then "Bajaj Finance"
            shadowOf(list).clickMenuItem(R.id.menu_filter);
            Dialog sheet = ShadowDialog.getLatestDialog();
            select(sheet.findViewById(R.id.spinnerFL), financer);
            assertTrue(sheet.findViewById(R.id.apply).performClick());
            waitLoaded(list);
            // For the second financer the expected label is the bare "0", unlike the "Total : n"
            // form after the first financer's reload.
            assertEquals(financer == 1 ? "0" : "Total : 3", total(list)); // all seeded customers have the first
        }
    }

    @Test
    public void syncAndAppleStatusCheck() {
        signIn();
        CustomerListActivity list = openList(listIntent());
        View iphone = row(list, "Rahul Verma");
        // Only the iPhone row shows the Apple status button.
        assertEquals(View.VISIBLE, iphone.findViewById(R.id.CheckAppleStatus).getVisibility());
        assertEquals(View.GONE, row(list, "Amit Sharma").findViewById(R.id.CheckAppleStatus).getVisibility());
        iphone.findViewById(R.id.CheckAppleStatus).performClick();
        waitForToast("Device not enrolled yet");

        shadowOf(list).clickMenuItem(R.id.menu_sync);
        // The sync's toast reports 0 devices, and the list reloads straight after it.
        waitFor(() -> ShadowToast.showedToast("0 Apple devices synced")); // the reload's toast follows at once
        waitLoaded(list);

        // the enrolment code is issued for the iPhone, after which the device counts as enrolled
        Robolectric.buildActivity(GenerateCodeActivity.class, new Intent().putExtra("CustomerID", "103").putExtra("app_type", "2")).setup();
        waitForToast("QR code generated successfully");
        row(list, "Rahul Verma").findViewById(R.id.CheckAppleStatus).performClick();
        waitFor(() -> ShadowToast.showedToast("Device enrolled successfully"));
        waitLoaded(list);
        assertEquals(string(R.string.Install), text(row(list, "Rahul Verma"), R.id.PolicyStatusTV));
        assertEquals("1", backend.customer("103").get("status"));
    }

    @Test
    public void rowLinksOpenTheirScreens() {
        signIn();
        CustomerListActivity list = openList(listIntent());
        ShadowActivity shadow = shadowOf(list);
        // Rahul Verma is customer 103 and inactive, so his row offers the edit links and the
        // enrolment dialog.
        View inactive = row(list, "Rahul Verma");
        assertEquals(string(R.string.Inactive), text(inactive, R.id.PolicyStatusTV));
        assertEquals(string(R.string.Locked), text(row(list, "Priya Patel"), R.id.LockStatusTV));
        assertEquals("Redmi Note 12", text(row(list, "Priya Patel"), R.id.Productname2));

        // The IMEI, EMI and signature links start their screens for a result with request codes
        // 10, 11 and 12; the IMEI edit also passes EDIT=true.
        inactive.findViewById(R.id.IMEIEdit).performClick();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(AddCustomerActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(10, edit.requestCode);
        assertTrue(edit.intent.getBooleanExtra("EDIT", false));

        inactive.findViewById(R.id.EmiEdit).performClick();
        ShadowActivity.IntentForResult emi = shadow.getNextStartedActivityForResult();
        assertEquals(UpdateCustomerActivity.class.getName(), emi.intent.getComponent().getClassName());
        assertEquals(11, emi.requestCode);

        inactive.findViewById(R.id.SignatureEdit).performClick();
        ShadowActivity.IntentForResult sign = shadow.getNextStartedActivityForResult();
        assertEquals(SignatureCustomerActivity.class.getName(), sign.intent.getComponent().getClassName());
        assertEquals("103", sign.intent.getStringExtra("CustomerID"));
        assertEquals(12, sign.requestCode);

        inactive.findViewById(R.id.DocumentEdit).performClick();
        Intent documents = shadow.getNextStartedActivity();
        assertEquals(DocumentsActivity.class.getName(), documents.getComponent().getClassName());
        assertEquals(1, documents.getIntExtra("AadhaarFlag", 0));

        // Tapping an inactive row opens the enrolment dialog instead of the details screen.
        inactive.findViewById(R.id.item).performClick();
        AlertDialog enroll = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.EnrollTitle), shadowOf(enroll).getTitle().toString());

        View installed = row(list, "Amit Sharma");
        installed.findViewById(R.id.QRCode).performClick();
        Intent qr = shadow.getNextStartedActivity();
        assertEquals(GenerateCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("101", qr.getStringExtra("CustomerID"));
        // The QR tap sets the static CustomerAdapter.IsQrCode_click; being static it outlives the
        // screen, so the test clears it before the next row tap and for later tests.
        assertTrue(CustomerAdapter.IsQrCode_click);
        CustomerAdapter.IsQrCode_click = false;
        installed.findViewById(R.id.item).performClick();
        assertEquals(CustomerDetailsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        ((List<CustomerResult>) ReflectionHelpers.getField(list, "customerList")).get(0).setData(null); // Amit Sharma
        ShadowAlertDialog.reset();
        installed.findViewById(R.id.item).performClick();
        assertEquals(string(R.string.EnrollTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // a screen that returns Flag=true reloads the list
        shadow.receiveResult(sign.intent, Activity.RESULT_OK, new Intent().putExtra("Flag", true));
        // The progress layout shows as soon as the result arrives, before the reload finishes.
        assertEquals(View.VISIBLE, list.findViewById(R.id.progressLayout).getVisibility());
        waitLoaded(list);
        assertEquals("Total : 3", total(list));
    }
}
