/*
 * Drives MainActivity with the backend and checks the dashboard numbers, the version update dialog
 * and banner images compared by pixel colour. It also checks the intents started by tiles, buttons
 * and drawer items, then logout and an install state callback. dashboard waits for loading to
 * finish, updateDialog and shownColour find the update dialog and sample a loaded bitmap, and
 * assertStarted compares an intent with one row of the opens tables.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.stub.Backend;
import com.sytalio.agency.util.AdvertiseDialog;
import com.sytalio.agency.util.CardViewDialog;
import com.sytalio.agency.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The dashboard: counts, update offers, banners, the tiles, buttons and drawer, and logout. */
public class MainActivityTest extends AppTest {

    /**
     * Application context used to read SharedPrefs after logout or an expired session.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Android creates the manifest's content providers (Firebase's among them) before the first activity; Robolectric leaves it to the test. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sytalio.agency.firebaseinitprovider");
    }

    private MainActivity dashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress layout going away marks the end of the dashboard load; reading counts
        // earlier could see values not yet filled in.
        waitFor(() -> main.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The update dialog that is showing, or null. */
    private static Dialog updateDialog() {
        // Every shown dialog is scanned, since an advertisement popup may be the latest one. Only
        // a dialog still showing and holding buttonUpdate counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.buttonUpdate) != null) return dialog;
        }
        return null;
    }

    /** The colour of the image an ImageView shows, once loaded. */
    private static int shownColour(ImageView image) {
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // Samples pixel (1,1) and masks off alpha, so solid images compare as 0xRRGGBB.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) & 0xFFFFFF;
    }

    @Test
    public void dashboardShowsPointsAndCountsFromTheBackend() {
        signIn();
        MainActivity main = dashboard();
        assertEquals("250", text(main, R.id.Balance));
        assertEquals("120", text(main, R.id.IphoneMLBalance));
        assertEquals("40", text(main, R.id.SchemeBalance));
        assertEquals("15", text(main, R.id.YDestinySchemeBalance));
        // The ids and counts arrays pair by index; for example, Install expects 2 and Deactivated
        // 0.
        int[] ids = {R.id.PLPlus, R.id.PLPlus3, R.id.PLApple, R.id.Inactive, R.id.Install, R.id.Locked, R.id.Unlocked,
                R.id.Deactivated, R.id.Uninstall, R.id.iRemoveProfile};
        String[] counts = {"1", "1", "1", "1", "2", "1", "2", "0", "0", "0"};
        for (int i = 0; i < ids.length; i++) assertEquals(counts[i], text(main, ids[i]));
        // At the backend's default version no update dialog appears.
        assertNull(updateDialog());
    }

    @Test
    public void refreshAboveVersion12OffersTheUpdate() {
        signIn();
        MainActivity main = dashboard();
        // A latest version of 13, above 12, makes refresh offer the update. Its button opens the
        // APK address for that version with ACTION_VIEW.
        backend.setLatestVersion(13);
        click(main, R.id.refresh);
        waitFor(() -> updateDialog() != null);
        assertTrue(updateDialog().findViewById(R.id.buttonUpdate).performClick());
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://backend.example/apk/agency-13.apk", view.getDataString());
    }

    @Test
    public void bannersSlideAndThePopupClosesThroughTheCallback() {
        signIn();
        MainActivity main = dashboard();
        // The advertisement popup arrives after the dashboard loads, and its close button must
        // dismiss it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertiseDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(0xF2A900, shownColour(popup.findViewById(R.id.AdvImg)));
        assertTrue(popup.findViewById(R.id.AdvClose).performClick());
        assertFalse(popup.isShowing());

        // The first slide opens a CardViewDialog showing the same image, matched by colour.
        ViewGroup slider = main.findViewById(R.id.slider);
        waitFor(() -> slider.getChildCount() > 0);
        assertEquals(0x1A3D7C, shownColour((ImageView) slider.getChildAt(0)));
        assertTrue(slider.getChildAt(0).performClick());
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof CardViewDialog && zoom.isShowing());
        assertEquals(0x1A3D7C, shownColour(zoom.findViewById(R.id.img)));
    }

    @Test
    public void expiredSessionLogsOutAndTheSliderFallsBack() {
        signIn();
        // Signing the account in again on the backend with a new token and MPIN makes the app's
        // stored session expire. The dashboard must toast, clear AccountID and start the splash
        // screen.
        backend.signIn(Backend.ACCOUNT_ID, "token-1", "9999");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("Please Login Again");
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPrefs.getStringValue("AccountID", context));
        ViewGroup slider = main.findViewById(R.id.slider);
        waitFor(() -> slider.getChildCount() > 0);
        // With the session expired, the slider shows its fallback image, told apart by its colour.
        assertEquals(0x4CAF50, shownColour((ImageView) slider.getChildAt(0)));
    }
    @Test
    public void tilesAndButtonsOpenTheirScreens() {
        signIn();
        MainActivity main = dashboard();
        // Each row holds a view id, the expected activity, and an extra name (or null) with its
        // value, as assertStarted reads them.
        Object[][] opens = {
                {R.id.inactive, CustomerListActivity.class, "index", 0}, {R.id.install, CustomerListActivity.class, "index", 1},
                {R.id.deactivated, CustomerListActivity.class, "index", 2}, {R.id.uninstall, CustomerListActivity.class, "index", 3},
                {R.id.locked, CustomerListActivity.class, "lockindex", 1}, {R.id.unlocked, CustomerListActivity.class, "lockindex", 0},
                {R.id.linearRemoveAppleProfile, CustomerListActivity.class, "appleIndex", 1},
                {R.id.customer_list, CustomerListActivity.class, null, null}, {R.id.multiple_lock_unlock_list, MultipleLockUnlockList.class, null, null},
                {R.id.top_up, TopUpHistoryActivity.class, null, null}, {R.id.SendAdvertisement, AdvertisementActivity.class, null, null},
                {R.id.profile, ProfileActivity.class, null, null}, {R.id.m_pin, SetMpin.class, "ChangeMpin", true},
                {R.id.help, HelpActivity.class, "index", 1}, {R.id.notification, EmiDueListActivity.class, null, null},
                {R.id.notification_keygen, NotificationActivity.class, null, null}};
        for (Object[] open : opens) {
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own row.
            click(main, (int) open[0]);
            assertStarted(shadowOf(main).getNextStartedActivity(), open);
        }
        // Each add button starts AddCustomerActivity for result with request code 10 and app_type
        // equal to its index. EDIT defaults to true in the check, so a missing extra fails it.
        int[] adds = {R.id.add_customer, R.id.add_customer_old, R.id.add_iphone};
        for (int i = 0; i < adds.length; i++) {
            click(main, adds[i]);
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(10, started.requestCode);
            assertStarted(started.intent, new Object[]{0, AddCustomerActivity.class, "app_type", String.valueOf(i)});
            assertFalse(started.intent.getBooleanExtra("EDIT", true));
        }
    }

    /** The intent opens {_, class, extra name or null, extra value}. */
    private static void assertStarted(Intent intent, Object[] expected) {
        assertEquals(((Class<?>) expected[1]).getName(), intent.getComponent().getClassName());
        // A null extra name skips the extra check. Values compare as boxed objects, so an int
        // extra must match an Integer, not a String.
        if (expected[2] != null) assertEquals(expected[3], intent.getExtras().get((String) expected[2]));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutReturnsToLogin() {
        signIn();
        MainActivity main = dashboard();
        click(main, R.id.navigation_drawer);
        // The drawer slides in from its draw passes, which Robolectric does not make; they are made here.
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            drawerLayout.computeScroll();
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        NavigationView drawer = main.findViewById(R.id.nv);
        Object[][] opens = {
                {R.id.menu_customer_list, CustomerListActivity.class, null, null}, {R.id.menu_top_history, TopUpHistoryActivity.class, null, null},
                {R.id.menu_advertisement, AdvertisementActivity.class, null, null}, {R.id.menu_simchange, SimChangeListActivity.class, null, null},
                {R.id.menu_profile, ProfileActivity.class, null, null}, {R.id.menu_mpin, SetMpin.class, "ChangeMpin", true},
                {R.id.help, HelpActivity.class, "index", 1}, {R.id.SupportGuidelines, HelpActivity.class, "index", 2},
                {R.id.menu_privacy_ploicy, PrivacyPolicyActivity.class, null, null}};
        for (Object[] open : opens) {
            // performIdentifierAction returns true only when the item is found and performed.
            assertTrue(drawer.getMenu().performIdentifierAction((int) open[0], 0));
            assertStarted(shadowOf(main).getNextStartedActivity(), open);
        }

        // Here the negative button cancels logout and keeps the activity running. The positive
        // button then finishes it, clears MPIN and AuthToken and starts the splash screen.
        drawer.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        drawer.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertEquals("", SharedPrefs.getStringValue("MPIN", context));
        assertEquals("", SharedPrefs.getStringValue("AuthToken", context));
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash screen is started from that intent; after one second of main looper time it
        // must move to login, since the session was cleared.
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedUpdateSaysSoAndOffersInstall() {
        signIn();
        MainActivity main = dashboard();
        // The install state listener is called directly with a DOWNLOADED status; the other fields
        // are zero or the app's package name.
        main.listener.onStateUpdate(new InstallState() {
            @Override public int installErrorCode() { return 0; }
            @Override public int installStatus() { return InstallStatus.DOWNLOADED; }
            @Override public long bytesDownloaded() { return 0; }
            @Override public long totalBytesToDownload() { return 0; }
            @Override public String packageName() { return context.getPackageName(); }
        });
        assertEquals(string(R.string.DOWNLOADED), ShadowToast.getTextOfLatestToast());
    }
}
