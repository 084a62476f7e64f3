/*
 * Lists the companies reported as defaulters; a company that is a member opens its members. The
 * "title" extra is shown in the toolbar.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.DefaulterAdapter;
import com.brivotra.clubapp.models.DefaulterData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

/**
 * Follows the same pattern as the other list screens: ToolbarActivity supplies pd, and its toolbar
 * home button closes the screen.
 */
public class DefaultersActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    /**
     * Rows of DefaulterData; this single list is given both to DefaulterAdapter and to the
     * request, so the ListView and the call work on the same objects.
     */
    ArrayList<DefaulterData> items;
    DefaulterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defaulters);
        setUpToolbar(R.id.toolbar, getIntent().getStringExtra("title"));

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        items = new ArrayList<>();
        adapter = new DefaulterAdapter(this, items);
        listView.setAdapter(adapter);

        // Runs after super.onCreate has set up pd and after the adapter is attached; noData is
        // handed over along with the list, the row class and the adapter.
        ServerCall.list(this, pd, ApiUtil.BASE_GET_DEFAULTERS, noData, items, DefaulterData.class, adapter);
    }
}
