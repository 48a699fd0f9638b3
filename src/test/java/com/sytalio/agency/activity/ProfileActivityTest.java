/*
 * Checks ProfileActivity against the stub Backend: a refused profile, a loaded profile's fields
 * and card clicks, and a pull to refresh. It also covers RetailerPaymentQrCodeActivity's payment
 * QR flow, from choosing a picture through upload to showing the server's copy. The tests play the
 * camera and the gallery themselves: they take the started intent, write or withhold the picture
 * file, and hand back a result with receiveResult. SharedPrefs carries the upload back to the
 * profile through RETAILER_QR_UPDATE and RETAILER_QR_PIC.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.stub.Backend;
import com.sytalio.agency.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/** The retailer's profile and its payment QR code. */
public class ProfileActivityTest extends AppTest {

    /**
     * The application context whose SharedPrefs the activities write and the assertions read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * SwipeRefreshLayout fires its listener only from a touch gesture, so pull reads the private
     * mListener field by reflection and calls onRefresh as a pull would.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void profileIsShownFromTheServerAndItsCardsOpenTheirScreens() throws Exception {
        // a refused profile leaves the signature card closed
        ProfileActivity refused = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Before signIn the profile request is refused, and the signature card then only shows
        // RetailerProfileNotLoaded instead of starting a screen.
        waitForToast("Session expired, please login again");
        click(refused, R.id.RetailerSignature);
        waitForToast(R.string.RetailerProfileNotLoaded);

        signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitForToast("Profile loaded");
        assertEquals("Ravi Kumar", text(profile, R.id.profile_name));
        assertEquals("9876543210", text(profile, R.id.profile_mobile));
        assertEquals("Sharma Distributors", text(profile, R.id.profile_distributor));
        assertEquals("Pune", text(profile, R.id.profile_city));
        // A loaded profile with no uploaded QR leaves RETAILER_QR_PIC empty.
        assertEquals("", SharedPrefs.getStringValue("RETAILER_QR_PIC", context));

        click(profile, R.id.PaymentOption);
        assertEquals(RetailerPaymentQrCodeActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        click(profile, R.id.RetailerSignature);
        Intent signature = waitForStarted(profile);
        assertEquals(SignatureCustomerActivity.class.getName(), signature.getComponent().getClassName());
        // Flag 1 with app_type "0" is the extra set SignatureTest also uses to sign as the
        // retailer.
        assertEquals(1, signature.getIntExtra("Flag", 0));
        assertEquals("0", signature.getStringExtra("app_type"));

        // pulling reloads from the server and stops the spinner
        SwipeRefreshLayout swipe = profile.findViewById(R.id.SwipeRefresh);
        // After reset the reload is refused, as the toast shows; the earlier fields stay on screen
        // and the spinner still stops.
        backend.reset();
        pull(swipe);
        waitForToast("Session expired, please login again");
        assertFalse(swipe.isRefreshing());
        assertEquals("Ravi Kumar", text(profile, R.id.profile_name));
    }

    @Test
    public void paymentQrIsTakenUploadedAndShownBack() throws Exception {
        signIn();
        // Granting both permissions up front lets the camera and gallery choices start their
        // intents without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // as on a device, the public Pictures folder lies in the external storage the FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The controller is kept so the profile can be paused and resumed after the upload.
        ActivityController<ProfileActivity> profileController = Robolectric.buildActivity(ProfileActivity.class).setup();
        waitForToast("Profile loaded");

        RetailerPaymentQrCodeActivity qr = Robolectric.buildActivity(RetailerPaymentQrCodeActivity.class).setup().get();
        click(qr, R.id.Submit);
        // Submit with no picture chosen only shows SelectQRCodePic.
        waitForToast(R.string.SelectQRCodePic);

        click(qr, R.id.Edit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the chooser dialog is the camera, which is started for a result with an
        // EXTRA_OUTPUT target.
        Intent camera = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo into the file behind the FileProvider URI
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The target is named ACCOUNT_ID + "_.jpg", while the server stores the upload as
        // ACCOUNT_ID + ".jpg".
        assertEquals("content://com.sytalio.agency.provider/pictures/" + Backend.ACCOUNT_ID + "_.jpg", output.toString());
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        // The URI's last segment, under the public Pictures folder, is the file the provider URI
        // resolves to once external storage is set as above.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null because the photo is already in the EXTRA_OUTPUT file.
        shadowOf(qr).receiveResult(camera, Activity.RESULT_OK, null);

        click(qr, R.id.Submit);
        waitForToast("Payment QR code updated successfully");
        assertTrue(qr.isFinishing());
        // The stub returns the stored bytes, so a non-empty array means the 60x80 JPEG reached it.
        assertTrue(backend.upload(Backend.ACCOUNT_ID + ".jpg").length > 0);

        // back on the profile, the update flag reloads it and keeps the QR's file name
        profileController.pause().resume();
        // Pause and resume make the profile see the update flag, reload, and store the QR file
        // name; the flag is then cleared.
        waitFor(() -> SharedPrefs.getStringValue("RETAILER_QR_PIC", context).equals(Backend.ACCOUNT_ID + ".jpg"));
        assertFalse(SharedPrefs.isBooleanSet(context, "RETAILER_QR_UPDATE"));

        RetailerPaymentQrCodeActivity shown = Robolectric.buildActivity(RetailerPaymentQrCodeActivity.class).setup().get();
        ImageView image = shown.findViewById(R.id.QR);
        // the server's copy is the 780x1280 upload, taller than wide unlike the square placeholder
        waitFor(() -> {
            // The wait ends only once the ImageView holds a bitmap taller than wide.
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight() > ((BitmapDrawable) d).getBitmap().getWidth();
        });
    }

    @Test
    public void paymentQrSendsNoPictureThatWasNotPickedOrCannotBeRead() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        RetailerPaymentQrCodeActivity qr = Robolectric.buildActivity(RetailerPaymentQrCodeActivity.class).setup().get();
        // Gallery is registered under MediaStore.AUTHORITY, so the picked content URI is answered
        // by this test provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = null; // the gallery's answer has no row
        click(qr, R.id.Edit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 is the gallery; its result points at image 7, whose lookup gives no row, so no
        // picture is taken up.
        shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        click(qr, R.id.Submit);
        waitForToast(R.string.SelectQRCodePic);

        // a photo whose upload failed, then a new photo that cannot be read
        for (boolean readable : new boolean[]{true, false}) {
            click(qr, R.id.Edit);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            Intent camera = shadowOf(qr).getNextStartedActivityForResult().intent;
            // The same ACCOUNT_ID + "_.jpg" name the camera's output URI points at.
            File photo = new File(pictures, Backend.ACCOUNT_ID + "_.jpg");
            if (readable) {
                try (OutputStream out = new FileOutputStream(photo)) {
                    Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                // Deleting the file leaves the camera result pointing at nothing readable.
                photo.delete();
            }
            shadowOf(qr).receiveResult(camera, Activity.RESULT_OK, null);
            // The backend is down only for the readable photo, so its upload fails; for the
            // missing file it is up, so any upload would have been stored.
            backend.setDown(readable);
            // Clearing earlier toasts lets the wait below end on this Submit's own toast.
            ShadowToast.reset();
            click(qr, R.id.Submit);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // The last round, with the unreadable file, ends in the same SelectQRCodePic prompt as
        // having no picture.
        assertEquals(string(R.string.SelectQRCodePic), ShadowToast.getTextOfLatestToast());
        // Neither round stored anything under the account's QR name.
        assertNull(backend.upload(Backend.ACCOUNT_ID + ".jpg"));
    }
}
