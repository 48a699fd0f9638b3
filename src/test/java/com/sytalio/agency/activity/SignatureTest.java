/*
 * Runs SignatureCustomerActivity and TakeSignatureActivity together, for a customer (SignatureFlag
 * with CustomerID and IMEI) and for the retailer (Flag 1 to sign, Flag 2 to view). sign starts the
 * pad from the intent the screen launched, draws one stroke, saves it, and hands the pad's result
 * back with receiveResult. submit answers the dialog and waits for the screen to finish. The stub
 * Backend then shows what was uploaded, and SharedPrefs what the retailer path records.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.stub.Backend;
import com.sytalio.agency.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Signatures drawn on the pad, saved, uploaded for a customer or the retailer, and shown again. */
public class SignatureTest extends AppTest {

    private static final String IMEI = "356789012345671";
    private final Application app = RuntimeEnvironment.getApplication();

    private SignatureCustomerActivity open(Intent intent) {
        // setClass keeps the caller's extras and only points the intent at the signature screen.
        return Robolectric.buildActivity(SignatureCustomerActivity.class, intent.setClass(app, SignatureCustomerActivity.class)).setup().get();
    }

    private static void stroke(TakeSignatureActivity pad) {
        // The drawing view is child 0 of SignatureLay; DOWN, MOVE and UP give one line from
        // (10,10) through (60,40) to (90,50).
        View view = ((ViewGroup) pad.findViewById(R.id.SignatureLay)).getChildAt(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    /** Opens the pad from AddSignature, signs and saves, hands the pad's result back; returns the saved file. */
    private File sign(SignatureCustomerActivity screen) {
        click(screen, R.id.AddSignature);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(TakeSignatureActivity.class.getName(), request.getComponent().getClassName());
        // The pad is built from the very intent the screen started, so it gets the same IMEI or
        // retailer extras.
        TakeSignatureActivity pad = Robolectric.buildActivity(TakeSignatureActivity.class, request).setup().get();
        stroke(pad);
        click(pad, R.id.Save);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The pad returns its saved file's path in the SignatureImagePath extra.
        File file = new File(shadowOf(pad).getResultIntent().getStringExtra("SignatureImagePath"));
        assertTrue(file.exists());
        // receiveResult matches the result to the request, so the same intent object is passed
        // back.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        return file;
    }

    private static void submit(SignatureCustomerActivity screen) {
        click(screen, R.id.Submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The NEGATIVE button is the one pressed, and the screen goes on to upload and finish.
        waitFor(screen::isFinishing);
    }

    @Test
    public void customerSignatureIsSavedUploadedThenDocumentsOpen() {
        signIn();
        SignatureCustomerActivity screen = open(new Intent().putExtra("BeforeInactive", false).putExtra("CustomerID", "101")
                .putExtra("IMEI", IMEI).putExtra("SignatureFlag", 1).putExtra("product_price", "15000")
                .putExtra("IMEI2", "356789012345672").putExtra("app_type", "0").putExtra("status", "0"));
        File file = sign(screen);
        // A customer's file is named after the IMEI extra.
        assertEquals(IMEI + "_signature.png", file.getName());
        submit(screen);
        // The backend records the file name as customer 101's signature_pic, and the local copy is
        // deleted after upload.
        assertEquals(file.getName(), backend.customer("101").get("signature_pic"));
        assertFalse(file.exists());
        Intent documents = waitForStarted(screen);
        assertEquals(DocumentsActivity.class.getName(), documents.getComponent().getClassName());
        // The documents screen opens with AadhaarFlag 1.
        assertEquals(1, documents.getIntExtra("AadhaarFlag", 0));
    }

    @Test
    public void retailerSignatureIsUploadedThenShownInViewMode() {
        signIn();
        SignatureCustomerActivity screen = open(new Intent().putExtra("BeforeInactive", false).putExtra("Flag", 1).putExtra("app_type", "0"));
        File file = sign(screen);
        // A retailer signature is named after the account ID instead of an IMEI.
        assertEquals(Backend.ACCOUNT_ID + "_signature.png", file.getName());
        submit(screen);
        // The uploaded retailer signature leaves RETAILER_SIGNATURE_UPDATE set.
        assertTrue(SharedPrefs.isBooleanSet(app, "RETAILER_SIGNATURE_UPDATE"));

        // View mode loads the picture named in RETAILER_SIGNATURE_PIC, so it is set by hand here.
        SharedPrefs.setStringValue("RETAILER_SIGNATURE_PIC", file.getName(), app);
        SignatureCustomerActivity view = open(new Intent().putExtra("BeforeInactive", false).putExtra("Flag", 2).putExtra("app_type", "0"));
        // Flag 2 is view mode: AddSignature is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.AddSignature).getVisibility());
        ImageView signature = view.findViewById(R.id.Signature);
        waitFor(() -> signature.getDrawable() != null);
        // The drawable is not the ic_signature placeholder, so the saved signature was loaded.
        assertNotEquals(R.drawable.ic_signature, shadowOf(signature.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resetPadAndMissingSignatureAreRefused() {
        signIn();
        SignatureCustomerActivity screen = open(new Intent().putExtra("CustomerID", "101").putExtra("IMEI", IMEI)
                .putExtra("SignatureFlag", 1).putExtra("status", "1"));
        // Submit before any signature only shows CustomerSign.
        click(screen, R.id.Submit);
        waitForToast(R.string.CustomerSign);

        // The pad is opened directly, with only an IMEI extra.
        TakeSignatureActivity pad = Robolectric.buildActivity(TakeSignatureActivity.class,
                new Intent(app, TakeSignatureActivity.class).putExtra("IMEI", IMEI)).setup().get();
        stroke(pad);
        // Reset clears the stroke, so Save refuses with SignHere and the pad stays open.
        click(pad, R.id.Reset);
        click(pad, R.id.Save);
        waitForToast(R.string.SignHere);
        assertFalse(pad.isFinishing());
    }
}
