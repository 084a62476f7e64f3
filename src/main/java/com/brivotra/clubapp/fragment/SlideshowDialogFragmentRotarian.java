/*
 * Pages through image URLs in a full-screen pager, opening at a chosen page. newInstance returns a
 * fragment without arguments, so the caller has to set "images" and "position" before showing it,
 * because onCreateView reads both.
 */
package com.brivotra.clubapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.SliderAdapter;

import java.util.ArrayList;

/**
 * Full-screen dialog paging through image URLs. Arguments: "images" (ArrayList of String, put with
 * putSerializable) and "position" (the page shown first).
 */
public class SlideshowDialogFragmentRotarian extends DialogFragment {

    public static SlideshowDialogFragmentRotarian newInstance() {
        return new SlideshowDialogFragmentRotarian();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slideshow, container, false);
        ViewPager viewPager = view.findViewById(R.id.slideshow_pager);
        // getSerializable returns a plain Serializable, hence the unchecked cast to the list the
        // adapter needs.
        ArrayList<String> images = (ArrayList<String>) getArguments().getSerializable("images");
        viewPager.setAdapter(new SliderAdapter(getContext(), images));
        // This is set after the adapter so the pager has pages to move to; a missing "position"
        // reads as 0, the first image.
        viewPager.setCurrentItem(getArguments().getInt("position"));
        return view;
    }
}
