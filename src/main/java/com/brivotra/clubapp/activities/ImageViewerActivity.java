/*
 * Displays one image full screen in a pinch-zoomable view, loaded with Glide from the launching
 * intent's "image" string extra. The close button finishes the screen.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.brivotra.clubapp.R;

/**
 * Extends AppCompatActivity directly rather than ToolbarActivity, so there is no progress dialog
 * and no home button; the screen closes through the close icon or back.
 */
public class ImageViewerActivity extends AppCompatActivity {

    @BindView(R.id.myZoomageView)
    ZoomageView zoomageView;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // Binding must follow setContentView so the annotated views exist; until it runs,
        // zoomageView and ivClose are null.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Glide ties this request to the activity's lifecycle, so the load is cancelled when the
        // screen is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(zoomageView);
    }
}
