/*
 * Shows one image in a dialog that closes itself; Glide fetches it from the URL given at
 * construction.
 */
package com.sytalio.agency.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytalio.agency.R;

/**
 * Shows one image from its URL, large, with a close button.
 */
public class CardViewDialog extends Dialog {

    private final String imageUrl;

    public CardViewDialog(Activity activity, String imageUrl) {
        super(activity);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_image_zoom);
        // The load starts in onCreate, which runs when the dialog is first shown, not when it is
        // built.
        Glide.with(getContext()).load(imageUrl).fitCenter().into((ImageView) findViewById(R.id.img));
        findViewById(R.id.Close).setOnClickListener(v -> dismiss());
    }
}
