/*
 * Shows the businesses of one family (the "familyId" extra), read-only, with name, category and
 * address per row.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.ShowBusinessAdapter;
import com.brivotra.clubapp.models.BizData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

/**
 * Shows the activity's own label in the toolbar, because no title is passed to setUpToolbar.
 */
public class ShowBusinesses extends ToolbarActivity {
    ListView listView;
    TextView noData;
    ArrayList<BizData> businesses;
    ShowBusinessAdapter adapter;
    String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_businesses);
        setUpToolbar(R.id.toolbar);
        // familyId chooses whose businesses are fetched; it is appended to BASE_GET_BUSINESS, so
        // "42" requests BASE_GET_BUSINESS followed by "42".
        familyId = getIntent().getStringExtra("familyId");

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        businesses = new ArrayList<>();
        adapter = new ShowBusinessAdapter(this, businesses);
        listView.setAdapter(adapter);

        // The shared businesses list, BizData as the row class, the adapter and noData all go to
        // ServerCall.list together.
        ServerCall.list(this, pd, ApiUtil.BASE_GET_BUSINESS + familyId, noData, businesses, BizData.class, adapter);
    }
}
