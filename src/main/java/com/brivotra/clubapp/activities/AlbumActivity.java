/*
 * Shows the images of one gallery album (the "galleryId" extra) in a grid, titled with the
 * "galleryName" extra. Tapping an image opens ImageSliderActivity on all the album's images at
 * that position.
 */
package com.brivotra.clubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;


/**
 * onCreate sets up a three-column grid over an empty imageList, then ServerCall.list fetches the
 * album whose id is appended to BASE_GET_ALBUM and hands back the data array. The inner adapter
 * reads the outer imageList directly, so the callback only appends and notifies, and a tap passes
 * that whole list to the slider.
 */
public class AlbumActivity extends ToolbarActivity {
    RecyclerView recyclerView;
    TextView noData;
    /**
     * Image URLs in server order; the adapter wraps this same list and it is handed to
     * ImageSliderActivity as "imageList".
     */
    ArrayList<String> imageList;
    AlbumAdapter adapter;
    String galleryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setUpToolbar(R.id.toolbar, getIntent().getStringExtra("galleryName"));
        galleryId = getIntent().getStringExtra("galleryId");

        noData = findViewById(R.id.noData);
        recyclerView = findViewById(R.id.recycler_view_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageList = new ArrayList<>();
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);

        ServerCall.list(this, pd, ApiUtil.BASE_GET_ALBUM + galleryId, noData, data -> {
            // Items are kept in server order, so a grid position is also the slider's index for
            // that image.
            for (int i = 0; i < data.length(); i++) {
                imageList.add(data.getJSONObject(i).getString("ImageUrl"));
            }
            // One notify after the loop redraws the grid once rather than once per image.
            adapter.notifyDataSetChanged();
        });
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ImageHolder> {

        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image;

            ImageHolder(View view) {
                super(view);
                image = view.findViewById(R.id.iv_image);
            }
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_image, parent, false));
        }

        @Override
        public void onBindViewHolder(final ImageHolder holder, int position) {
            // centerCrop fills each grid cell, and DiskCacheStrategy.ALL keeps both the downloaded
            // and the cropped image on disk.
            Glide.with(AlbumActivity.this).load(imageList.get(position)).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time rather than capturing position, so a
                    // recycled holder opens the image it shows now; with 12 images and the 5th
                    // cell tapped, the slider gets position 4.
                    startActivity(new Intent(AlbumActivity.this, ImageSliderActivity.class)
                            .putStringArrayListExtra("imageList", imageList)
                            .putExtra("position", holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows imageList, so the grid stays empty until the callback adds items.
            return imageList.size();
        }
    }
}
