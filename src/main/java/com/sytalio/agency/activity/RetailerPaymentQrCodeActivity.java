/*
 * Lets a retailer pick a picture of a payment QR code from the camera or the gallery, preview it,
 * and upload it in two chained server calls. The Edit button starts a permission check: a
 * one-permission-at-a-time chain on TIRAMISU and later, a single batch request before that. Once
 * permissions are granted, a chooser dialog opens, and the picked image comes back in
 * onActivityResult, which sets picturePath and bitmap and shows the image in QR. Submit compresses
 * bitmap to a file in getBitmapFile and sends it through upload_qrcode. Only a "success" reply
 * from that call triggers upload_retailer_qrcode, which on success deletes the temporary files,
 * sets a preference flag and closes the screen.
 */
package com.sytalio.agency.activity;

import android.Manifest;
import android.app.Activity;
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
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.Constant;
import com.sytalio.agency.util.ImageRotator;
import com.sytalio.agency.util.SharedPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Activity contains update retailer payment qr code operation
 */
public class RetailerPaymentQrCodeActivity extends AppCompatActivity {
    /**
     * Request code for the batch permission request in checkAllNecessaryPermissions;
     * onRequestPermissionsResult answers it by checking every permission again.
     */
    private static final int PERMISSIONS_REQUEST_CODE_1 = 2;
    /**
     * Request codes for the camera and gallery activities, matched in onActivityResult to decide
     * how the returned image is read.
     */
    private static final int TAKE_PHOTO_RESULT = 11;
    private static final int CHOOSE_GALLERY_RESULT = 12;
    private ActionBar actionBar;
    private ImageView QR;
    private AppCompatButton Edit, Submit;
    private CommonUtil commonUtil;
    /**
     * Decoded and rotated image chosen by the user, written by onActivityResult and read by
     * getBitmapFile; it stays null until a pick succeeds or when decoding fails.
     */
    private Bitmap bitmap = null;
    /**
     * Camera output file from createImageFile; it is deleted only after both uploads succeed.
     */
    private File photoFile = null;
    /**
     * Compressed JPEG written by getBitmapFile, uploaded by upload_qrcode, and deleted after a
     * fully successful upload.
     */
    private File photoFile_Compressed = null;
    /**
     * Submit treats a non-null picturePath as "an image was chosen". createImageFile sets it
     * before the camera returns, so a cancelled capture still leaves it set, and Submit then
     * relies on getBitmapFile and its exists check.
     */
    private String AccountID, MPIN, picturePath = null;
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Batch list used only below TIRAMISU, by checkAllNecessaryPermissions and
     * checkPermissionsGranted.
     */
    private final String[] allReqPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private LinearLayout progressLayout;
    private TextView Message;
    /**
     * Codes for the single-permission requests made by getPermission; every one of them routes
     * back to getPermission in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CAMERA = 101;
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
    private final int PERMISSION_REQUEST_READ_STORAGE = 103;
    private final int PERMISSION_REQUEST_MEDIA_FILE = 104;
    /**
     * Dialog and Item are stored by the chooser's click listener so that loadChoosePhoto can act
     * on them.
     */
    private CharSequence[] options = null;
    private DialogInterface Dialog;
    private int Item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_payment_qr_code);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which just finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.UpdatePaymentQRCode));

        // Both values are read once here, sent with both upload requests, and used to name the
        // temporary image files.
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        QR = findViewById(R.id.QR);
        Edit = findViewById(R.id.Edit);
        Submit = findViewById(R.id.Submit);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From TIRAMISU, storage access is granted through READ_MEDIA_IMAGES instead of
                // the external storage permissions, so that path asks through getPermission
                // instead of the batch list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getPermission();
                } else {
                    checkAllNecessaryPermissions();
                }
            }
        });

        // Holds the file name of the QR image already stored on the server, which is appended to
        // the base URL. With no saved name, QR keeps its layout image. Glide skips both caches so
        // a replaced image is fetched fresh, and it shows ic_qr_code if loading fails.
        String user_qr_code_img_path = SharedPrefs.getStringValue("RETAILER_QR_PIC", getApplicationContext());
        if (!user_qr_code_img_path.isEmpty()) {
            Log.e("RESPONSE", "qr_code_img-" + user_qr_code_img_path);
            String url = "https://backend.example/images/12/retailer_qr/";
            Glide.with(getApplicationContext()).load(url + user_qr_code_img_path).error(R.drawable.ic_qr_code).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(QR);
        }

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: online, then an image chosen, then a compressed file
                // that really exists. Each failure shows a toast and sends nothing.
                if (CommonUtil.isOnline(RetailerPaymentQrCodeActivity.this)) {
                    if (picturePath != null) {
                        // The result can be null. If bitmap is null on the first call,
                        // getBitmapFile throws before it assigns photoFile_Compressed, so both the
                        // null check and the exists check are needed.
                        File file = getBitmapFile();
                        if (file != null && file.exists()) {
                            upload_qrcode(file);
                        } else {
                            Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.SelectQRCodePic), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.SelectQRCodePic), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * First of the two upload calls. It hides Submit while the request runs so it cannot be sent
     * twice. Every failure path restores Submit and hides the progress layout; on success the UI
     * stays in its busy state until upload_retailer_qrcode gets its reply.
     */
    public void upload_qrcode(File file) {
        MultipartBody.Part body = null;
        try {
            Message.setText(getString(R.string.PleaseWaitUpdatingCustomerPaymentQRCode));
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);

            // A null file still sends a retailer_qr part, with an empty name and an empty text
            // body. Submit never passes null.
            if (file != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                body = MultipartBody.Part.createFormData("retailer_qr", file.getName(), requestFile);
            } else {
                body = MultipartBody.Part.createFormData("retailer_qr", "", RequestBody.create(MediaType.parse("text/plain"), ""));
            }

            // Every field goes as a text/plain part. Domain_Id is fixed at "12", the same number
            // that appears in the image URL path in onCreate.
            RequestBody Honeypot = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody User_ID = RequestBody.create(MediaType.parse("text/plain"), AccountID);
            RequestBody Mpin = RequestBody.create(MediaType.parse("text/plain"), MPIN);
            RequestBody Domain_Id = RequestBody.create(MediaType.parse("text/plain"), "12");

            // Retrofit's enqueue on Android delivers these callbacks on the main thread, so the
            // views can be changed directly inside them.
            RetrofitClient2.getPostService().update_retailer_qr(body, Honeypot, User_ID, Mpin, Domain_Id, "YOUR_API_TOKEN").enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(@NonNull Call<CommonPost> call, @NonNull Response<CommonPost> response) {
                    try {
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            // A null body throws a NullPointerException on the next lines; the
                            // catch below restores the UI and shows the generic error.
                            CommonPost commonPost = response.body();
                            Log.e("RESPONSE", commonPost.getResponse());
                            Log.e("RESPONSE", String.valueOf(commonPost.getMessage()));
                            if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                // The progress layout stays visible here because the second
                                // request continues the same operation.
                                upload_retailer_qrcode(file);
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Toast.makeText(RetailerPaymentQrCodeActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Toast.makeText(RetailerPaymentQrCodeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e("RESPONSE", "onResponse - " + e.getMessage());
                        Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CommonPost> call, @NonNull Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Log.e("RESPONSE", "onFailure - " + t.getMessage());
                    Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Log.e("RESPONSE", "Exception - " + e.getMessage());
            Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second call, made through RetrofitClient instead of RetrofitClient2. It sends only the
     * uploaded file's name, with AccountID and MPIN. A null file sends an empty name.
     */
    public void upload_retailer_qrcode(File file) {
        try {
            String filename = (file == null) ? "" : file.getName();
            Log.e("RESPONSE", "update_retailer_qrcode");
            RetrofitClient.getPostService().update_retailer_qrcode(filename, "", AccountID, MPIN, "YOUR_API_TOKEN").enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(@NonNull Call<CommonPost> call, @NonNull Response<CommonPost> response) {
                    try {
                        // The UI is restored first, so every outcome, including a server-side
                        // "failure", leaves Submit usable again.
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);

                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            CommonPost commonPost = response.body();
                            Log.e("RESPONSE", commonPost.getResponse());
                            Log.e("RESPONSE", String.valueOf(commonPost.getMessage()));
                            if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                Toast.makeText(RetailerPaymentQrCodeActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                                // The temporary camera and compressed files are removed only once
                                // both calls have succeeded, so a failed upload can be retried
                                // with the same files.
                                if (photoFile != null && photoFile.exists()) {
                                    try {
                                        photoFile.delete();
                                    } catch (Exception e) {
                                    }
                                }

                                if (photoFile_Compressed != null && photoFile_Compressed.exists()) {
                                    try {
                                        photoFile_Compressed.delete();
                                    } catch (Exception e) {
                                    }
                                }
                                // Recorded before finish(); this is the only path that closes the
                                // screen after a submit.
                                SharedPrefs.setABoolean(RetailerPaymentQrCodeActivity.this.getApplicationContext(), "RETAILER_QR_UPDATE", true);
                                finish();
                            } else {
                                Toast.makeText(RetailerPaymentQrCodeActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RetailerPaymentQrCodeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CommonPost> call, @NonNull Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(RetailerPaymentQrCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales the current bitmap to exactly 780x1280 and writes it as a JPEG at quality 40. Width
     * and height are scaled separately, so the aspect ratio is not kept. For example, a 1560x1280
     * source gets scale factors 0.5 and 1.0. Any exception, including a null bitmap, is swallowed
     * and removes the file of an earlier call, so the returned file, if any, does not exist and
     * callers check exists().
     */
    public File getBitmapFile() {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = 780;
            int newHeight = 1280;
            Bitmap newBitmap;
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);

            // From Android R the file goes to the public Pictures folder, and earlier to the app's
            // external cache. Naming it AccountID.jpg means each call overwrites the same file,
            // while the camera file's name, AccountID_.jpg, keeps the two apart.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                photoFile_Compressed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + AccountID + ".jpg");
            } else {
                photoFile_Compressed = new File(getExternalCacheDir() + File.separator + AccountID + ".jpg");
            }

            if (photoFile_Compressed.exists()) {
                try {
                    photoFile_Compressed.delete();
                } catch (Exception e) {
                }
            }

            photoFile_Compressed.createNewFile();

            // try-with-resources closes the stream even if the write fails; such a failure reaches
            // the outer catch, which deletes the partial file.
            try (FileOutputStream fos = new FileOutputStream(photoFile_Compressed)) {
                fos.write(bos.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (photoFile_Compressed != null) {
                photoFile_Compressed.delete();
            }
        }
        return photoFile_Compressed;
    }

    /**
     * Check if all necessary (for the app) permissions are granted. If not, request them.
     */
    public void checkAllNecessaryPermissions() {
        List<String> permissions = new ArrayList<>();

        for (String perm : allReqPermissions) {
            if (!checkPermission(perm))
                permissions.add(perm);
        }
        // With nothing missing the chooser opens at once. Otherwise the answer arrives in
        // onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE_1.
        if (permissions.size() > 0)
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSIONS_REQUEST_CODE_1);
        else {
            load();
        }
    }

    private void load() {
        // The positions of these labels (0 camera, 1 gallery, 2 cancel) are what loadChoosePhoto
        // compares Item against, so a reorder must change both.
        options = new CharSequence[]{"Take Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Profile Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The dialog is kept so that the Cancel choice can dismiss it in loadChoosePhoto.
                RetailerPaymentQrCodeActivity.this.Dialog = dialog;
                RetailerPaymentQrCodeActivity.this.Item = item;
                loadChoosePhoto();
            }
        });
        builder.show();
    }

    /**
     * The file is created first so the camera app gets a FileProvider content URI (authority
     * Constant.fileProvider) with write permission to save into. Any failure, such as no camera
     * app or a file that cannot be created, shows a toast and falls back to the gallery.
     */
    private void openCamera() {
        Intent Camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
            Camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constant.fileProvider, photoFile));
            Camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(Camera, TAKE_PHOTO_RESULT);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TakePhotoNotAvailable), Toast.LENGTH_LONG).show();
            loadGallery();
        }
    }

    /**
     * Open gallery
     */
    private void loadGallery() {
        Intent Gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Gallery, CHOOSE_GALLERY_RESULT);
    }

    /**
     * Creates the file the camera app writes the photo to
     *
     * @return a file to store the temporary image, for camera app
     * @throws IOException it can't create temporary file
     */
    private File createImageFile() throws IOException {
        File cameraFile = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + AccountID + "_" + ".jpg");
        } else {
            cameraFile = new File(getExternalCacheDir() + File.separator + AccountID + "_" + ".jpg");
        }


        if (cameraFile.exists()) {
            try {
                cameraFile.delete();
            } catch (Exception e) {
            }
        }

        cameraFile.createNewFile();
        // picturePath is set here, before any photo exists; onActivityResult sets it again after a
        // successful capture.
        picturePath = cameraFile.getAbsolutePath();
        return cameraFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The batch result ignores grantResults and checks all three permissions again, so if any
        // one is still missing only the toast is shown and the chooser does not open.
        if (requestCode == PERMISSIONS_REQUEST_CODE_1) {
            if (!checkPermissionsGranted()) {
                Toast.makeText(getApplicationContext(), getString(R.string.CameraPermissionRequired), Toast.LENGTH_LONG).show();
            } else {
                load();
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getPermission();
            }
        } else if (requestCode == PERMISSION_REQUEST_MEDIA_FILE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getPermission();
            }
        } else if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getPermission();
            }
        } else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getPermission();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Used on TIRAMISU and later. It asks for one missing permission per call. Each result
     * re-enters this method through onRequestPermissionsResult, so the chain continues until all
     * are granted and then opens the chooser.
     */
    private void getPermission() {
        int CameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int ImagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES);
        int READ_STORAGE = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_STORAGE = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The camera permission is asked first, then image access; the chooser opens only when
            // none is denied.
            if (CameraPermission == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else if (ImagePermission == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_MEDIA_FILE);
            } else {
                load();
            }
        } else {
            if (CameraPermission == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_MEDIA_FILE);
            } else if (READ_STORAGE == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
            } else if (WRITE_STORAGE == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
            } else {
                load();
            }
        }
    }

    private void loadChoosePhoto() {
        // Item holds the index clicked in the chooser built by load.
        if (Item == 0) {
            //open camera
            openCamera();
        } else if (Item == 1) {
            //open gallery
            loadGallery();
        } else if (Item == 2) {
            //cancel
            Dialog.dismiss();
        }
    }

    /**
     * Returns false as soon as any permission in allReqPermissions is not granted; it is used
     * after the batch request to decide whether the chooser may open.
     */
    public boolean checkPermissionsGranted() {
        for (String perm : allReqPermissions) {
            if (!checkPermission(perm))
                return false;
        }
        return true;
    }

    /**
     * Check if a certain permission is granted
     *
     * @param permission the permission to check (ex: Manifest.permission.CAMERA)
     * @return true if the permission is granted, false otherwise
     */
    private boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With EXTRA_OUTPUT set, the camera writes into photoFile, so the returned intent is not
        // read.
        if (requestCode == TAKE_PHOTO_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // If rotation fails, the raw file is shown, but bitmap stays null. getBitmapFile
                // then throws inside its try, and Submit finds no compressed file.
                picturePath = photoFile.getAbsolutePath();
                ImageRotator imageRotator = new ImageRotator();
                try {
                    bitmap = imageRotator.rotateImage(picturePath);
                } catch (Exception e) {
                    bitmap = null;
                }

                if (bitmap == null) {
                    // This preview falls back to the raw file on disk, while bitmap stays null.
                    Glide.with(this).load(photoFile.getAbsolutePath()).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(QR);
                } else {
                    Glide.with(this).load(bitmap).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(QR);
                }
            }
        } else if (requestCode == CHOOSE_GALLERY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null)
                    return;
                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives a filesystem path, which both ImageRotator and
                // BitmapFactory.decodeFile need.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                if (selectedImage != null) {
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // An empty cursor, or one without the DATA column, picks nothing.
                        if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                            cursor.close();
                            return;
                        }
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        ImageRotator imageRotator = new ImageRotator();
                        try {
                            bitmap = imageRotator.rotateImage(picturePath);
                        } catch (Exception e) {
                            bitmap = null;
                        }
                        if (bitmap == null) {
                            // Second attempt when rotation fails: the file is decoded without
                            // rotation. It can also return null, and Submit then finds no
                            // compressed file.
                            bitmap = BitmapFactory.decodeFile(picturePath);
                            Glide.with(this).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(QR);
                        } else {
                            Glide.with(this).load(bitmap).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(QR);
                        }
                        // Closed only after the path and bitmap have been read; the early return
                        // above closes it on its own path.
                        cursor.close();
                    }
                }
            }
        }
    }
}
