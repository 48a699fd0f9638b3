/*
 * Builds and shows a fixed update prompt whose Update button opens the given address in whatever
 * app handles it.
 */
package com.sytalio.agency.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.sytalio.agency.R;

/**
 * Tells the retailer that a new version is out; Update opens its download address.
 */
public class UpdateMeeDialog {

    public void showUpdateDialog(Activity activity, String appPackageName, String url) {
        // A finishing activity gets no dialog, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_update);
        // Back and outside taps leave the prompt up, and so does Update.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.buttonUpdate).setOnClickListener(v -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
        dialog.show();
    }
}
