/*
 * Collects three document images (the front and back of an identity card and an invoice), lets the
 * user capture or pick each one, and uploads them in two chained requests. A slot tap stores its
 * slot code (10, 11 or 12) in RESULT and walks through the permission checks to load(). load() and
 * loadChoosePhoto() then turn the slot code into camera and gallery request codes 20 to 25, and
 * onActivityResult fills the matching picturePath and bitmap pair and shows a preview. Submit
 * resizes the three bitmaps into cache files with getBitmapFile and asks for confirmation.
 * upload_aadhaar_ then sends the files as a multipart request, and on success
 * update_customer_aadhaar_pan posts their file names. With AadhaarFlag 2 the stored images are
 * fetched from the server instead.
 */
package com.sytalio.agency.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.RetrofitClient2;
import com.sytalio.agency.util.CardViewDialog;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.Constant;
import com.sytalio.agency.util.ImageRotator;
import com.sytalio.agency.util.SharedPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class DocumentsActivity extends AppCompatActivity {
    private ActionBar actionBar;
    /**
     * Session values. AuthToken, MPIN and AccountID are read from SharedPrefs in onCreate, and the
     * others come from intent extras; each stays "" when its source has nothing. All of them are
     * sent with the two upload requests.
     */
    private String AuthToken = "";
    /**
     * IMEI is the prefix of every local image file name built by documentImageFile, so the capture
     * file and the three resized files all share it.
     */
    private String IMEI = "";
    private String IMEI2 = "";
    private String MPIN = "";
    private String AccountID = "";
    private String CustomerID = "";

    /**
     * Server-side file names of the already stored images, taken from intent extras. They stay
     * null when the extra is absent. The slot click handlers treat null, "" and the literal text
     * "null" alike as "nothing stored".
     */
    private String AADHAARD_PIC1;
    private String AADHAARD_PIC2;
    private String Invoice_pic;

    /**
     * Tappable containers for the three slots: front (slot code 10), back (11) and invoice (12).
     * They respond only when the AadhaarFlag extra is present, because their listeners are set
     * inside that branch of onCreate.
     */
    private LinearLayout AddFront, AddBack, Invoicepic;
    private AppCompatButton Submit, Skip;
    private ImageView frontimage, backimage, panimage;
    private LinearLayout progressLayout;
    private TextView Message, AadhaarCardTitle, PanCardTitle;
    /**
     * status "0" means upload mode: Skip and Submit are shown, and every slot tap starts picking a
     * new image. Any other value hides both buttons and lets a slot with a stored name open that
     * image in a dialog.
     */
    private String app_type = "", status = "0";

    /**
     * Request codes for the one-permission-at-a-time chain in getPermission. The batch request in
     * checkAllNecessaryPermissions uses the literal code 2 instead.
     */
    private final int PERMISSION_REQUEST_CAMERA = 101;
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
    private final int PERMISSION_REQUEST_READ_STORAGE = 103;
    private final int PERMISSION_REQUEST_MEDIA_FILE = 104;
    /**
     * The three permissions that checkAllNecessaryPermissions requests together and that
     * checkPermissionsGranted requires, all of them, before the chooser opens on the batch path.
     */
    private String[] allReqPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Chooser labels set by load. loadChoosePhoto matches the tapped entry against them by index
     * through Item.
     */
    private CharSequence[] options = null;

    /**
     * Target file for the camera app. It is rebuilt by each openCamera call and survives process
     * recreation through onSaveInstanceState and onCreate. The camera cases of onActivityResult
     * read it back.
     */
    private File photoFile = null;
    /**
     * Last file written by getBitmapFile. It is a field so that the catch block in that method can
     * replace it with the name for the failed type.
     */
    private File photoFile_Compressed = null;

    /**
     * Decoded images for the front, back and invoice slots. Submit resizes these, not the files on
     * disk. A slot whose bitmap stays null makes its resized file fail to exist, so Submit
     * refuses.
     */
    private Bitmap bitmap = null, bitmap1 = null, bitmap2 = null;

    /**
     * Set when a pick or capture for the matching slot succeeds. Submit goes ahead only when all
     * three are non-null, and their values are otherwise used only for decoding.
     */
    private String picturePath = null, picturePath1 = null, picturePath2 = null;
    /**
     * Slot code (10, 11 or 12) of the tap in progress. It is stored as a field because the
     * permission result callback must resume the same slot after the system dialog closes.
     */
    private int RESULT;
    /**
     * PHOTO and GALLERY are request codes for the current slot, set by loadChoosePhoto. GALLERY is
     * also the fallback when the camera cannot be started.
     */
    private int PHOTO;
    private int GALLERY;
    /**
     * Dialog is the chooser dialog that was last tapped, and Item is the index of the tapped
     * entry. The chooser listener sets both just before calling loadChoosePhoto.
     */
    private DialogInterface Dialog;
    private int Item;
    CommonUtil commonUtil;
    /**
     * 2 turns on view mode, which loads stored images from the server. 1 turns on add mode, which
     * shows Submit and upload titles. The default 0, or any other value, only gets the slot
     * listeners, and only when the extra is present.
     */
    private int AadhaarFlag = 0;

    /**
     * Binds the views and reads intent extras and stored session values. It sets up view or upload
     * mode and installs the click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        // The system may end this screen while the camera app is open; the capture file comes back
        // with the saved state.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        commonUtil = new CommonUtil();
        Submit = findViewById(R.id.Submit);
        AddFront = findViewById(R.id.AddFront);
        AddBack = findViewById(R.id.AddBack);
        Invoicepic = findViewById(R.id.AddPan);
        frontimage = findViewById(R.id.frontimage);
        backimage = findViewById(R.id.backimage);
        panimage = findViewById(R.id.panimage);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        AadhaarCardTitle = findViewById(R.id.AadhaarCardTitle);
        PanCardTitle = findViewById(R.id.PanCardTitle1);
        Skip = findViewById(R.id.Skip);

        // Every extra is optional. When an extra is missing, the field keeps its default.
        if (getIntent().hasExtra("CustomerID")) {
            CustomerID = getIntent().getStringExtra("CustomerID");
        }
        if (getIntent().hasExtra("app_type")) {
            app_type = getIntent().getStringExtra("app_type");
        }
        if (getIntent().hasExtra("IMEI")) {
            IMEI = getIntent().getStringExtra("IMEI");
        }
        if (getIntent().hasExtra("IMEI2")) {
            IMEI2 = getIntent().getStringExtra("IMEI2");
        }
        if (getIntent().hasExtra("AadhaarPath1")) {
            AADHAARD_PIC1 = getIntent().getStringExtra("AadhaarPath1");
        }

        if (getIntent().hasExtra("AadhaarPath2")) {
            AADHAARD_PIC2 = getIntent().getStringExtra("AadhaarPath2");
        }
        if (getIntent().hasExtra("Invoice")) {
            Invoice_pic = getIntent().getStringExtra("Invoice");
        }

        if (getIntent().hasExtra("status")) {
            status = getIntent().getStringExtra("status");
        }
        // For example, status "1" hides both buttons. Add mode (AadhaarFlag 1) later shows Submit
        // again, but not Skip.
        if (status.equals("0")) {
            Skip.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.VISIBLE);
        } else {
            Skip.setVisibility(View.GONE);
            Submit.setVisibility(View.GONE);
        }
        // Skip leaves for MainActivity without uploading, and finishes this screen so Back does
        // not return to it. When app_type is "2" the button does nothing.
        Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app_type.equals("2")) {
                    Intent intent = new Intent(DocumentsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });



        // Read here because both upload requests need these values, and onCreate runs before any
        // submit can happen.
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());

        // The titles, the stored-image previews and all three slot listeners depend on this extra.
        // Without it the slots ignore taps and only Submit and Skip are wired.
        if (getIntent().hasExtra("AadhaarFlag")) {
            AadhaarFlag = getIntent().getIntExtra("AadhaarFlag", 0);
            Log.e("RESPONSE", "AadhaarFlag-" + AadhaarFlag);
            // View mode loads each stored image by name from the server, with disk and memory
            // caching turned off so a replaced image is fetched fresh. A failed load shows the
            // ic_signature drawable.
            if (AadhaarFlag == 2) {
                actionBar.setTitle(getString(R.string.ViewAadhaar));
                AadhaarCardTitle.setText(getString(R.string.ViewAadhaarCardFrontBackImage));
                PanCardTitle.setText(getString(R.string.ViewPanCardImage));

                if (getIntent().hasExtra("AadhaarPath1")) {
                    Log.e("RESPONSE", "AadhaarPath1");
                    // An empty stored name leaves the preview untouched.
                    if (!AADHAARD_PIC1.isEmpty()) {
                        Log.e("RESPONSE", "AADHAARD_PIC1-" + AADHAARD_PIC1);
                        Glide.with(getApplicationContext())
                                .load("https://backend.example/images/12/customer_aadhar/" + AADHAARD_PIC1)
                                .error(R.drawable.ic_signature)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(frontimage);
                    }
                }
                if (getIntent().hasExtra("AadhaarPath2")) {
                    Log.e("RESPONSE", "AadhaarPath2");
                    if (!AADHAARD_PIC2.isEmpty()) {
                        Log.e("RESPONSE", "AADHAARD_PIC2-" + AADHAARD_PIC2);
                        Glide.with(getApplicationContext())
                                .load("https://backend.example/images/12/customer_aadhar/" + AADHAARD_PIC2)
                                .error(R.drawable.ic_signature)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(backimage);
                    }
                }
                if (getIntent().hasExtra("Invoice")) {
                    Log.e("RESPONSE", "Invoice");
                    if (!Invoice_pic.isEmpty()) {
                        Log.e("RESPONSE", "invoice_pic-" + Invoice_pic);
                        Glide.with(getApplicationContext())
                                .load("https://backend.example/images/12/customer_invoice/" + Invoice_pic)
                                .error(R.drawable.ic_signature)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(panimage);
                    }
                }

            } else if (AadhaarFlag == 1) {
                Submit.setVisibility(View.VISIBLE);
                actionBar.setTitle(getString(R.string.AddAadhaar));
                AadhaarCardTitle.setText(getString(R.string.UploadAadhaarCardFrontBackImage));
                PanCardTitle.setText(getString(R.string.UploadPanCardImage));
            }

            // The front slot (code 10). On Android 13 and later, permissions are requested one at
            // a time through getPermission. Older versions use the batch request.
            AddFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside upload mode, a stored front image opens in a cancellable
                    // CardViewDialog with a transparent window background. When nothing is stored,
                    // the tap falls through to picking a new image, as in upload mode.
                    if (!status.equals("0")) {
                        if (AADHAARD_PIC1 != null && !AADHAARD_PIC1.isEmpty() && !AADHAARD_PIC1.equals("null")) {
                            CardViewDialog aadharcarddetail = new CardViewDialog(DocumentsActivity.this, "https://backend.example/images/12/customer_aadhar/" + AADHAARD_PIC1);
                            aadharcarddetail.setCancelable(true);
                            aadharcarddetail.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            aadharcarddetail.show();
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                getPermission(10);
                            } else {
                                checkAllNecessaryPermissions(10);
                            }
                        }
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getPermission(10);
                        } else {
                            checkAllNecessaryPermissions(10);
                        }
                    }
                }
            });
            // The back slot (code 11). It follows the same rules as the front slot, using
            // AADHAARD_PIC2.
            AddBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!status.equals("0")) {
                        if (AADHAARD_PIC2 != null && !AADHAARD_PIC2.isEmpty() && !AADHAARD_PIC2.equals("null")) {
                            CardViewDialog aadharcarddetail = new CardViewDialog(DocumentsActivity.this, "https://backend.example/images/12/customer_aadhar/" + AADHAARD_PIC2);
                            aadharcarddetail.setCancelable(true);
                            aadharcarddetail.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            aadharcarddetail.show();
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                getPermission(11);
                            } else {
                                checkAllNecessaryPermissions(11);
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getPermission(11);
                        } else {
                            checkAllNecessaryPermissions(11);
                        }
                    }
                }
            });
            // The invoice slot (code 12). It follows the same rules, using Invoice_pic and the
            // server folder for invoices.
            Invoicepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!status.equals("0")) {
                        if (Invoice_pic != null && !Invoice_pic.isEmpty() && !Invoice_pic.equals("null")) {
                            CardViewDialog aadharcarddetail = new CardViewDialog(DocumentsActivity.this, "https://backend.example/images/12/customer_invoice/" + Invoice_pic);
                            aadharcarddetail.setCancelable(true);
                            aadharcarddetail.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            aadharcarddetail.show();
                        } else {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                getPermission(12);
                            } else {
                                checkAllNecessaryPermissions(12);
                            }
                        }
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            getPermission(12);
                        } else {
                            checkAllNecessaryPermissions(12);
                        }
                    }
                }
            });
        }

        // Submit checks connectivity and the three paths, then writes the three resized images and
        // confirms before uploading.
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isOnline(DocumentsActivity.this)) {
                    // A path can be set while its bitmap is null, for example after a camera
                    // capture that ImageRotator could not decode. getBitmapFile then removes that
                    // file, exists() is false, and the same toast is shown.
                    if (picturePath != null && picturePath1 != null && picturePath2 != null) {
                        File aadhaar_pic1_file_path = getBitmapFile(bitmap, "_front");
                        File aadhaar_pic2_file_path = getBitmapFile(bitmap1, "_back");
                        // The suffixes give distinct names: IMEI "_front".jpg, IMEI "_back".jpg,
                        // and IMEI ".jpg" for the invoice. The camera file uses IMEI "_".jpg, so
                        // none of them overwrite it.
                        File invoice_pic_file_path = getBitmapFile(bitmap2, "");
                        if (aadhaar_pic1_file_path.exists() && aadhaar_pic2_file_path.exists()&& invoice_pic_file_path.exists()) {
                            Log.e("RESPONSE", "path");
                            upload_aadhaar(aadhaar_pic1_file_path, aadhaar_pic2_file_path, invoice_pic_file_path);
                        } else {
                            Log.e("RESPONSE", "no path");
                            Toast.makeText(DocumentsActivity.this, getString(R.string.CustomerAadhaarPic), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.e("RESPONSE", "no path");
                        Toast.makeText(DocumentsActivity.this, getString(R.string.CustomerAadhaarPic), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DocumentsActivity.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Permission chain for Android 13 and later. It asks for CAMERA first, then READ_MEDIA_IMAGES,
     * one dialog at a time. Each grant comes back through onRequestPermissionsResult, which calls
     * this method again with the saved RESULT. Once nothing is missing, load opens the chooser.
     */
    private void getPermission(int RESULT) {
        this.RESULT = RESULT;
        int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int READ_MEDIA = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int READ_EXTERNAL = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DocumentsActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else {
                if (READ_MEDIA != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DocumentsActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_MEDIA_FILE);
                } else {
                    load(RESULT);
                }
            }
        } else {
            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DocumentsActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_MEDIA_FILE);
            } else {
                if (READ_EXTERNAL != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(DocumentsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
                }
                else {
                    if (WRITE_EXTERNAL != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DocumentsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
                    }
                    else {
                        load(RESULT);
                    }
                }
            }
        }
    }

    /**
     * Asks for all missing permissions in allReqPermissions in one dialog with request code 2. If
     * none are missing, it opens the chooser at once. The slot code is saved first so
     * onRequestPermissionsResult can resume the same slot.
     */
    public void checkAllNecessaryPermissions(int RESULT) {
        this.RESULT = RESULT;
        ArrayList<String> permissions = new ArrayList<>();
        for (String perm : allReqPermissions) {
            if (!checkPermission(perm))
                permissions.add(perm);
        }
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(DocumentsActivity.this, permissions.toArray(new String[0]), 2);
        } else {
            load(RESULT);
        }
    }

    /**
     * Shows the three-choice dialog. The chosen entry is kept in the Dialog and Item fields, and
     * the slot code captured from this call goes on to loadChoosePhoto.
     */
    private void load(int RESULT) {
        options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Profile Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Dialog = dialog;
                Item = item;
                loadChoosePhoto(RESULT);
            }
        });
        builder.show();
    }

    /**
     * The camera branch uses the saved photoFile path, and the gallery branch uses the returned
     * content URI. A slot code outside 10 to 12 leaves the previous PHOTO and GALLERY values in
     * place.
     */
    private void loadChoosePhoto(int RESULT) {
        // Map the picked slot to its camera and gallery request codes
        if (RESULT == 10) {
            PHOTO = 20;
            GALLERY = 21;
        } else if (RESULT == 11) {
            PHOTO = 22;
            GALLERY = 23;
        } else if (RESULT==12){
            PHOTO = 24;
            GALLERY = 25;
        }

        if (options[Item].equals("Take Photo")) {
            openCamera(PHOTO);
        } else if (options[Item].equals("Choose from Gallery")) {
            loadGallery(GALLERY);
        } else if (options[Item].equals(getResources().getString(R.string.Cancel))) {
            Dialog.dismiss();
        }
    }

    /**
     * The camera app writes into a fresh, empty file that is shared through FileProvider with the
     * Constant.fileProvider authority. The write grant lets the camera app store into a file owned
     * by this app. If creating the file, building the URI or starting the camera throws, a toast
     * is shown and the gallery opens for the same slot.
     */
    private void openCamera(int PHOTO) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
            Uri photoURI = FileProvider.getUriForFile(this, Constant.fileProvider, photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, PHOTO);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TakePhotoNotAvailable), Toast.LENGTH_LONG).show();
            loadGallery(GALLERY);
        }
    }

    /**
     * Opens a picker over external images. The result comes back in onActivityResult as a content
     * URI under the slot's gallery code (21, 23 or 25).
     */
    private void loadGallery(int GALLERY) {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, GALLERY);
    }

    /**
     * The capture file is always IMEI + "_.jpg" in the external cache. An earlier file is deleted
     * and a new empty one created, so every slot's capture reuses and overwrites the same file.
     * Each slot's image is therefore decoded into its own bitmap right after capture.
     */
    private File createImageFile() throws IOException {
        File newfile = documentImageFile("_");
        if (newfile.exists()) {
            try {
                newfile.delete();
            } catch (Exception ignored) {
            }
        }
        newfile.createNewFile();
        return newfile;
    }

    /**
     * getName() keeps only the last path segment of IMEI + suffix + ".jpg". For example, IMEI
     * "a/b" with suffix "_front" gives "b_front.jpg", so the file always lands directly in the
     * external cache directory.
     */
    private File documentImageFile(String suffix) {
        String name = new File(IMEI + suffix + ".jpg").getName();
        return new File(getExternalCacheDir(), name);
    }

    /**
     * Scales the bitmap to exactly 500x300 and ignores its aspect ratio. For example, a 4000x3000
     * photo gets scaleWidth 0.125 and scaleHeight 0.1, so it is squeezed more vertically. The
     * result is written as a JPEG at quality 100 to "<IMEI><type>.jpg" in the external cache,
     * replacing any earlier file of that name. With a null bitmap, or when writing fails, the
     * exception is swallowed and that file is removed, so the returned file does not exist.
     */
    public File getBitmapFile(Bitmap bitmap, String type) {
        try {

            int width = bitmap.getWidth();

            int height = bitmap.getHeight();
            int newWidth = 500;
            int newHeight = 300;
            // The float cast is needed. Integer division 500 / 4000 would give 0, and a zero scale
            // would make createBitmap fail instead of shrinking the image.
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Quality 100 keeps as much detail as JPEG allows. Only the 500x300 resize reduces the
            // size.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            photoFile_Compressed = documentImageFile(type);
            if (photoFile_Compressed.exists()) {
                try {
                    photoFile_Compressed.delete();
                } catch (Exception ignored) {
                }
            }
            photoFile_Compressed.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(photoFile_Compressed)) {
                fileOutputStream.write(outputStream.toByteArray());
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The name is rebuilt here because the exception may come before photoFile_Compressed
            // was set for this type, for example on a null bitmap. Without this, a file from a
            // previous type would be returned.
            photoFile_Compressed = documentImageFile(type);
            photoFile_Compressed.delete();
        }

        return photoFile_Compressed;
    }

    /**
     * Request code 2 comes from the batch request. It rechecks all three permissions instead of
     * reading grantResults, and shows a toast if any is still missing. The other codes continue
     * getPermission's chain only on Android 13 and later, and only when the first result was
     * granted. A denial there ends the chain with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (!checkPermissionsGranted()) {
                Toast.makeText(getApplicationContext(), getString(R.string.CameraPermissionRequired), Toast.LENGTH_LONG).show();
            } else {
                load(RESULT);
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(RESULT);
            }
        } else if (requestCode == PERMISSION_REQUEST_MEDIA_FILE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(RESULT);
            }
        }else if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(RESULT);
            }
        }else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission(RESULT);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true only when every permission in allReqPermissions is granted. It stops at the
     * first one that is missing.
     */
    public boolean checkPermissionsGranted() {
        for (String perm : allReqPermissions) {
            if (!checkPermission(perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks against the application context. The result is the same as for this activity because
     * runtime permissions belong to the app.
     */
    private boolean checkPermission(String permission) {
        int result = ActivityCompat.checkSelfPermission(getApplicationContext(), permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Saves only the capture file path. That is enough for onActivityResult to find the photo
     * after the activity is recreated, while the other picked images are not kept.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    /**
     * Codes 20, 22 and 24 are camera results for the front, back and invoice slots, and codes 21,
     * 23 and 25 are gallery results for the same slots. A cancelled or failed result leaves the
     * slot's earlier path and bitmap as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                // The camera returns no data when EXTRA_OUTPUT is set, so only resultCode is
                // checked and the image is read from photoFile.
                if (resultCode == RESULT_OK) {
                    picturePath = photoFile.getAbsolutePath();
                    ImageRotator i = new ImageRotator();
                    try {
                        bitmap = i.rotateImage(picturePath);
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    // If ImageRotator returns null or throws, the preview loads straight from the
                    // file. The bitmap stays null, so Submit will later refuse this slot.
                    if (bitmap == null) {
                        Glide.with(DocumentsActivity.this)
                                .load(photoFile.getAbsolutePath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(frontimage);
                    } else {
                        // The old drawable is cleared first. Because Glide caching is off here,
                        // the new bitmap is loaded and shown in full.
                        frontimage.setImageDrawable(null);
                        Glide.with(DocumentsActivity.this)
                                .load(bitmap)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(frontimage);
                    }
                }
                break;
            // Gallery result: the content URI is resolved to a file path through the DATA column
            // of the first row.
            case 21:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (selectedImage != null) {
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                            ImageRotator i = new ImageRotator();
                            try {
                                bitmap = i.rotateImage(picturePath);
                            } catch (Exception e) {
                                bitmap = null;
                            }
                            // Unlike the camera case, a failed rotation falls back to
                            // BitmapFactory.decodeFile. The bitmap, not just the preview, is
                            // filled, so Submit can use it.
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeFile(picturePath);
                                Glide.with(DocumentsActivity.this)
                                        .load(bitmap)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(frontimage);
                            } else {
                                frontimage.setImageDrawable(null);
                                Glide.with(DocumentsActivity.this)
                                        .load(bitmap)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(frontimage);
                            }
                            // The cursor is closed only after the path has been read and decoded.
                            cursor.close();
                        }
                    }
                }
                break;
            // The back-slot camera result. It works like case 20, with picturePath1, bitmap1 and
            // backimage.
            case 22:
                if (resultCode == RESULT_OK) {
                    picturePath1 = photoFile.getAbsolutePath();
                    ImageRotator i = new ImageRotator();
                    try {
                        bitmap1 = i.rotateImage(picturePath1);
                    } catch (Exception e) {
                        bitmap1 = null;
                    }
                    if (bitmap1 == null) {
                        Glide.with(DocumentsActivity.this)
                                .load(photoFile.getAbsolutePath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(backimage);
                    } else {
                        backimage.setImageDrawable(null);
                        Glide.with(DocumentsActivity.this)
                                .load(bitmap1)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(backimage);
                    }
                }
                break;
            // The back-slot gallery result. It works like case 21, with picturePath1, bitmap1 and
            // backimage.
            case 23:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (selectedImage != null) {
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath1 = cursor.getString(columnIndex);
                            ImageRotator i = new ImageRotator();
                            try {
                                bitmap1 = i.rotateImage(picturePath1);
                            } catch (Exception e) {
                                bitmap1 = null;
                            }
                            if (bitmap1 == null) {
                                bitmap1 = BitmapFactory.decodeFile(picturePath1);
                                Glide.with(DocumentsActivity.this)
                                        .load(bitmap1)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(backimage);
                            } else {
                                backimage.setImageDrawable(null);
                                Glide.with(DocumentsActivity.this)
                                        .load(bitmap1)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(backimage);
                            }
                            cursor.close();
                        }
                    }
                }
                break;

            // The invoice-slot camera result. It works like case 20, with picturePath2, bitmap2
            // and panimage.
            case 24:
                if (resultCode == RESULT_OK) {
                    picturePath2 = photoFile.getAbsolutePath();
                    ImageRotator i = new ImageRotator();
                    try {
                        bitmap2 = i.rotateImage(picturePath2);
                    } catch (Exception e) {
                        bitmap2 = null;
                    }
                    if (bitmap2 == null) {
                        Glide.with(DocumentsActivity.this)
                                .load(photoFile.getAbsolutePath())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(panimage);
                    } else {
                        panimage.setImageDrawable(null);
                        Glide.with(DocumentsActivity.this)
                                .load(bitmap2)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(panimage);
                    }
                }
                break;
            // The invoice-slot gallery result. It works like case 21, with picturePath2, bitmap2
            // and panimage.
            case 25:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    if (selectedImage != null) {
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath2 = cursor.getString(columnIndex);
                            ImageRotator i = new ImageRotator();
                            try {
                                bitmap2 = i.rotateImage(picturePath2);
                            } catch (Exception e) {
                                bitmap2 = null;
                            }
                            if (bitmap2 == null) {
                                bitmap2 = BitmapFactory.decodeFile(picturePath2);
                                Glide.with(DocumentsActivity.this)
                                        .load(bitmap2)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(panimage);
                            } else {
                                panimage.setImageDrawable(null);
                                Glide.with(DocumentsActivity.this)
                                        .load(bitmap2)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(panimage);
                            }
                            cursor.close();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Non-cancellable confirmation before uploading. The positive button carries the No label and
     * only closes the dialog. The negative button carries the Yes label, takes a token from
     * CommonUtil and starts upload_aadhaar_.
     */
    private void upload_aadhaar(final File aadhaar_pic1, final File aadhaar_pic2, final File invoice_pic) {
        try {
            new AlertDialog.Builder(DocumentsActivity.this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getString(R.string.Alert))
                    .setMessage(getString(R.string.UploadAadhaarTitle))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            long token = commonUtil.getToken();
                            upload_aadhaar_(aadhaar_pic1, aadhaar_pic2, invoice_pic, token);
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First step of the upload. It shows the progress view and hides Submit while the request is
     * in flight. Then it sends the three images and the account fields as a multipart request
     * through RetrofitClient2. Only a body whose response field equals "success", ignoring case,
     * moves on to update_customer_aadhaar_pan. Every other outcome, including thrown exceptions,
     * hides the progress view, shows Submit again and shows a toast.
     */
    public void upload_aadhaar_(File aadhaar_pic1, File aadhaar_pic2, File invoice_pic, long token) {
        try {
            Message.setText(getString(R.string.PleaseWaitUpdatingCustomerAadhaar));
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);
            MultipartBody.Part aadhaar_pic1_Filename = null;
            MultipartBody.Part aadhaar_pic2_Filename = null;
            MultipartBody.Part invoice_pic_Filename = null;
            if (aadhaar_pic1 != null) {
                RequestBody aadhaar_pic1_requestBody = RequestBody.create(MediaType.parse("image/*"), aadhaar_pic1);
                aadhaar_pic1_Filename = MultipartBody.Part.createFormData("aadhaar_pic1", aadhaar_pic1.getName(), aadhaar_pic1_requestBody);
            } else {
                aadhaar_pic1_Filename = MultipartBody.Part.createFormData("aadhaar_pic1", "", RequestBody.create(MediaType.parse("text/plain"), ""));
            }
            if (aadhaar_pic2 != null) {
                RequestBody aadhaar_pic2_requestBody = RequestBody.create(MediaType.parse("image/*"), aadhaar_pic2);
                aadhaar_pic2_Filename = MultipartBody.Part.createFormData("aadhaar_pic2", aadhaar_pic2.getName(), aadhaar_pic2_requestBody);
            } else {
                aadhaar_pic2_Filename = MultipartBody.Part.createFormData("aadhaar_pic2", "", RequestBody.create(MediaType.parse("text/plain"), ""));
            }
            if (invoice_pic != null) {
                RequestBody invoice_pic_requestBody = RequestBody.create(MediaType.parse("image/*"), invoice_pic);
                invoice_pic_Filename = MultipartBody.Part.createFormData("invoice_pic", invoice_pic.getName(), invoice_pic_requestBody);
            } else {
                invoice_pic_Filename = MultipartBody.Part.createFormData("invoice_pic", "", RequestBody.create(MediaType.parse("text/plain"), ""));
            }

            // honeypot is sent as an empty text field.
            RequestBody honeypot = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody posAccountID = RequestBody.create(MediaType.parse("multipart/form-data"), AccountID);
            RequestBody postMPin = RequestBody.create(MediaType.parse("multipart/form-data"), MPIN);
            // The org id is sent as the fixed literal "12", alongside the account, MPIN and
            // customer fields.
            RequestBody orgIdRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "12");
            RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), CustomerID);
            retrofit2.Call<CommonPost> call = RetrofitClient2.getPostService().update_customer_aadhaar_pan_pic(aadhaar_pic1_Filename, aadhaar_pic2_Filename,invoice_pic_Filename, honeypot, posAccountID, postMPin, id, orgIdRequestBody, "YOUR_API_KEY");
            // enqueue runs the request in the background, and Retrofit calls back on Android's
            // main thread. This is why the callbacks can touch views directly.
            call.enqueue(new retrofit2.Callback<CommonPost>() {
                @Override
                public void onResponse(retrofit2.Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            CommonPost commonPost = response.body();
                            // A successful status with a null body makes getResponse throw. The
                            // catch below turns that into the generic error toast.
                            Log.e("RESPONSE", commonPost.getResponse());
                            Log.e("RESPONSE", String.valueOf(commonPost.getMessage()));
                            if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                long token = commonUtil.getToken();
                                update_customer_aadhaar_pan(aadhaar_pic1, aadhaar_pic2, invoice_pic, token);
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Toast.makeText(DocumentsActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Toast.makeText(DocumentsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e("RESPONSE", "onResponse - " + ex.getMessage());
                        Toast.makeText(DocumentsActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Log.e("RESPONSE", "onFailure - " + t.getMessage());
                    Toast.makeText(DocumentsActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Log.e("RESPONSE", "Exception - " + e.getMessage());
            Toast.makeText(DocumentsActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step of the upload. It posts only the file names (getName of each file, or "" for
     * null) together with the account, customer, MPIN and auth token through RetrofitClient. The
     * names must match the files sent in the first step for the two requests to refer to the same
     * images.
     */
    public void update_customer_aadhaar_pan(File aadhaar_pic1, File aadhaar_pic2, File invoice_pic, long token) {
        try {
            String aadhaar_pic1_file_path = aadhaar_pic1 == null ? "" : aadhaar_pic1.getName();
            String aadhaar_pic2_file_path = aadhaar_pic2 == null ? "" : aadhaar_pic2.getName();
            String invoice_pic_file_path = invoice_pic == null ? "" : invoice_pic.getName();
            Call<CommonPost> call = RetrofitClient.getPostService().update_customer_aadhaar_pan("", AccountID, CustomerID, MPIN, aadhaar_pic1_file_path, aadhaar_pic2_file_path, invoice_pic_file_path, AuthToken, "YOUR_API_KEY");
            Log.e("Response", "honeypot");
            Log.e("Response", "AccountID" + AccountID);
            Log.e("Response", "CustomerID" + CustomerID);
            Log.e("Response", "front_aadhaar_img" + aadhaar_pic1_file_path);
            Log.e("Response", "back_aadhaar_img" + aadhaar_pic2_file_path);
            Log.e("Response", "pan_img" + invoice_pic_file_path);
            Log.e("Response", "token" + token);
            call.enqueue(new retrofit2.Callback<CommonPost>() {
                @Override
                public void onResponse(retrofit2.Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        // Progress is hidden and Submit restored before the result is checked. On
                        // failure the user can retry, which repeats both steps.
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            CommonPost commonPost = response.body();
                            Log.e("RESPONSE", commonPost.getResponse());
                            Log.e("RESPONSE", String.valueOf(commonPost.getMessage()));
                            // On success it shows the server message, opens MainActivity and
                            // finishes this screen. Any other response value leaves the user here
                            // with the server's message.
                            if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                Toast.makeText(DocumentsActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(DocumentsActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(DocumentsActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DocumentsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Toast.makeText(DocumentsActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(DocumentsActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(DocumentsActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The action bar Up arrow, enabled in onCreate, just finishes this screen. It does not open a
     * parent activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
