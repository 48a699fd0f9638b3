/*
 * Drives the EMI due list, EMI details, multiple lock/unlock, top-up history and SIM-change
 * screens with Robolectric, asserting on bound rows and on backend records. rows waits until an
 * adapter holds an exact count, then forces measure and layout so view holders exist. row and text
 * read from those holders, and press clicks a button on the newest AppCompat dialog. Several tests
 * change backend state part way through (seeded customers, the down flag, a stored MPIN), so the
 * order of steps inside each test matters.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

/** EMI due list and details, multiple lock/unlock, top-up history and the SIM-change list. */
public class EmiScreensTest extends AppTest {

    /** The list once its first page has arrived, laid out so its rows exist. */
    private static RecyclerView rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // Waiting for an exact count rather than any rows lets a caller wait for a second page (10
        // then 12) or for a reload to refill to the same size.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // RecyclerView creates view holders only during layout, which Robolectric does not run by
        // itself. The tall 10000-pixel height lets every row of these short lists be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not bound, so this
        // throws unless rows has laid the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void press(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void emiDueListShowsDaysLeftAndOpensCustomerOrEnrolPrompt() {
        signIn();
        EmiDueListActivity activity = Robolectric.buildActivity(EmiDueListActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.CustomerRV, 3);
        // The expected date is read back from the backend's first EMI of customer 101, so the test
        // holds whatever date that record carries.
        String due = backend.emi("101", 1).get("emi_date");
        assertEquals(due, text(row(list, 0), R.id.PurchaseDate));
        // Days run from today to the due date via ChronoUnit.DAYS. For example, a due date ten
        // days ahead expects "10 Days Remaining".
        assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(due)) + " Days Remaining",
                text(row(list, 0), R.id.RemainingDate));

        // A click on an active customer's row starts CustomerDetailsActivity with that customer
        // passed as a Serializable extra.
        row(list, 0).findViewById(R.id.item).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", ((CustomerResult) details.getSerializableExtra("CustomerDetails")).getId());

        row(list, 2).findViewById(R.id.item).performClick(); // customer 103 is inactive
        assertEquals(string(R.string.EnrollTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The next page fails while the server is down: the loaded rows stay, and the next scroll loads it. */
    private void failedPageKeepsTheRowsAndLoadsOnRetry(Activity activity, int total) {
        // With the server down the next page request fails. The list must stay visible and the
        // empty view hidden, showing the rows already loaded were not cleared.
        backend.setDown(true);
        CustomerListActivityTest.scrollToEnd(activity);
        // The progress layout going away marks the end of the failed request.
        waitFor(() -> activity.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.CustomerRV).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.NoCustomerList).getVisibility());
        // Restoring the server and scrolling again must fetch the same page, bringing the adapter
        // up to total.
        backend.setDown(false);
        CustomerListActivityTest.scrollToEnd(activity);
        rows(activity, R.id.CustomerRV, total);
    }

    @Test
    public void emiDueRowWithoutDeviceOrDateShowsNoDaysAndOffersEnrolment() {
        signIn();
        EmiDueListActivity activity = Robolectric.buildActivity(EmiDueListActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.CustomerRV, 3);
        // The private customerList is reached by reflection to blank the first customer's date and
        // data; notifyDataSetChanged then rebinds the rows.
        ArrayList<CustomerResult> customers = ReflectionHelpers.getField(activity, "customerList");
        customers.get(0).setEmi_date("");
        customers.get(0).setData(null);
        list.getAdapter().notifyDataSetChanged();
        // rows runs again so the rebound holders are laid out before they are read.
        list = rows(activity, R.id.CustomerRV, 3);
        assertEquals("", text(row(list, 0), R.id.RemainingDate));

        // Both the row body and its alert button must fall back to the enrol prompt. The shadow is
        // reset on each pass so getLatestAlertDialog cannot return the dialog from the previous
        // click.
        for (int button : new int[]{R.id.item, R.id.alert}) {
            ShadowAlertDialog.reset();
            row(list, 0).findViewById(button).performClick();
            assertEquals(string(R.string.EnrollTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void emiDueListReloadsFromTheFirstPageAndKeepsItsRowsWhenAPageFails() {
        signIn();
        // Nine more customers make twelve in all, shown as a first page of 10 and a second page of
        // 2.
        backend.seedCustomers(9);
        EmiDueListActivity activity = Robolectric.buildActivity(EmiDueListActivity.class).setup().get();
        rows(activity, R.id.CustomerRV, 10);
        // ADD_RESULT with RESULT_OK and Flag true reloads from the first page. The count staying
        // at 10 rather than 20 shows the old rows were replaced, not appended.
        activity.onActivityResult(EmiDueListActivity.ADD_RESULT, Activity.RESULT_OK, new Intent().putExtra("Flag", true));
        RecyclerView list = rows(activity, R.id.CustomerRV, 10);
        assertEquals("Amit Sharma", text(row(list, 0), R.id.FullName));

        failedPageKeepsTheRowsAndLoadsOnRetry(activity, 12);
    }

    @Test
    public void emiAlertSendsTheAmountAndBlanksANonPositiveOne() {
        signIn();
        EmiDueListActivity activity = Robolectric.buildActivity(EmiDueListActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.CustomerRV, 3);
        // 2240 must reach device 201 unchanged, while 0 and "." must reach it as an empty
        // emi_alert. Each case ends with the same toast.
        for (String amount : new String[]{"2240", "0", "."}) {
            row(list, 0).findViewById(R.id.alert).performClick();
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((TextView) dialog.findViewById(R.id.editText_emiAmount)).setText(amount);
            dialog.findViewById(R.id.btn_save).performClick();
            String sent = amount.equals("2240") ? amount : "";
            // The wait is on the backend field because the request completes asynchronously; sent
            // is effectively final, so the lambda can capture it.
            waitFor(() -> sent.equals(backend.device("201").get("emi_alert")));
            waitForToast("EMI alert sent to the device");
        }
    }

    @Test
    public void emiDetailsMarksAnUnpaidEmiPaidAndRefusesAPaidOne() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmiDetailsActivity.class).putExtra("CustomerID", "101");
        EmiDetailsActivity activity = Robolectric.buildActivity(EmiDetailsActivity.class, intent).setup().get();
        // Customer 101 has six EMI rows, the first one unpaid.
        RecyclerView list = rows(activity, R.id.EMIRV, 6);
        // The header shows the monthly amount together with the rupee string, so removing that
        // string leaves 2240.
        assertEquals("2240", text(activity.getWindow().getDecorView(), R.id.MonthlyEMIAmount).replace(string(R.string.Rupees), ""));
        assertEquals(string(R.string.Unpaid), text(row(list, 0), R.id.emi_status));

        row(list, 0).findViewById(R.id.emi_status).performClick();
        // Tapping the status opens a list dialog of payment modes; choosing one leads to a
        // confirmation dialog.
        androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(1); // CASH
        press(DialogInterface.BUTTON_NEGATIVE); // Yes
        waitForToast("EMI marked as paid");
        // The chosen mode must be stored on the backend EMI record, not only on screen.
        assertEquals("CASH", backend.emi("101", 1).get("payment_mode"));

        // A fresh activity fetches the EMIs again, so the Paid status and CASH mode below come
        // from the backend, not from the old adapter.
        activity = Robolectric.buildActivity(EmiDetailsActivity.class, intent).setup().get();
        list = rows(activity, R.id.EMIRV, 6);
        assertEquals(string(R.string.Paid), text(row(list, 0), R.id.emi_status));
        assertEquals("CASH", text(row(list, 0), R.id.pay_mode));
        row(list, 0).findViewById(R.id.emi_status).performClick();
        // Choosing any mode for an EMI that is already paid and confirming ends in the AlreadyPaid
        // toast.
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        waitForToast(R.string.AlreadyPaid);
    }

    /**
     * Clicks the action button and answers Yes on the confirmation it raises.
     */
    private static void confirm(MultipleLockUnlockList activity, int id) {
        click(activity, id);
        press(DialogInterface.BUTTON_NEGATIVE); // Yes
    }

    @Test
    public void multipleLockAndUnlockSendTheSelectedDevicesOnly() {
        signIn();
        MultipleLockUnlockList activity = Robolectric.buildActivity(MultipleLockUnlockList.class).setup().get();
        RecyclerView list = rows(activity, R.id.CustomerRV, 2); // unlocked devices: 201, 203
        confirm(activity, R.id.Lock);
        // With nothing selected, the confirmed Lock ends in the select-at-least-one toast.
        waitForToast(R.string.PleaseSelectatleastoneitem);

        // select_filter selects every row, so the next Lock covers both devices 201 and 203.
        shadowOf(activity).clickMenuItem(R.id.select_filter);
        confirm(activity, R.id.Lock);
        // Each poll advances the main looper by 250 ms so delayed main-thread work of the batch
        // can run. The wait ends only once both devices are locked and the progress dialog has
        // closed.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return "1".equals(backend.device("201").get("lock_status")) && "1".equals(backend.device("203").get("lock_status"))
                    && !activity.pDialog.isShowing();
        });

        // After deselecting, the list is laid out again and only row 1 is selected. The checks
        // below show that row is device 203.
        shadowOf(activity).clickMenuItem(R.id.deselect_filter);
        list = rows(activity, R.id.CustomerRV, 2);
        row(list, 1).findViewById(R.id.item).performClick();
        confirm(activity, R.id.Unlock);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return !activity.pDialog.isShowing();
        });
        // Device 201 staying locked proves Unlock sent only the selected device.
        assertEquals("1", backend.device("201").get("lock_status"));
        assertEquals("0", backend.device("203").get("lock_status"));

        // a row view bound again for a customer with neither product nor e-mail shows no product
        ArrayList<CustomerResult> customers = ReflectionHelpers.getField(activity, "customerList");
        // The changed customer is bound into the holder at position 0, so the fallback is checked
        // without reloading the list.
        customers.get(1).setProduct_name(null);
        customers.get(1).setEmail(null);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals("", text(row(list, 0), R.id.Productmultiple_lock_unlock));
    }

    @Test
    public void lockListPagesKeepTheirLockStateAndRowsThroughAClosedSheetAndAFailedPage() {
        signIn();
        backend.seedCustomers(9); // 11 unlocked devices: two pages
        MultipleLockUnlockList activity = Robolectric.buildActivity(MultipleLockUnlockList.class).setup().get();
        rows(activity, R.id.CustomerRV, 10);
        // A lock state is picked in the filter sheet, but the sheet is cancelled without Apply.
        // The next page must still continue the same list up to 11 rows.
        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinnerFL);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0); // "Lock", never applied
        sheet.cancel();

        failedPageKeepsTheRowsAndLoadsOnRetry(activity, 11);
    }

    @Test
    public void lockBatchReportsDevicesLeftUnchangedAndEndsItsDialogWithTheScreen() {
        signIn();
        // The controller is kept so the activity can later be taken through pause, stop and
        // destroy.
        ActivityController<MultipleLockUnlockList> controller = Robolectric.buildActivity(MultipleLockUnlockList.class).setup();
        MultipleLockUnlockList activity = controller.get();
        rows(activity, R.id.CustomerRV, 2);
        shadowOf(activity).clickMenuItem(R.id.select_filter);
        // With the server down the lock batch fails. It must end with the Something_Went_Wrong
        // toast and leave device 201 unlocked ("0").
        backend.setDown(true);
        confirm(activity, R.id.Lock);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return !activity.pDialog.isShowing();
        });
        assertEquals(string(R.string.Something_Went_Wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("0", backend.device("201").get("lock_status"));

        backend.setDown(false);
        // idle runs only tasks that are already due, so the new batch is still under way and its
        // progress dialog is showing.
        confirm(activity, R.id.Lock);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.pDialog.isShowing());
        // Destroying the screen in the middle of the batch must dismiss the dialog.
        controller.pause().stop().destroy();
        assertFalse(activity.pDialog.isShowing());
    }

    /**
     * Opens the date picker from a sheet field, sets the date and presses OK. Months are
     * zero-based, as in DatePickerDialog.
     */
    private static void pickDate(BottomSheetDialog sheet, int field, int year, int month, int day) {
        sheet.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the picker finishes before Apply is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockFilterChecksItsDatesThenListsByLockStateAndDates() {
        signIn();
        MultipleLockUnlockList activity = Robolectric.buildActivity(MultipleLockUnlockList.class).setup().get();
        rows(activity, R.id.CustomerRV, 2);
        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = sheet.findViewById(R.id.spinnerFL);
        assertEquals("Lock", spinner.getItemAtPosition(0).toString());
        // Position 0 of the state spinner, "Lock", is chosen before the dates are checked.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);

        // Apply checks in this order: a missing start, a missing end, then a start after the end.
        // Each step fixes one problem and expects the next message.
        sheet.findViewById(R.id.apply).performClick();
        waitForToast(R.string.PleaseSelectStartDate);
        pickDate(sheet, R.id.StartDate, 2026, 10, 2);
        sheet.findViewById(R.id.apply).performClick();
        waitForToast(R.string.PleaseSelectEndDate);
        // An end day one before the start day triggers the ordering toast.
        pickDate(sheet, R.id.EndDate, 2026, 10, 1);
        sheet.findViewById(R.id.apply).performClick();
        waitForToast(R.string.StartDatemustbelessthanEndDate);

        // An end later in the same month passes every check, and the list narrows to the one
        // locked device created in the range.
        pickDate(sheet, R.id.EndDate, 2026, 10, 30);
        sheet.findViewById(R.id.apply).performClick();
        RecyclerView list = rows(activity, R.id.CustomerRV, 1); // locked 102, created 2026-11-02
        assertEquals("Priya Patel", text(row(list, 0), R.id.FullName));
    }

    @Test
    public void topUpHistoryShowsCreditsAndDebitsThenTheEmptyState() {
        signIn();
        TopUpHistoryActivity activity = Robolectric.buildActivity(TopUpHistoryActivity.class).setup().get();
        RecyclerView list = rows(activity, R.id.TopUpHistoryRV, 3);
        // Credits show the points with the Cr suffix and debits with Dr. The product label is one
        // of the app's string resources.
        assertEquals("50 " + string(R.string.Cr), text(row(list, 0), R.id.transfer_points));
        assertEquals(string(R.string.Product1), text(row(list, 0), R.id.Product));
        assertEquals("1 " + string(R.string.Dr), text(row(list, 1), R.id.transfer_points));
        assertEquals(string(R.string.Product3), text(row(list, 2), R.id.Product));

        // Once account 1001 has no transactions, a new screen must toast and show the
        // NoTopUpHistory view.
        backend.clearTransactions("1001");
        TopUpHistoryActivity empty = Robolectric.buildActivity(TopUpHistoryActivity.class).setup().get();
        waitForToast("No transactions found");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.NoTopUpHistory).getVisibility());
    }

    @Test
    public void simChangeListShowsChangesRefreshesAndShowsTheEmptyMessage() throws Exception {
        signIn();
        SimChangeListActivity activity = Robolectric.buildActivity(SimChangeListActivity.class).setup().get();
        assertEquals(string(R.string.simchange_list), activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = rows(activity, R.id.CustomerRV, 2);
        assertEquals("Amit Sharma", text(row(list, 0), R.id.FullName));
        // The row's Email view carries the SIM change description.
        assertEquals("SIM 1 changed from Jio to Airtel", text(row(list, 0), R.id.Email));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.SwipeRefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Refresh empties the adapter at once, then reloads the two rows; the refreshing indicator
        // must stop afterwards.
        assertEquals(0, list.getAdapter().getItemCount());
        rows(activity, R.id.CustomerRV, 2);
        waitFor(() -> !refresh.isRefreshing());

        // With the stored MPIN changed, the list request comes back as an expired session. The
        // screen must then show the empty message and keep the list hidden.
        SharedPrefs.setStringValue("MPIN", "0000", RuntimeEnvironment.getApplication());
        SimChangeListActivity empty = Robolectric.buildActivity(SimChangeListActivity.class).setup().get();
        waitForToast("Session expired, please login again");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.NoCustomerList).getVisibility());
        assertTrue(empty.findViewById(R.id.CustomerRV).getVisibility() != View.VISIBLE);
    }
}
