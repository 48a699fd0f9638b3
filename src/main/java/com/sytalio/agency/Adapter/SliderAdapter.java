/*
 * Feeds images to an auto-scrolling image slider, loading each slide with Glide. The image address
 * is either the item's value as given, or that value appended to a fixed banner path; the
 * constructor flag decides which. Disk and memory caching are both turned off, so each bind
 * fetches the image again. Tapping a slide opens a CardViewDialog with the same address on a
 * transparent window background.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalio.agency.Model.SliderData;
import com.sytalio.agency.R;
import com.sytalio.agency.util.CardViewDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends
        SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {
    private Activity activity;
    private final List<SliderData> mSliderItems;
    private CardViewDialog cardViewDialog;

    // When set, image names are prefixed with the banner base URL
    private boolean useBannerBaseUrl;

    public SliderAdapter(Activity activity, ArrayList<SliderData> sliderDataArrayList, boolean useBannerBaseUrl) {
        this.activity = activity;
        this.mSliderItems = sliderDataArrayList;
        this.useBannerBaseUrl = useBannerBaseUrl;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // With a null root, the layout_* attributes on the layout's root element are not applied
        // when inflating.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliderview, null);
        return new SliderAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {
        SliderData sliderItem = mSliderItems.get(position);

        String url = "";
        if (useBannerBaseUrl) {
            // The stored value is treated as a file name under the banner path.
            url = "https://backend.example/images/12/banners/" + sliderItem.getImgUrl();
        } else {
            url = sliderItem.getImgUrl();
        }

        // fitCenter scales the image to fit inside the view and keeps its aspect ratio.
        // DiskCacheStrategy.NONE together with skipMemoryCache(true) means every bind loads the
        // image from its source again.
        Glide.with(viewHolder.itemView)
                .load(url)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.imageViewBackground);

        // url is assigned in both branches, so it is not effectively final. The anonymous listener
        // needs a final copy to capture.
        final String finalUrl = url;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap, and the field keeps only the most recent one.
                cardViewDialog = new CardViewDialog(activity, finalUrl);
                cardViewDialog.setCancelable(true);
                cardViewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                cardViewDialog.show();
            }
        });

    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Keeps the image view and its own reference to the root view for binding and for the click
     * listener.
     */
    public static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;
        View itemView;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);

            imageViewBackground = itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }
}
