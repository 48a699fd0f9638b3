/*
 * Builds the agreement screen for customer 101 with Robolectric and checks the viewer URL it loads
 * first. It then drives page progress by hand and checks the progress bar and the reload of that
 * URL. Last, it checks that the print menu item ends without a toast.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The customer's agreement in the viewer, reloaded once when it jumps from 10 to 100; printing (no print service in the host) raises no error. */
public class DownloadDocumentTest extends AppTest {

    /**
     * The expected URL for customer 101. The comparison is exact, so the CustomerID in the intent
     * must match the 101 at the end of this string.
     */
    private static final String AGREEMENT = "https://drive.google.com/viewerng/viewer?embedded=true&url=https://files.example/pdf-aggrement/101";

    @Test
    public void agreementPageIsLoadedReloadedAndPrinted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadDocumentActivity.class)
                .putExtra("IMEI", "356789012345671").putExtra("CustomerID", "101");
        DownloadDocumentActivity activity = Robolectric.buildActivity(DownloadDocumentActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(AGREEMENT, shadowOf(webView).getLastLoadedUrl());

        // Loading a blank page first means the URL check after progress 100 proves the agreement
        // was loaded again. Otherwise the check could pass on the URL left over from creation.
        webView.loadUrl("about:blank");
        // Progress is delivered by calling the registered chrome client directly. The value 10
        // stands for a load that is still under way, so the bar must be visible.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(AGREEMENT, shadowOf(webView).getLastLoadedUrl());

        // assertNull passes only if no toast at all was shown during this test, so the print path
        // must finish without one.
        shadowOf(activity).clickMenuItem(R.id.menu_pdf);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
