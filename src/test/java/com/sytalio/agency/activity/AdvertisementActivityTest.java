/*
 * Drives AdvertisementActivity through Robolectric: the title check, the picture from camera or
 * gallery, and the upload and send. The gallery's answer comes from the base class's Gallery
 * provider, registered under the MediaStore authority, so a picked URI resolves to a real file. A
 * camera result is a JPEG written into the public Pictures folder.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The retailer's advertisement: a picture uploaded and a title sent to its customers. */
public class AdvertisementActivityTest extends AppTest {

    @Test
    public void advertisementIsPickedUploadedAndSent() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.Title);

        // The title is checked before the picture: an empty form asks for a title, and a titled
        // one without a picture asks for an image.
        click(activity, R.id.Submit);
        waitForToast(R.string.PleaseEnterTitle);
        title.setText("Diwali offer: zero down payment");
        click(activity, R.id.Submit);
        waitForToast(R.string.PleaseChooseImageFile);

        // Item 1 of the chooser list is the gallery, which starts an ACTION_PICK for a result.
        click(activity, R.id.Upload);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // the gallery's pick: a picture on storage, found through the MediaStore's DATA column
        File picture = new File(Files.createTempDirectory("gallery").toFile(), "offer.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFF2A900);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider ignores the URI, so any image URI resolves to Gallery.path.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = picture.getAbsolutePath();
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        click(activity, R.id.Submit);
        waitForToast("Advertisement sent to 3 customers");
        // The uploaded bytes equal the file's, so the screen sends the picked file as is;
        // customers 101 and 103 both get the title and the file name.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), backend.upload("offer.jpg"));
        assertEquals("Diwali offer: zero down payment", backend.customer("101").get("message_title"));
        assertEquals("offer.jpg", backend.customer("103").get("message_image"));
    }

    /** Chooses "Take Photo" (0) or "Choose from Gallery" (1) and returns the request that it starts. */
    private static Intent choose(AdvertisementActivity activity, int item) {
        click(activity, R.id.Upload);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Walks the ways a picture choice can come to nothing, then shows that a camera photo still
     * arrives after the screen is rebuilt.
     */
    @Test
    public void pictureChoiceSurvivesDenialCancelEmptyPickAndRecreation() throws Exception {
        signIn();
        ActivityController<AdvertisementActivity> controller = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        AdvertisementActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.Title)).setText("New year offer");
        click(activity, R.id.Upload);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // No permissions are granted yet, so Take Photo first asks for them; the denial must not
        // bring a second request.
        denyLastRequest(activity);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // The camera flow needs the public Pictures folder on external storage, so storage is
        // pointed at its parent and the folder is created.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        pictures.mkdirs();
        // A cancelled camera result leaves the screen without a picture.
        shadowOf(activity).receiveResult(choose(activity, 0), Activity.RESULT_CANCELED, null);
        click(activity, R.id.Submit);
        waitForToast(R.string.PleaseChooseImageFile);

        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // A null path makes the gallery query return no row, so a pick the MediaStore cannot
        // resolve also leaves no picture.
        Gallery.path = null;
        shadowOf(activity).receiveResult(choose(activity, 1), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        click(activity, R.id.Submit);
        waitForToast(R.string.PleaseChooseImageFile);

        // the system ends the screen while the camera app is open, and brings it back for the result
        choose(activity, 0);
        // The photo the camera app leaves is written as 1001.jpg in Pictures before the screen
        // comes back.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "1001.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity = controller.recreate().get();
        // The result goes straight to the new instance with request code 11 and no data, so the
        // screen must know the photo's file without an intent.
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        ((EditText) activity.findViewById(R.id.Title)).setText("New year offer");
        // Submitting now sends 1001.jpg to the customers.
        click(activity, R.id.Submit);
        waitForToast("Advertisement sent to 3 customers");
        assertEquals("1001.jpg", backend.customer("101").get("message_image"));
    }
}
