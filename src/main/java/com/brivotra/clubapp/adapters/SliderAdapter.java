/*
 * Builds the pages of an image pager. Each page is inflated from page_slider_image, and Glide
 * loads the URL at that position into it. The page view itself is the pager's key, so
 * instantiateItem, isViewFromObject and destroyItem must all agree on it.
 */
package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;

import java.util.ArrayList;

/**
 * One ViewPager page per image URL.
 */
public class SliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;

    public SliderAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false so the page itself is returned, not the container, and the
        // explicit addView below is the only attach.
        View page = LayoutInflater.from(context).inflate(R.layout.page_slider_image, container, false);
        ImageView image = page.findViewById(R.id.iv_slider_image);
        Glide.with(context).load(imageUrls.get(position)).into(image);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
