/*
 * Lists the members of one occupation (the "occupation" extra, narrowed by the "search" extra);
 * a row opens the member's family details. The occupation is shown in the toolbar.
 */
package com.brivotra.clubapp.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.BusinessMemberAdapter;
import com.brivotra.clubapp.models.BusinessMemberData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

/**
 * onCreate reads both extras once, hands the occupation to the adapter and the toolbar, and lets
 * ServerCall.list fill items with BusinessMemberData objects and refresh the adapter.
 */
public class BusinessMemberActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    ArrayList<BusinessMemberData> items;
    BusinessMemberAdapter adapter;
    /**
     * Both are taken from the extras in onCreate and not changed afterwards.
     */
    String occupation, search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_member);
        setUpToolbar(R.id.toolbar, getIntent().getStringExtra("occupation"));
        occupation = getIntent().getStringExtra("occupation");
        search = getIntent().getStringExtra("search");

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        items = new ArrayList<>();
        adapter = new BusinessMemberAdapter(this, items, occupation);
        listView.setAdapter(adapter);

        // Both values are escaped with Uri.encode so spaces and symbols survive the query: "Real
        // Estate" is sent as "Real%20Estate", and an "&" in the search cannot start a new
        // parameter.
        ServerCall.list(this, pd, ApiUtil.BASE_GET_BUSINESS_MEMBERS + Uri.encode(occupation) + "&search="
                + Uri.encode(search), noData, items, BusinessMemberData.class, adapter);
    }
}
