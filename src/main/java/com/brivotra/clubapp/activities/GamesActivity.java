/*
 * Games screen: shows the "title" extra in the toolbar's title view.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;

public class GamesActivity extends ToolbarActivity {

    @BindView(R.id.title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);
        ButterKnife.bind(this);
        setUpToolbar(R.id.toolbar);
        // The action bar's own title is hidden because the layout's title view shows the text
        // instead; a null title extra leaves that view empty.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvTitle.setText(getIntent().getStringExtra("title"));
    }
}
