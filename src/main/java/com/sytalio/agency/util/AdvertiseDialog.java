/*
 * Shows one banner in a dialog. onCreate loads the image by its file name and routes the close
 * button to the owning activity, which must implement AdvertiseCallback and dismiss the dialog
 * itself.
 */
package com.sytalio.agency.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytalio.agency.R;
import com.sytalio.agency.api.advertise.BannerResult;

/**
 * The advertisement popup: the banner image of the first advertisement. Its close button calls
 * back the activity, which dismisses it.
 */
public class AdvertiseDialog extends Dialog {

    public interface AdvertiseCallback {
        void onAdvertiseCallback();
    }

    private final Activity activity;
    private final BannerResult banner;

    public AdvertiseDialog(Activity activity, BannerResult banner) {
        super(activity);
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customs_dialog);
        // The image address is a fixed base path plus the banner's file name; fitCenter scales it
        // to fit the view whole.
        Glide.with(getContext()).load("https://backend.example/images/12/banners/" + banner.getBanner_image())
                .fitCenter().into((ImageView) findViewById(R.id.AdvImg));
        // The cast happens at click time, so an activity lacking AdvertiseCallback fails with a
        // ClassCastException only when close is pressed.
        findViewById(R.id.AdvClose).setOnClickListener(v -> ((AdvertiseCallback) activity).onAdvertiseCallback());
    }
}
