/*
 * Lets the user enter a title, take or pick one picture, and send it as an advertisement in two
 * network steps. Upload opens a chooser whose choice index is kept in Item. getPermission then
 * checks the camera and storage or media-image permissions one at a time, re-entering itself after
 * each grant dialog, and calls loadChoosePhoto once all are held. The camera or gallery result
 * sets picturePath and previews the image. Submit checks the title and picturePath, uploads the
 * file through upload_advertise, and only after a "success" reply calls send_advertise with the
 * title, while progressLayout and Submit visibility are switched back and forth around both calls.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.RetrofitClient2;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.Constant;
import com.sytalio.agency.util.SharedPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisementActivity extends AppCompatActivity {

    //Helper
    private ActionBar actionBar;
    private CommonUtil commonUtil;
    /**
     * Both values are read from SharedPrefs in onCreate. AccountID also names the camera output
     * file, and MPIN is sent with both requests.
     */
    private String AccountID = "", MPIN = "";

    //Layout
    private EditText Title;
    private ImageView image;
    private FloatingActionButton Upload;
    private Button Submit;
    /**
     * Absolute path of the image to upload. It is null until createImageFile runs or a gallery row
     * is read, and Submit will not upload while it is null.
     */
    private String picturePath;
    /**
     * Set by createImageFile before the camera starts, and read back in onActivityResult when the
     * camera returns.
     */
    private File photoFile = null;
    /**
     * The order of these labels fixes the Item values that loadChoosePhoto tests: 0 for camera, 1
     * for gallery and 2 for cancel.
     */
    private CharSequence options[] = null;
    /**
     * The dialog and the clicked index are kept in fields because the choice must survive the
     * asynchronous permission requests that come before loadChoosePhoto acts on it.
     */
    private DialogInterface Dialog;
    private int Item;

    //Permission
    private final String[] allReqPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * A grant under any of these codes makes onRequestPermissionsResult run getPermission again.
     */
    private final int PERMISSION_REQUEST_CAMERA = 101;
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
    private final int PERMISSION_REQUEST_READ_STORAGE = 103;
    private final int PERMISSION_REQUEST_MEDIA_FILE = 104;
    /**
     * NORMAL_PERMISSION tags the batch request in checkAllNecessaryPermissions. The other two
     * values tell the camera and gallery results apart in onActivityResult.
     */
    private final int NORMAL_PERMISSION = 10, TAKE_PHOTO_RESULT = 11, CHOOSE_GALLERY_RESULT = 12;
    private LinearLayout progressLayout;
    private TextView Message;

    // start Main loading
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // The system may end this screen while the camera app is open; the capture file comes back
        // with the saved state.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.SendAdvertisement));

        //layout
        Title = findViewById(R.id.Title);
        image = findViewById(R.id.image);
        Upload = findViewById(R.id.Upload);
        Submit = findViewById(R.id.Submit);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        // Read once here. upload_advertise reads AccountID again from SharedPrefs into its own
        // local variable.
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};

        Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The title is checked first, so with an empty title and no image only the
                    // title message appears. The trim means a title made only of spaces counts as
                    // empty.
                    if(Title.getText().toString().trim().isEmpty()){
                        Toast.makeText(AdvertisementActivity.this, getString(R.string.PleaseEnterTitle), Toast.LENGTH_SHORT).show();
                    }else if(picturePath == null){
                        Toast.makeText(AdvertisementActivity.this, getString(R.string.PleaseChooseImageFile), Toast.LENGTH_SHORT).show();
                    }else{
                        File file = new File(picturePath);
                        // If the file at picturePath no longer exists, nothing is sent and no
                        // message is shown.
                        if (file.exists()){
                            Log.e("PATH",file.getAbsolutePath());
                            upload_advertise(file,commonUtil.getToken());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    // End

    // Start Override Methods

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // End

    // Start Main Methods

    private void load(){
        // Picking an item saves the dialog and the index and then goes through the permission
        // chain. The camera or gallery opens only after every needed permission is held.
        AlertDialog.Builder builder = new AlertDialog.Builder(AdvertisementActivity.this);
        builder.setTitle("Choose Advertise Picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Dialog = dialog;
                Item = item;
                getPermission();
            }
        });
        builder.show();
    }

    /**
     * Collects every entry of allReqPermissions that is not yet granted and asks for all of them
     * in one request with code 10. When none are missing it goes straight to loadChoosePhoto.
     */
    private void checkAllNecessaryPermissions(Activity activity) {
        List<String> permsToAsk = new ArrayList<>();
        for (String reqPerm : allReqPermissions) {
            boolean granted = checkPermission(reqPerm, activity);
            if (!granted) {
                permsToAsk.add(reqPerm);
            }
        }
        if (permsToAsk.size() > 0)
            ActivityCompat.requestPermissions(activity, permsToAsk.toArray(new String[permsToAsk.size()]), NORMAL_PERMISSION);
        else
            loadChoosePhoto();
    }

    private boolean checkPermission(String permission, Activity activity) {
        return  ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first permission that is missing. An empty array returns true.
     */
    private boolean checkPermissionsGranted(Activity activity, String[] requiredPermissions) {
        for (String reqPerm : requiredPermissions) {
            boolean granted = checkPermission(reqPerm, activity);
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    private void loadChoosePhoto()
    {
        // Item holds the index of the chooser entry clicked in load.
        if( Item == 0)
        {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {

                // createImageFile also sets picturePath, so picturePath points at the new file
                // before the camera app has returned; a cancelled capture clears it again.
                photoFile = createImageFile();
                // The FileProvider content URI, under authority Constant.fileProvider, is what
                // lets the camera app write into the file through EXTRA_OUTPUT.
                Uri photoURI = FileProvider.getUriForFile(this,
                        Constant.fileProvider,
                        photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, TAKE_PHOTO_RESULT);

            }
            catch (Exception e)
            {
                // Any failure here, such as file creation throwing IOException or no app handling
                // the capture intent, shows this toast and falls back to the gallery picker.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.TakePhotoNotAvailable), Toast.LENGTH_LONG).show();
                loadGallery();
            }

        }
        else if( Item == 1)
        {
            loadGallery();
        }
        else if (Item == 2)
        {
            // Cancel only closes the dialog saved in load.
            Dialog.dismiss();
        }

    }

    private void loadGallery()
    {
        // The picked image comes back to onActivityResult under CHOOSE_GALLERY_RESULT.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_GALLERY_RESULT);
    }

    /**
     * From API 30 (R) up the file goes in the public Pictures directory, otherwise in the app's
     * external cache. The name is always AccountID plus ".jpg", so an AccountID of "A7" always
     * gives ".../A7.jpg". Each capture deletes and recreates that one file, and a failed delete is
     * only printed.
     */
    private File createImageFile() throws IOException {

        File imageFile;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

            imageFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator +
                    AccountID + ".jpg");

        }else{
            imageFile = new File(getExternalCacheDir()+ File.separator + AccountID + ".jpg");
        }

        try {
            if(imageFile.exists()) {
                imageFile.delete();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // An IOException thrown here propagates to loadChoosePhoto, which then falls back to the
        // gallery.
        imageFile.createNewFile();
        picturePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The whole allReqPermissions set is checked again instead of reading grantResults.
        if( requestCode == NORMAL_PERMISSION)
        {
            if (!checkPermissionsGranted(this, allReqPermissions)) {
                Toast.makeText(getApplicationContext(), getString(R.string.StorageAndCameraPermissionRequired), Toast.LENGTH_LONG).show();
            } else {
                loadChoosePhoto();
            }
        }
        else if (requestCode == PERMISSION_REQUEST_CAMERA)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            }
        }
        else if (requestCode == PERMISSION_REQUEST_MEDIA_FILE)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            }
        }
        else if (requestCode == PERMISSION_REQUEST_READ_STORAGE)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            }
        }
        else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPermission();
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            /*If You tap in take photo option*/
            case TAKE_PHOTO_RESULT:
                if(resultCode == RESULT_OK) {
                    // The path is taken again from photoFile because the camera wrote into that
                    // file.
                    picturePath = photoFile.getAbsolutePath();
                    // Both caches are skipped because every capture reuses the same file path, so
                    // a cached entry for that path could show the earlier photo.
                    Glide.with(this).load(photoFile.getAbsolutePath())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                } else {
                    // A cancelled capture leaves the new file empty, so no image is chosen.
                    picturePath = null;
                }
                break;

            /*If you tap in select from gallery option*/
            case CHOOSE_GALLERY_RESULT:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        // file path column of the picked image
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        if (selectedImage != null) {
                            Cursor cursor = getContentResolver().query(selectedImage,
                                    filePathColumn, null, null, null);
                            if (cursor != null) {
                                // An empty cursor, or one without the DATA column, picks nothing.
                                if (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                                    cursor.close();
                                    break;
                                }
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);
                                // here you get the direct path in the string form
                                Bitmap myBitmap = BitmapFactory.decodeFile(picturePath);
                                Glide.with(this).load(myBitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);
                                cursor.close();
                            }
                        }
                    }
                }
                break;
        }

    }

    // End

    //Start Background Methods

    private void upload_advertise(File file, long token) {
        try{

            // Shows the progress panel and hides Submit while the requests run. Every failure path
            // below hides the panel and shows Submit again.
            Message.setText(getString(R.string.PleaseWaitUploadingImage));
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);

            Log.e("PATH",picturePath);
            Log.e("PATH",file.getName());

            String AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            // The file and every text field are sent as multipart/form-data parts, in the order
            // Image, honeypot, AID, mpin, orgId, as update_retailer_ad takes them.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The image goes under the form field "retailer_ad" with the file's own name.
            MultipartBody.Part Image = MultipartBody.Part.createFormData("retailer_ad", file.getName(), requestFile);
            RequestBody honeypot = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            RequestBody AID = RequestBody.create(MediaType.parse("multipart/form-data"), AccountID);
            RequestBody mpin = RequestBody.create(MediaType.parse("multipart/form-data"), MPIN);
            RequestBody orgId = RequestBody.create(MediaType.parse("multipart/form-data"), "12");

            // enqueue runs the call in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, which lets them touch views.
            RetrofitClient2.getPostService().update_retailer_ad(Image,honeypot,AID,mpin,orgId,"YOUR_API_KEY").enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try{
                        // The second step starts only when the HTTP status is a success and the
                        // body's response field equals "success" in any case. Otherwise the UI is
                        // restored and the server message, the HTTP message or a generic error is
                        // shown. A null body throws, and the catch shows "Exception - " with the
                        // error text.
                        if(response.isSuccessful()){
                            CommonPost commonPost = response.body();

                            if(commonPost.getResponse() != null){
                                if(commonPost.getResponse().equalsIgnoreCase("success")){
                                    send_advertise(commonUtil.getToken());
                                }else{
                                    progressLayout.setVisibility(View.GONE);
                                    Submit.setVisibility(View.VISIBLE);
                                    Toast.makeText(AdvertisementActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Toast.makeText(AdvertisementActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Toast.makeText(AdvertisementActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Toast.makeText(AdvertisementActivity.this, "Exception - "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(AdvertisementActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception e){
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(AdvertisementActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Second step, run after a successful upload. Progress stays on screen with a new message, and
     * the untrimmed title text is sent together with AccountID and MPIN.
     */
    private void send_advertise(long token) {
        try{
            Message.setText(getString(R.string.PleaseWaitSendingAdvertisement));

            RetrofitClient.getPostService().send_fcm_retailer_to_customer("",AccountID,Title.getText().toString(),MPIN,"YOUR_API_KEY").enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try{
                        // The UI is restored as soon as any reply arrives, whatever its outcome.
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        if(response.isSuccessful()){
                            CommonPost commonPost = response.body();

                            if(commonPost.getResponse() != null){
                                // Both branches show the server's message, so success and refusal
                                // differ only in its wording.
                                if(commonPost.getResponse().equalsIgnoreCase("success")){
                                    Toast.makeText(AdvertisementActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(AdvertisementActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(AdvertisementActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(AdvertisementActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(AdvertisementActivity.this, "Exception - "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(AdvertisementActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception e){
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(AdvertisementActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * All four permissions are read up front. On Android 13 and later CAMERA is needed and then
     * READ_MEDIA_IMAGES; on earlier versions CAMERA, then READ_EXTERNAL_STORAGE, then
     * WRITE_EXTERNAL_STORAGE. Only the first missing one is requested, and
     * onRequestPermissionsResult calls back in after each grant, so the chain moves on one
     * permission at a time.
     * Because checkSelfPermission returns only GRANTED or DENIED, "not DENIED" here means granted.
     */
    private void getPermission() {
        int checkPermissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int checkPermissionREAD_MEDIA_IMAGES = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        int checkPermissionREAD_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int checkPermissionWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            //Android 13 or Higher
            if (checkPermissionCAMERA != PackageManager.PERMISSION_DENIED) {
                if (checkPermissionREAD_MEDIA_IMAGES != PackageManager.PERMISSION_DENIED) {
                    loadChoosePhoto();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_MEDIA_FILE);
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            }

        }else{

            //Android 12 or less
            if (checkPermissionCAMERA != PackageManager.PERMISSION_DENIED) {
                if(checkPermissionREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_DENIED){
                    if(checkPermissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_DENIED){
                        loadChoosePhoto();
                    }else{
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
                    }
                }else{
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
                }
            } else {
                // This camera request carries PERMISSION_REQUEST_MEDIA_FILE.
                // onRequestPermissionsResult treats 101 to 104 alike, so the chain goes on the
                // same way.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, PERMISSION_REQUEST_MEDIA_FILE);
            }

        }
    }

    //End
}
