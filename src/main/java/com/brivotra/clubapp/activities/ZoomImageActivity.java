/*
 * Displays one image full screen in a pinch-zoomable view, loaded with Glide from the launching
 * intent's "image" string extra. A separate back button closes the screen.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.brivotra.clubapp.R;

public class ZoomImageActivity extends AppCompatActivity {


    ZoomageView ZoomView;

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);

        back =  findViewById(R.id.backButtn1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        Toolbar toolbar= findViewById(R.id.toolbarFull);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The caller must put the image location under "image"; the string is passed to Glide
        // unchanged.
        String uri = getIntent().getStringExtra("image");


        ZoomView = findViewById(R.id.myZoomageView);

        Glide.with(this).load(uri).into(ZoomView);



    }
}
