/*
 * Starts the code-generation screen with per-customer intents and decodes the QR bitmap it draws
 * with ZXing. It checks the payload for each app type, then the Share and submit paths and the
 * standalone QR screen. generate builds the intent, open starts the screen and waits for its
 * success toast, and qr turns the image view's pixels into a luminance source and decodes it.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sytalio.agency.Adapter.CustomerAdapter;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Enrolment codes drawn as QR codes, the app-download QR behind Share, and the static QR screen. */
public class GenerateCodeActivityTest extends AppTest {

    static Intent generate(String customerId, String appType) {
        // The IMEI is derived from the customer ID and IMEI2 is blank. The app_type values "0",
        // "1" and "2" select the three kinds of code tested below.
        return new Intent(RuntimeEnvironment.getApplication(), GenerateCodeActivity.class)
                .putExtra("CustomerID", customerId).putExtra("IMEI", "IMEI" + customerId).putExtra("IMEI2", "").putExtra("app_type", appType);
    }

    static GenerateCodeActivity open(Intent intent) {
        // Resetting first ensures the toast awaited comes from this screen, not an earlier one.
        ShadowToast.reset();
        GenerateCodeActivity code = Robolectric.buildActivity(GenerateCodeActivity.class, intent).setup().get();
        waitForToast("QR code generated successfully");
        return code;
    }

    /** The text of the QR code the screen shows. */
    private static String qr(android.app.Activity activity) throws Exception {
        // The drawn image is decoded, so the assertions cover what was actually encoded into the
        // bitmap.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_QrCode_others)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void enrolmentCodeForEachAppTypeIsKeptPerCustomer() throws Exception {
        signIn();
        String plus = qr(open(generate("101", "0")));
        // App type 0 carries device_owner mode and the customer's REG identifier. Opening it again
        // must decode to identical text, so the code is kept per customer.
        assertTrue(plus, plus.contains("\"mode\":\"device_owner\"") && plus.contains("REG101"));
        assertEquals(plus, qr(open(generate("101", "0"))));

        GenerateCodeActivity plus3 = open(generate("102", "1"));
        assertTrue(qr(plus3).contains("\"mode\":\"linkfl\""));
        assertEquals(View.VISIBLE, plus3.findViewById(R.id.Share).getVisibility());

        GenerateCodeActivity apple = open(generate("103", "2"));
        // App type 2 gives a URL rather than JSON and hides Share.
        assertTrue(qr(apple).startsWith("https://backend.mdm.example/micromdm/mdm_server/REG103/"));
        assertEquals(View.GONE, apple.findViewById(R.id.Share).getVisibility());

        ShadowToast.reset();
        // An unknown customer ID ends in the not-found toast instead of a code.
        Robolectric.buildActivity(GenerateCodeActivity.class, generate("999", "0")).setup();
        waitForToast("Customer not found");
    }

    @Test
    public void shareShowsTheAppDownloadQr() throws Exception {
        signIn();
        GenerateCodeActivity code = open(generate("102", "1"));
        click(code, R.id.Share);
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        waitForToast("App download link");
        // ShareActivity's QR holds the app download address for retailer 1001, and its own Share
        // and submit buttons are hidden.
        assertEquals("https://backend.example/apk/linkfl.apk?retailer=1001", qr(share));
        assertEquals(View.GONE, share.findViewById(R.id.Share).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.submitgenerate).getVisibility());
    }

    @Test
    public void submitGoesOnToEmiDetailsUnlessOpenedFromTheList() {
        signIn();
        GenerateCodeActivity code = open(generate("101", "0"));
        click(code, R.id.submitgenerate);
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(UpdateCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("CustomerID"));
        assertTrue(next.getBooleanExtra("Flag", false));

        // The static IsQrCode_click flag marks an open from the customer list. Submit then
        // finishes the screen and clears the flag, leaving it false for later tests.
        CustomerAdapter.IsQrCode_click = true;
        GenerateCodeActivity fromList = open(generate("101", "0"));
        click(fromList, R.id.submitgenerate);
        assertTrue(fromList.isFinishing());
        assertEquals(false, CustomerAdapter.IsQrCode_click);
    }

    @Test
    public void qrCodeSecondShowsItsImage() {
        // No sign-in is needed. The image appears asynchronously, so the test waits for a
        // drawable.
        QrCodeSecondActivity second = Robolectric.buildActivity(QrCodeSecondActivity.class).setup().get();
        assertEquals(string(R.string.QRCode), second.getSupportActionBar().getTitle().toString());
        ImageView view = second.findViewById(R.id.iv_QrCode_others);
        waitFor(() -> view.getDrawable() != null);
    }
}
