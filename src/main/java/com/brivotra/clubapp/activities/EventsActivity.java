/*
 * Events screen: two tabs, "Upcoming" (UpcomingEventFragment) and "Past" (PastEventFragment), each
 * loading its own list. The "title" extra (a String or a menu item's CharSequence) is shown in the
 * toolbar.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.fragment.PastEventFragment;
import com.brivotra.clubapp.fragment.UpcomingEventFragment;

public class EventsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        // getCharSequenceExtra reads a title put as a CharSequence, such as a menu item's title; a
        // String extra also works because String is a CharSequence.
        setUpToolbar(R.id.toolbar, getIntent().getCharSequenceExtra("title"));

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is resumed;
        // the neighbouring one is created but held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem only when it has no fragment for that position yet;
                // position 0 is Upcoming and position 1, the only other one, is Past.
                return position == 0 ? new UpcomingEventFragment() : new PastEventFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Upcoming" : "Past";
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Builds the two tabs from getPageTitle and keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
