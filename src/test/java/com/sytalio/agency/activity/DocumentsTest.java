/*
 * Drives the documents screen in add mode (AadhaarFlag 1) and view mode (AadhaarFlag 2) for
 * customer 101. pick() acts as the camera by writing a JPEG to the capture path the screen reads,
 * "<IMEI>_.jpg" in its external cache, or as the gallery by registering the Gallery provider at
 * the media authority and returning a content URI. After upload the backend must hold the front,
 * back and invoice names built from the IMEI, and view mode, given those names, must load each
 * image from the server. The second test covers refusals: a denied camera permission, an
 * unreadable capture and no active network.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.util.CardViewDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/** Aadhaar front, back and invoice images: taken, picked, uploaded, then shown from the server. */
public class DocumentsTest extends AppTest {

    /**
     * The IMEI names every file: the capture "<IMEI>_.jpg" and the uploads "<IMEI>_front.jpg",
     * "<IMEI>_back.jpg" and "<IMEI>.jpg".
     */
    private static final String IMEI = "356789012345671";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null customer means add mode with no stored pictures; otherwise the three stored picture
     * names are passed on for view mode.
     */
    private DocumentsActivity open(int aadhaarFlag, String status, Map<String, String> customer) {
        Intent intent = new Intent(app, DocumentsActivity.class).putExtra("CustomerID", "101").putExtra("IMEI", IMEI)
                .putExtra("app_type", "0").putExtra("status", status).putExtra("AadhaarFlag", aadhaarFlag);
        if (customer != null) {
            intent.putExtra("AadhaarPath1", customer.get("aadhaar_pic1")).putExtra("AadhaarPath2", customer.get("aadhaar_pic2"))
                    .putExtra("Invoice", customer.get("invoice_pic"));
        }
        return Robolectric.buildActivity(DocumentsActivity.class, intent).setup().get();
    }

    private static String photo(File file) throws IOException {
        // A blank 400 by 300 RGB JPEG written with javax ImageIO, which runs on the test JVM.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** Taps a tile, chooses "Take Photo" or "Choose from Gallery" and hands back a photo as the camera or gallery would. */
    private void pick(DocumentsActivity activity, int tile, boolean camera) throws IOException {
        // Camera and media permissions are granted before the tap.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(activity, tile);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera, item 1 the gallery.
        shadowOf(chooser.getListView()).performItemClick(camera ? 0 : 1);
        Intent request = shadowOf(activity).getNextStartedActivity();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // The file must exist before the result arrives, because the camera result carries no
            // data and the screen reads the capture path.
            photo(new File(activity.getExternalCacheDir(), IMEI + "_.jpg"));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            // The static path tells the Gallery provider which file to serve; with it registered
            // at MediaStore.AUTHORITY, the returned URI ending in "7" resolves to that file.
            Gallery.path = photo(new File(app.getCacheDir(), "gallery.jpg"));
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        }
    }

    /**
     * Once a drawable is set, it must not be the ic_signature placeholder, which shows that the
     * server's image was loaded.
     */
    private static void waitForImage(ImageView view) {
        waitFor(() -> view.getDrawable() != null);
        Drawable drawable = view.getDrawable();
        assertNotEquals(R.drawable.ic_signature, shadowOf(drawable).getCreatedFromResId());
    }

    @Test
    public void documentsAreUploadedThenShownInViewMode() throws IOException {
        signIn();
        DocumentsActivity add = open(1, "0", null);
        pick(add, R.id.AddFront, true);
        pick(add, R.id.AddBack, false);
        pick(add, R.id.AddPan, true);
        click(add, R.id.Submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(add).getComponent().getClassName());
        Map<String, String> customer = backend.customer("101");
        assertEquals(IMEI + "_front.jpg", customer.get("aadhaar_pic1"));
        assertEquals(IMEI + "_back.jpg", customer.get("aadhaar_pic2"));
        assertEquals(IMEI + ".jpg", customer.get("invoice_pic"));

        DocumentsActivity view = open(2, "1", customer);
        waitForImage(view.findViewById(R.id.frontimage));
        waitForImage(view.findViewById(R.id.backimage));
        waitForImage(view.findViewById(R.id.panimage));
        click(view, R.id.AddPan);
        // In view mode the invoice tile opens a CardViewDialog instead of the picker.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardViewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitRefusesMissingImagesAndNoNetwork() throws IOException {
        signIn();
        DocumentsActivity activity = open(1, "0", null);
        click(activity, R.id.AddFront);
        // Denying the front tile's permission request leaves the front image unset, so submit
        // shows CustomerAadhaarPic.
        denyLastRequest(activity);
        pick(activity, R.id.AddBack, true);
        pick(activity, R.id.AddPan, true);
        click(activity, R.id.Submit);
        waitForToast(R.string.CustomerAadhaarPic);

        // a front photo that cannot be read, after the other two were compressed
        click(activity, R.id.AddFront);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // Deleting the capture before the result arrives gives an unreadable front photo, and
        // submit refuses again.
        new File(activity.getExternalCacheDir(), IMEI + "_.jpg").delete();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Clearing toasts keeps the earlier CustomerAadhaarPic toast from satisfying the next
        // wait.
        ShadowToast.reset();
        click(activity, R.id.Submit);
        waitForToast(R.string.CustomerAadhaarPic);

        // With no active network, submit answers with NoInternet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity, R.id.Submit);
        waitForToast(R.string.NoInternet);
    }
}
