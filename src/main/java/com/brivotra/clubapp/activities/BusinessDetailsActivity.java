/*
 * Lists the businesses of one family (the "familyId" extra); a row opens EditBusinessDetails
 * through BizAdapter and the add button opens AddBusinessDetails. The list is fetched again each
 * time the screen comes back, so additions and edits show.
 */
package com.brivotra.clubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.BizAdapter;
import com.brivotra.clubapp.models.BizData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

public class BusinessDetailsActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    ArrayList<BizData> businesses;
    BizAdapter adapter;
    String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details);
        setUpToolbar(R.id.toolbar);
        familyId = getIntent().getStringExtra("familyId");

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        businesses = new ArrayList<>();
        adapter = new BizAdapter(this, businesses);
        listView.setAdapter(adapter);
        findViewById(R.id.addBusiness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BusinessDetailsActivity.this, AddBusinessDetails.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        businesses.clear();
        adapter.notifyDataSetChanged();
        ServerCall.list(this, pd, ApiUtil.BASE_GET_BUSINESS + familyId, noData, businesses, BizData.class, adapter);
    }
}
