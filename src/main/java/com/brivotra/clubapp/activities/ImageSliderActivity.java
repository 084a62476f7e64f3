/*
 * Shows the image strings from the "imageList" extra in a ViewPager through SliderAdapter, opening
 * on the page given by the "position" extra, or 0 when it is absent. onCreate must call initView
 * before slider, since slider uses the pager that initView looks up.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.SliderAdapter;

import java.util.ArrayList;

public class ImageSliderActivity extends AppCompatActivity {
    ViewPager image_slider;
    ArrayList<String> imageList;
    SliderAdapter adapter;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_slider);

        imageList = getIntent().getStringArrayListExtra("imageList");
        Log.e("slider activity", "image list" + imageList.size());
        position = getIntent().getIntExtra("position", 0);
        initView();
        slider();
    }

    public void initView() {
        image_slider = findViewById(R.id.imageSlider);
    }

    public void slider() {
        adapter = new SliderAdapter(this, imageList);
        image_slider.setAdapter(adapter);
        // The position is set after the adapter so that the page exists; ViewPager clamps an
        // out-of-range position into the page range.
        image_slider.setCurrentItem(position);
        adapter.notifyDataSetChanged();
    }
}
