/*
 * Signs a user in through two server calls: a login call with the user name and password, then a
 * device-validation call with the account ID from the login reply. The login button checks
 * connectivity and non-empty fields before it calls Login. When Login succeeds, it stores the
 * phone number from the first data record and passes that record's account ID to ValidateDevice.
 * Only a successful validation saves the account ID and a fresh random auth token to SharedPrefs
 * and moves on to OtpSmsVerificationActivity. While a call is in flight the progress layout
 * replaces the login button, and each failure path swaps them back.
 */
package com.sytalio.agency.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.login.LoginPost;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;
import com.google.android.material.textfield.TextInputEditText;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{
    /**
     * Helper instance shared by every step here: window setup, the token taken on each login tap,
     * and the device details sent in ValidateDevice.
     */
    private CommonUtil commonUtil;
    private TextInputEditText UserName;
    private EditText Password;
    private AppCompatButton Login;
    private LinearLayout progressLayout;
    private TextView Message;
    private ImageView show_pass_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        UserName = findViewById(R.id.UserName);
        Password = findViewById(R.id.Password);
        Login = findViewById(R.id.Login);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        show_pass_btn = findViewById(R.id.show_pass_btn);

        // The eye icon is set as the background here, but ShowHidePass later changes only the
        // image resource, so the two are separate layers.
        show_pass_btn.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.ic_baseline_remove_red_eye_24));
        // The field starts masked with the shared PasswordTransformationMethod instance, which is
        // the instance ShowHidePass compares against to find the current state.
        Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked first, so a tap while offline shows only the
                // no-connection toast and skips the field checks.
                if (CommonUtil.isOnline(LoginActivity.this))
                {
                    // The text is not trimmed, so a user name made only of spaces passes this
                    // check.
                    if (UserName.getText().toString().equalsIgnoreCase(""))
                    {
                        Toast.makeText(LoginActivity.this, getString(R.string.EnterUserName), Toast.LENGTH_SHORT).show();
                    }
                    else if (Password.getText().toString().equalsIgnoreCase(""))
                    {
                        Toast.makeText(LoginActivity.this, getString(R.string.EnterPassword), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The token is taken on each tap and carried through Login into
                        // ValidateDevice, where it is only written to the log.
                        long token = commonUtil.getToken();
                        Login(UserName.getText().toString(),Password.getText().toString(),token);
                    }
                }
                else
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Toggles the password between masked and plain text, with the icon switched to match. The
     * current state is read from the field's transformation method, not from a separate flag.
     */
    public void ShowHidePass(View view)
    {

        // Clicks from any view other than show_pass_btn leave the field unchanged.
        if(view.getId()==R.id.show_pass_btn)
        {

            // getInstance returns a shared instance, so this check is true only while the field
            // still uses the masking set in onCreate or by the else branch below.
            if(Password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance()))
            {
                ((ImageView)(view)).setImageResource(R.drawable.eyehide);

                //Show Password
                Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else
            {
                ((ImageView)(view)).setImageResource(R.drawable.ic_baseline_remove_red_eye_24);

                //Hide Password
                Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

    }

    /**
     * Shows the waiting message and hides the login button so a second tap can't start another
     * request, then enqueues the login call asynchronously. On success the button stays hidden,
     * because ValidateDevice takes over and restores it.
     */
    private void Login(String UserName,String Password,long token)
    {
        try
        {
            Message.setText(getString(R.string.PleaseWaitLogging));
            progressLayout.setVisibility(View.VISIBLE);
            Login.setVisibility(View.GONE);
            Call<LoginPost> loginPostCall = RetrofitClient.getPostService().loginRetailer("",UserName,Password,"12","YOUR_API_KEY");
            loginPostCall.enqueue(new Callback<LoginPost>()
            {
                @Override
                public void onResponse(Call<LoginPost> call, Response<LoginPost> response)
                {
                    try
                    {
                        // isSuccessful covers HTTP 2xx codes; other codes go to the else branch,
                        // which shows the HTTP status message.
                        if (response.isSuccessful())
                        {   Log.d("Data","UserName- "+UserName);

                            // If the body is null, the getResponse call below throws, and the
                            // catch block restores the button and shows the exception text.
                            LoginPost loginPost = response.body();

                            if(loginPost.getResponse()!=null)
                            {
                                // The check ignores case, so "SUCCESS" or "Success" also counts as
                                // a success.
                                if (loginPost.getResponse().equalsIgnoreCase("success"))
                                {
                                    Toast.makeText(LoginActivity.this, loginPost.getMessage(), Toast.LENGTH_LONG).show();
                                    if (loginPost.getData() != null && loginPost.getData().size() > 0)
                                    {
                                        // Only the first record is used; its phone is stored under
                                        // RETAILER_NUMBER, where OtpSmsVerificationActivity reads
                                        // it to mask and display it.
                                        SharedPrefs.setStringValue("RETAILER_NUMBER",loginPost.getData().get(0).getPhone(),getApplicationContext());
                                        // The progress layout stays visible here because
                                        // ValidateDevice updates the message and restores the
                                        // layout itself.
                                        ValidateDevice(loginPost.getData().get(0).getAccount_id(),token);
                                    }
                                    else
                                    {
                                        progressLayout.setVisibility(View.GONE);
                                        Login.setVisibility(View.VISIBLE);
                                        Toast.makeText(LoginActivity.this, loginPost.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    progressLayout.setVisibility(View.GONE);
                                    Login.setVisibility(View.VISIBLE);
                                    Toast.makeText(LoginActivity.this, loginPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                // A reply with a null response field is treated as a generic
                                // error, not as a rejection with a server message.
                                progressLayout.setVisibility(View.GONE);
                                Login.setVisibility(View.VISIBLE);
                                Toast.makeText(LoginActivity.this,getString(R.string.Something_Went_Wrong),Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            progressLayout.setVisibility(View.GONE);
                            Login.setVisibility(View.VISIBLE);
                            Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_LONG).show();
                            Log.e("TAG", "onResponse: "+response.message());
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception while reading the reply, such as a null body or data
                        // record, ends here with the login button restored.
                        progressLayout.setVisibility(View.GONE);
                        Login.setVisibility(View.VISIBLE);
                        Toast.makeText(LoginActivity.this, "Exception - "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginPost> call, Throwable t)
                {
                    // Reached when no HTTP reply arrived at all, such as on a network error, so
                    // the throwable's own message is shown.
                    progressLayout.setVisibility(View.GONE);
                    Login.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e("TAG", "onResponse: "+t.getMessage());
                }
            });
        }
        catch (Exception e)
        {
            // Catches errors thrown while building or enqueuing the call, before any callback can
            // run.
            progressLayout.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
            Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the account ID with a new random auth token and the device details. The token and
     * account ID are saved only after the server answers with success, so a failed validation
     * leaves earlier stored values untouched.
     */
    private void ValidateDevice(String AccountID,long token)
    {
        try
        {
            Message.setText(getString(R.string.PleaseWaitValidating));
            // A new version-4 UUID string is made on every call, for example 36 characters in
            // 8-4-4-4-12 hex groups.
            String AuthToken = String.valueOf(UUID.randomUUID());
            String osVersion = "Android " + commonUtil.getDeviceOS();
            String deviceModel = commonUtil.getDeviceModel();
            String deviceBrand = commonUtil.getDeviceBrand();
            String deviceManufacturer = commonUtil.getDeviceManufacturer();

            Call<CommonPost> commonPostCall = RetrofitClient.getPostService().retailerDeviceValidate("",AccountID,AuthToken,"",osVersion,deviceModel,deviceBrand,deviceManufacturer,"YOUR_API_KEY");
            commonPostCall.enqueue(new Callback<CommonPost>()
            {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response)
                {
                    try
                    {
                        // Unlike Login, the UI is restored at the start of every reply, so the
                        // branches below only need to show a toast.
                        progressLayout.setVisibility(View.GONE);
                        Login.setVisibility(View.VISIBLE);
                        if (response.isSuccessful())
                        {
                            Log.d("Data","AccountID- "+AccountID);
                            Log.d("Data","token- "+token);
                            CommonPost commonPost = response.body();
                            if(commonPost.getResponse()!=null)
                            {
                                if (commonPost.getResponse().equalsIgnoreCase("success"))
                                {
                                    Toast.makeText(LoginActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();

                                    // OtpSmsVerificationActivity reads AccountID from this key to
                                    // request the OTP.
                                    SharedPrefs.setStringValue("AccountID",AccountID,getApplicationContext());
                                    SharedPrefs.setStringValue("AuthToken",AuthToken,getApplicationContext());

                                    Intent intent = new Intent(LoginActivity.this,OtpSmsVerificationActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the login screen from the back stack; the
                                    // OTP screen's back handler starts a new LoginActivity
                                    // instead.
                                    finish();
                                }
                                else
                                {
                                    Toast.makeText(LoginActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(LoginActivity.this, "Exception - "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t)
                {
                    progressLayout.setVisibility(View.GONE);
                    Login.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (Exception e)
        {
            progressLayout.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
            Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Queries the Google services content provider with "android_id" as the selection argument and
     * expects the value in column 1 as a decimal number, which it returns in hex. It returns null
     * when the cursor is null, has no row or fewer than two columns, or holds a value that can't
     * be parsed.
     */
    private String getGsfAndroidId()
    {
        Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
        String ID_KEY = "android_id";
        String[] params = { ID_KEY };
        Cursor c = getContentResolver().query(URI, null, null, params, null);

        // A null cursor skips this block and the try below, ending at the final return null.
        if (c != null && (!c.moveToFirst() || c.getColumnCount() < 2)) {
            if (!c.isClosed())
            {
                c.close();
            }
            return null;
        }

        try
        {
            if (c!=null)
            {
                // For example "255" becomes "ff"; a negative value gives its 16-digit
                // two's-complement hex. A value that is not a number throws NumberFormatException,
                // which the catch below handles.
                String gsfId = Long.toHexString(Long.parseLong(c.getString(1)));
                if (!c.isClosed())
                {
                    c.close();
                }
                return gsfId;
            }
        }
        catch (Exception e)
        {
            // The cursor is closed on the error path as well, before null is returned.
            if (!c.isClosed())
            {
                c.close();
            }
            return null;
        }
        return null;
    }
}
