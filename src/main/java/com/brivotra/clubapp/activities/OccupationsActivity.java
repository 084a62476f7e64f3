/*
 * Lists the members' occupations; a row opens BusinessMemberActivity with that occupation. The
 * "title" extra is shown in the toolbar.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.OccupationAdapter;
import com.brivotra.clubapp.models.OccupationData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

/**
 * A list screen on ToolbarActivity, which provides pd and a home button that finishes the screen.
 */
public class OccupationsActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    /**
     * Rows of OccupationData; the same list is given to OccupationAdapter and to the request, so
     * both work on one set of objects.
     */
    ArrayList<OccupationData> items;
    OccupationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupations);
        setUpToolbar(R.id.toolbar, getIntent().getStringExtra("title"));

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        items = new ArrayList<>();
        adapter = new OccupationAdapter(this, items);
        listView.setAdapter(adapter);

        // Runs last, once pd exists through super.onCreate and the adapter is attached;
        // OccupationData.class tells the call which row type to build.
        ServerCall.list(this, pd, ApiUtil.BASE_GET_OCCUPATIONS, noData, items, OccupationData.class, adapter);
    }
}
