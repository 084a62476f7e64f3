// Stand-in for CarouselView: an image pager; the app never sets a page count, so it has no pages.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CarouselView extends ViewPager {

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageListener(ImageListener imageListener) {
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
    }
}
