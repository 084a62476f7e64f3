/*
 * Lists the deals offered to members; a deal's button opens DealViewActivity. The "title" extra
 * is shown in the toolbar.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.DealsAdapter;
import com.brivotra.clubapp.models.DealData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

/**
 * Screen built on ToolbarActivity, whose onCreate creates the progress dialog pd and whose toolbar
 * home button finishes the screen.
 */
public class DealsActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    ArrayList<DealData> items;
    DealsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        setUpToolbar(R.id.toolbar, getIntent().getStringExtra("title"));

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        // One list object is shared by DealsAdapter and the ServerCall.list request below, which
        // also gets DealData.class as the row type.
        items = new ArrayList<>();
        adapter = new DealsAdapter(this, items);
        listView.setAdapter(adapter);

        // The request is made last because pd only exists after super.onCreate has run, and the
        // adapter must already be attached to the ListView.
        ServerCall.list(this, pd, ApiUtil.BASE_GET_DEALS, noData, items, DealData.class, adapter);
    }
}
