/*
 * Shows a customer's agreement PDF in a WebView through an embedded online document viewer and
 * lets the user print the rendered page. CustomerID from the intent completes the document
 * address, and IMEI from the intent names the print job. onCreate starts the load, and the chrome
 * client loads the same address again when progress jumps straight from 10 to 100. The print menu
 * item starts a job through PrintManager, and onResume reports that job's state once when the user
 * comes back.
 */
package com.sytalio.agency.activity;

import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sytalio.agency.R;
import com.sytalio.agency.util.CommonUtil;

public class DownloadDocumentActivity extends AppCompatActivity {

    //Helper
    private ActionBar actionBar;

    private CommonUtil commonUtil;

    //Layout
    private String CustomerID;

    private String IMEI;

    private WebView webView;
    private ProgressBar progressbar;

    /**
     * Holds the last progress value below 100. A value of 10 when the page finishes triggers a
     * second load.
     */
    private int lastProgress = 0;
    PrintJob printJob;
    /**
     * Set when printing starts, so onResume reports the job only on the first return after a
     * print.
     */
    boolean printBtnPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_document);

        //helpers
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Agreement));

        //Layouts
        IMEI = getIntent().getStringExtra("IMEI");
        CustomerID = getIntent().getStringExtra("CustomerID");

        webView = findViewById(R.id.webView);
        progressbar = findViewById(R.id.progressbar);

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // If the updates arrive as 10 then 100, lastProgress is 10 and the page loads again.
                // If they arrive as 10, 50 then 100, lastProgress is 50 and nothing more happens.
                if(newProgress == 100){
                    progressbar.setVisibility(View.GONE);
                    if(lastProgress == 10){
                        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=https://files.example/pdf-aggrement/"+CustomerID);
                    }
                }else{
                    progressbar.setVisibility(View.VISIBLE);
                    // Only values below 100 are stored here, so lastProgress never becomes 100.
                    lastProgress = newProgress;
                }
            }

        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=https://files.example/pdf-aggrement/"+CustomerID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }if (item.getItemId() == R.id.menu_pdf) {
            // webView is assigned in onCreate, so the toast shows only if findViewById returned
            // null.
            if (webView != null) {
                PrintTheWebPage(webView);
            }
            else{
                Toast.makeText(this, getString(R.string.PDFNotLoaded),Toast.LENGTH_SHORT).show();
            }
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(printJob != null && printBtnPressed) {

            // The states are tested in this order and only the first match is shown. A job in none
            // of these states shows nothing, but the flag is still cleared.
            if (printJob.isCompleted()) {
                Toast.makeText(this, getString(R.string.Completed), Toast.LENGTH_SHORT).show();
            } else if (printJob.isStarted()) {
                Toast.makeText(this, getString(R.string.isStarted), Toast.LENGTH_SHORT).show();
            } else if (printJob.isBlocked()) {
                Toast.makeText(this, getString(R.string.isBlocked), Toast.LENGTH_SHORT).show();
            } else if (printJob.isCancelled()) {
                Toast.makeText(this, getString(R.string.isCancelled), Toast.LENGTH_SHORT).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(this, getString(R.string.isFailed), Toast.LENGTH_SHORT).show();
            } else if (printJob.isQueued()) {
                Toast.makeText(this, getString(R.string.isQueued), Toast.LENGTH_SHORT).show();
            }

            printBtnPressed = false;
        }
    }

    /**
     * Prints whatever the WebView currently shows, using default print attributes. Both the
     * adapter's document name and the job name are IMEI.
     */
    private void PrintTheWebPage(WebView webView) {

        printBtnPressed = true;

        PrintManager printManager = (PrintManager) this.getSystemService(PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(IMEI);

        // Create a print job with name and adapter instance
        String jobName = IMEI;
        printJob = printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());

    }

}
