package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** EMI details: the form's checks, the computed EMI, the customer photo and the saved plan. */
public class UpdateCustomerActivityTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the financer list and lays the spinner out, which selects (and reports) this position. */
    private static void financer(Activity activity, int position) {
        // The financer list arrives from the backend asynchronously, so the adapter stays null
        // until that reply is handled, and a selection made earlier would have nothing to select
        // from.
        Spinner spinner = activity.findViewById(R.id.spinnerFL);
        waitFor(() -> spinner.getAdapter() != null);
        spinner.setSelection(position);
        // A spinner reports its selection only once it is laid out; 480×100 is a fixed size that
        // gives it room, and idling the main looper then runs whatever the layout posted.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 480, 100);
        ShadowLooper.idleMainLooper();
    }

    private static void submitFails(Activity activity, int message) {
        // Clearing earlier toasts lets waitForToast match the toast from this click rather than
        // one left by an earlier submit with the same message.
        ShadowToast.reset();
        click(activity, R.id.Submit);
        waitForToast(message);
    }

    @Test
    public void newCustomerEmiPlanAndPhotoAreSaved() throws Exception {
        signIn();
        // Granting the camera and gallery permissions up front lets the photo chooser open
        // straight away, without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        GenerateCodeActivity code = GenerateCodeActivityTest.open(GenerateCodeActivityTest.generate("101", "0"));
        click(code, R.id.submitgenerate);
        // The code screen's submit starts the EMI screen, and building the activity from that
        // started intent gives it the same extras.
        UpdateCustomerActivity emi = Robolectric.buildActivity(UpdateCustomerActivity.class, shadowOf(code).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, emi.findViewById(R.id.UserPicPart).getVisibility());
        financer(emi, 1);

        // The failing submits follow the order in which the form checks its fields: price, then
        // number of EMIs, then due date, then city, each put right before the next submit.
        submitFails(emi, R.string.EnterProductPrice);
        type(emi, R.id.ProductPrice, "12000");
        type(emi, R.id.DownPayment, "2000");
        type(emi, R.id.InterestRate, "10");
        type(emi, R.id.NoOfEmi, "30");
        // Worked figures: the rest is 12000 − 2000 = 10000, and the total adds 10% of the rest
        // once, 10000 + 1000 = 11000, however many EMIs are typed.
        assertEquals("10000.00", text(emi, R.id.RestAmount));
        assertEquals("11000.00", text(emi, R.id.TotalEMI));
        // Thirty EMIs is refused while ten is accepted.
        submitFails(emi, R.string.NumberOfEmiMustBelow);
        type(emi, R.id.NoOfEmi, "10");
        // The total of 11000 spread over 10 EMIs gives 1100.00 a month.
        assertEquals("1100.00", text(emi, R.id.MonthlyEMIAmount));
        submitFails(emi, R.string.EMIDateCheck);
        click(emi, R.id.EMIDueDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        // Calendar counts months from 0, hence the + 1 wherever the expected text shows the month.
        next.add(Calendar.MONTH, 1);
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The field shows the picked date as day-month-year with no zero padding.
        assertEquals("5-" + (next.get(Calendar.MONTH) + 1) + "-" + next.get(Calendar.YEAR), text(emi, R.id.EMIDueDate));
        submitFails(emi, R.string.EnterCity);
        type(emi, R.id.City, "Nashik");

        // photo from the camera: the camera app writes the picture where it was asked to
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath()); // Pictures lies in external storage, as on a device
        pictures.mkdirs();
        click(emi, R.id.UserPic);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0); // "Take Photo"
        // The chooser's first item launches the camera for a result; nothing runs a camera here,
        // so the test writes the picture itself.
        ShadowActivity.IntentForResult camera = shadowOf(emi).getNextStartedActivityForResult();
        assertEquals(11, camera.requestCode);
        // The activity keeps the file it handed to the camera in its photoFile field, and the test
        // writes a 60×80 JPEG there in place of the camera app.
        File photo = ReflectionHelpers.getField(emi, "photoFile");
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK with no data intent matches a camera that wrote to the given file
        // instead of returning the image in the result.
        shadowOf(emi).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Clearing the camera intent makes the next started activity the one that the submit
        // starts.
        shadowOf(emi).clearNextStartedActivities();

        // All four checks now pass, so the submit saves the plan and opens the signature screen.
        click(emi, R.id.Submit);
        Intent signature = waitForStarted(emi);
        assertEquals(SignatureCustomerActivity.class.getName(), signature.getComponent().getClassName());
        // The product price is passed to the signature screen as typed, without the two decimals.
        assertEquals("12000", signature.getStringExtra("product_price"));

        Map<String, String> customer = backend.customer("101");
        assertEquals("HDB Financial", customer.get("financer_name"));
        assertEquals("1100.00", customer.get("emi_amount"));
        assertEquals("10", customer.get("month"));
        assertEquals(String.format("%d-%02d-05", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1), customer.get("emi_date"));
        assertEquals("IMEI101.jpg", customer.get("customer_profile"));
        assertNotNull(backend.upload("IMEI101.jpg"));
        // Fetching over HTTPS checks that the upload endpoint also published the photo under
        // images/12/customer_profile/.
        try (Response image = new OkHttpClient().newCall(new Request.Builder()
                .url("https://backend.example/images/12/customer_profile/IMEI101.jpg").build()).execute()) {
            assertEquals(200, image.code());
        }
    }

    @Test
    public void editedPlanReturnsToTheList() {
        signIn();
        CustomerListActivity list = CustomerListActivityTest.openList(CustomerListActivityTest.listIntent());
        CustomerListActivityTest.row(list, "Priya Patel").findViewById(R.id.EmiEdit).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        UpdateCustomerActivity emi = Robolectric.buildActivity(UpdateCustomerActivity.class, request.intent).setup().get();
        // The form opens filled from the seeded record; 2240 is its total of 13440 over 6 EMIs.
        assertEquals("15000", text(emi, R.id.ProductPrice));
        assertEquals("2240", text(emi, R.id.MonthlyEMIAmount));
        // Position 0 is Bajaj Finance, the financer the seeded customers already carry.
        financer(emi, 0);

        // The seeded plan leaves 15000 − 3000 = 12000 at 12% added once, a total of 13440, which
        // over 12 EMIs is 1120.00 a month.
        type(emi, R.id.NoOfEmi, "12");
        assertEquals("1120.00", text(emi, R.id.MonthlyEMIAmount));
        click(emi, R.id.Submit);
        // Submitting an edit finishes the screen with RESULT_OK and a true Flag extra for the list
        // that started it, rather than opening the signature screen.
        waitFor(emi::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(emi).getResultCode());
        assertTrue(shadowOf(emi).getResultIntent().getBooleanExtra("Flag", false));
        assertEquals("12", backend.customer("102").get("month"));
        // The due date was left as loaded, so the seeded one is saved back unchanged.
        assertEquals("2026-12-22", backend.customer("102").get("emi_date"));
    }

    @Test
    public void formTakesPartNumbersAndCommaLocalesAndSurvivesDeniedOrUnreadablePictures() throws Exception {
        signIn();
        // The default locale is saved here and restored in finally, so German number formatting
        // does not leak into later tests.
        Locale locale = Locale.getDefault();
        // Germany writes decimals with a comma; the asserts below expect the computed figures to
        // keep a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            CustomerListActivity list = CustomerListActivityTest.openList(CustomerListActivityTest.listIntent());
            CustomerListActivityTest.row(list, "Priya Patel").findViewById(R.id.EmiEdit).performClick();
            UpdateCustomerActivity emi = Robolectric.buildActivity(UpdateCustomerActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
            // A lone "." is part of a number still being typed; the form has to recompute on it
            // without throwing before the real values replace it.
            type(emi, R.id.ProductPrice, ".");
            type(emi, R.id.DownPayment, ".");
            type(emi, R.id.ProductPrice, "15000");
            type(emi, R.id.DownPayment, "3000");
            type(emi, R.id.NoOfEmi, "12");
            assertEquals("12000.00", text(emi, R.id.RestAmount));
            assertEquals("1120.00", text(emi, R.id.MonthlyEMIAmount));

            // Without the camera and gallery permissions the photo button asks for them, and
            // denying that request has to leave the screen usable.
            click(emi, R.id.UserPic);
            denyLastRequest(emi);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
            File missing = new File(emi.getCacheDir(), "deleted.jpg"); // listed by the gallery, gone from storage
            // Gallery is registered under the media authority; each run sets its static path, with
            // null standing for a query that finds no row.
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            for (String picked : new String[]{null, missing.getAbsolutePath()}) { // no row, then a file that cannot be read
                Gallery.path = picked;
                click(emi, R.id.UserPic);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
                shadowOf(emi).receiveResult(shadowOf(emi).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
            }
            // After the missing file, the activity still holds the path the provider gave, and no
            // exception thrown along the way ended the test.
            assertEquals(missing.getAbsolutePath(), ReflectionHelpers.getField(emi, "picturePath"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
