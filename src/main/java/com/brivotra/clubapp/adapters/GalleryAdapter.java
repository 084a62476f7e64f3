package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.activities.AlbumActivity;
import com.brivotra.clubapp.models.GalleryData;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

/**
 * Gallery tiles; isGoogleGallery decides whether a tap opens a web URL in a browser or opens the
 * in-app album.
 */
public class GalleryAdapter extends ArrayAdapter<GalleryData> {

    /**
     * A Boolean object: a null value throws when it is unboxed in the click listener.
     */
    Boolean isGoogleGallery;

    public GalleryAdapter(Activity context, ArrayList<GalleryData> words,Boolean isGoogleGallery) {
        super(context, 0, words);
        this.isGoogleGallery=isGoogleGallery;
    }

    /**
     * Provides a view for an AdapterView (ListView, GridView, etc.)
     * @param position The position in the list of data that should be displayed in the list item view.
     * @param convertView The recycled view to populate.
     * @param parent The parent ViewGroup that is used for inflation.
     * @return The View for the position in the AdapterView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if the existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.gallery_row, parent, false);
        }

        // Get the {@link GalleryData} object located at this position in the list
        final GalleryData currentWord = getItem(position);

        // Find the views in the gallery_row.xml layout
        AutofitTextView galleryName = (AutofitTextView) convertView.findViewById(R.id.galleryName);
        ImageView galleryImage=(ImageView)convertView.findViewById(R.id.galleryImage);

        if (currentWord!=null) {
        // Show the gallery name and load its cover image
        galleryName.setText(currentWord.getGalleryName());


            // DiskCacheStrategy.ALL caches both the original and the resized image, so covers load
            // again without a network fetch.
            Glide.with(getContext()
            ).load(currentWord.getCoverImageUrl())
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(galleryImage);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGoogleGallery) {
                    // currentWord is not null-checked on this branch, unlike the album branch
                    // below.
                    if (currentWord.getWebsiteUrl() != null) {
                        String url = currentWord.getWebsiteUrl();
                        Intent i = new Intent();
                        // Pinning the package to Chrome means the start throws
                        // ActivityNotFoundException on devices without Chrome.
                        i.setPackage("com.android.chrome");
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getContext().startActivity(i);
                    }
                } else {
                    Intent intent = new Intent(getContext(), AlbumActivity.class);
                    // A null item still opens AlbumActivity, just without a gallery id or name.
                    if (currentWord != null) {
                        intent.putExtra("galleryId", currentWord.getId());
                        intent.putExtra("galleryName", currentWord.getGalleryName());
                    }
                    getContext().startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
