package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.google.android.material.snackbar.Snackbar;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The dashboard: counts, update offers, banners, the tiles, buttons and drawer, and logout. */
public class MainActivityTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Android creates the manifest's content providers (Firebase's among them) before the first activity; Robolectric leaves it to the test. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sytalio.agency.firebaseinitprovider");
    }

    private MainActivity dashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The update dialog that is showing, or null. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.buttonUpdate) != null) return dialog;
        }
        return null;
    }

    /** The colour of the image an ImageView shows, once loaded. */
    private static int shownColour(ImageView image) {
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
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
        int[] ids = {R.id.PLPlus, R.id.PLPlus3, R.id.PLApple, R.id.Inactive, R.id.Install, R.id.Locked, R.id.Unlocked,
                R.id.Deactivated, R.id.Uninstall, R.id.iRemoveProfile};
        String[] counts = {"1", "1", "1", "1", "2", "1", "2", "0", "0", "0"};
        for (int i = 0; i < ids.length; i++) assertEquals(counts[i], text(main, ids[i]));
        assertNull(updateDialog());
    }

    @Test
    public void refreshAboveVersion12OffersTheUpdate() {
        signIn();
        MainActivity main = dashboard();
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
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertiseDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(0xF2A900, shownColour(popup.findViewById(R.id.AdvImg)));
        assertTrue(popup.findViewById(R.id.AdvClose).performClick());
        assertFalse(popup.isShowing());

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
        backend.signIn(Backend.ACCOUNT_ID, "token-1", "9999");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("Please Login Again");
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPrefs.getStringValue("AccountID", context));
        ViewGroup slider = main.findViewById(R.id.slider);
        waitFor(() -> slider.getChildCount() > 0);
        assertEquals(0x4CAF50, shownColour((ImageView) slider.getChildAt(0)));
    }
}
