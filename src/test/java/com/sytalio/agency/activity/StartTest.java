/*
 * Walks the entry screens against the stub Backend and SharedPrefs: where SplashActivity routes,
 * LoginActivity's field and credential checks, OtpSmsVerificationActivity's send, resend and
 * verify, and SetMpin in its set and verify modes. Each step is judged by the next started intent,
 * a toast, or what the backend and SharedPrefs hold afterwards.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.goodiebag.pinview.Pinview;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.stub.Backend;
import com.sytalio.agency.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Start, sign in, OTP and MPIN: the way from the launcher to the dashboard. */
public class StartTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent splashRoute() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets the splash run what it posted and start its next screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sharedPrefsDefaultToEmptyAndFalse() {
        // Unset keys read back as "" and false.
        assertEquals("", SharedPrefs.getStringValue("MPIN", context));
        assertFalse(SharedPrefs.isBooleanSet(context, "OTP_VERIFY"));
    }

    @Test
    public void splashOpensLoginUntilMpinIsSetAfterOtp() {
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
        SharedPrefs.setStringValue("MPIN", "1234", context);
        // An MPIN alone does not change the route; only with OTP_VERIFY true does the splash open
        // SetMpin.
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
        SharedPrefs.setABoolean(context, "OTP_VERIFY", true);
        Intent route = splashRoute();
        assertEquals(SetMpin.class.getName(), route.getComponent().getClassName());
        // The default passed is true, so false here proves ChangeMpin was set to false.
        assertFalse(route.getBooleanExtra("ChangeMpin", true));
    }

    private LoginActivity login(String user, String password) {
        // Each call builds a new login screen and clicks Login once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.UserName)).setText(user);
        ((TextView) login.findViewById(R.id.Password)).setText(password);
        click(login, R.id.Login);
        return login;
    }

    @Test
    public void loginChecksFieldsThenCredentials() {
        // The username is checked first, then the password, then the credentials on the server.
        login("", "x");
        waitForToast(R.string.EnterUserName);
        login(Backend.USERNAME, "");
        waitForToast(R.string.EnterPassword);
        login(Backend.USERNAME, "wrong");
        waitForToast("Invalid username or password");
    }

    @Test
    public void loginValidatesDeviceAndOpensOtp() {
        LoginActivity login = login(Backend.USERNAME, Backend.PASSWORD);
        Intent next = waitForStarted(login);
        assertEquals(OtpSmsVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.ACCOUNT_ID, SharedPrefs.getStringValue("AccountID", context));
        // The stored AuthToken equals the one the backend issued for the account.
        assertEquals(backend.authToken(Backend.ACCOUNT_ID), SharedPrefs.getStringValue("AuthToken", context));
    }

    @Test
    public void otpIsSentResentAndChecked() {
        // These values stand where a successful login would have left them.
        SharedPrefs.setStringValue("AccountID", Backend.ACCOUNT_ID, context);
        SharedPrefs.setStringValue("RETAILER_NUMBER", "9876543210", context);
        OtpSmsVerificationActivity otp = Robolectric.buildActivity(OtpSmsVerificationActivity.class).setup().get();
        // Opening the screen sends an OTP, which the backend records.
        waitFor(() -> backend.lastOtp(Backend.ACCOUNT_ID) != null);
        String first = backend.lastOtp(Backend.ACCOUNT_ID);
        waitFor(() -> otp.findViewById(R.id.progressLayout).getVisibility() != android.view.View.VISIBLE);

        // Advancing 61 seconds lets any timer from the first send run out before ResendOTP is
        // clicked.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        click(otp, R.id.ResendOTP);
        waitFor(() -> !first.equals(backend.lastOtp(Backend.ACCOUNT_ID)));
        String code = backend.lastOtp(Backend.ACCOUNT_ID);
        waitFor(() -> otp.findViewById(R.id.progressLayout).getVisibility() != android.view.View.VISIBLE);

        ((EditText) otp.findViewById(R.id.EnterOTP)).setText(first);
        // After the resend the first code is rejected with WrongOTP.
        click(otp, R.id.VerifyOTP);
        waitForToast(R.string.WrongOTP);
        ((EditText) otp.findViewById(R.id.EnterOTP)).setText(code);
        click(otp, R.id.VerifyOTP);
        assertEquals(SetMpin.class.getName(), waitForStarted(otp).getComponent().getClassName());
    }

    private static void enterPin(SetMpin activity, String pin) {
        Pinview pinview = activity.findViewById(R.id.pinview);
        // Pinview holds one EditText per digit, and filling all of them submits with no click.
        for (int i = 0; i < pin.length(); i++) {
            ((EditText) pinview.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
    }

    @Test
    public void mpinIsSetThroughTheBackendThenVerified() {
        signIn();
        // An empty MPIN puts SetMpin in set mode, which stores the pin on the backend and locally.
        SharedPrefs.setStringValue("MPIN", "", context);
        SetMpin set = Robolectric.buildActivity(SetMpin.class).setup().get();
        enterPin(set, "4321");
        assertEquals(MainActivity.class.getName(), waitForStarted(set).getComponent().getClassName());
        assertEquals("4321", backend.mpin(Backend.ACCOUNT_ID));
        assertEquals("4321", SharedPrefs.getStringValue("MPIN", context));

        // With MPIN now 4321, a new SetMpin compares against it instead of setting it.
        SetMpin verify = Robolectric.buildActivity(SetMpin.class).setup().get();
        enterPin(verify, "1111");
        // A wrong pin shows MPINMismatch, and the right pin is then entered into the same view.
        waitForToast(R.string.MPINMismatch);
        enterPin(verify, "4321");
        assertEquals(MainActivity.class.getName(), waitForStarted(verify).getComponent().getClassName());
    }
}
