/*
 * Lists the office bearers of one term (the "termId" extra) with photo, name and designation; the
 * "title" extra is shown in the toolbar.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Unlike the model-based list screens, rows stay raw JSONObjects and are drawn by the inner
 * DirectorsAdapter.
 */
public class DirectorsActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    /**
     * One server item {Name, Designation, ImageUrl} per row; the adapter wraps this same list.
     */
    ArrayList<JSONObject> directors;
    DirectorsAdapter adapter;
    int termId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directors);
        setUpToolbar(R.id.toolbar, getIntent().getStringExtra("title"));
        // A missing termId extra gives 0, and the value is appended to BASE_GET_DIRECTORS; for
        // example, termId 7 requests BASE_GET_DIRECTORS followed by "7".
        termId = getIntent().getIntExtra("termId", 0);

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        directors = new ArrayList<>();
        adapter = new DirectorsAdapter(directors);
        listView.setAdapter(adapter);

        // This overload passes the fetched array to the callback, which copies each element into
        // directors and then calls notifyDataSetChanged; ArrayAdapter does not redraw by itself
        // when its backing list is changed directly.
        ServerCall.list(this, pd, ApiUtil.BASE_GET_DIRECTORS + termId, noData, data -> {
            for (int i = 0; i < data.length(); i++) {
                directors.add(data.getJSONObject(i));
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Wraps the activity's directors list itself; the resource id is 0 because getView inflates
     * its own row layout.
     */
    private class DirectorsAdapter extends ArrayAdapter<JSONObject> {
        DirectorsAdapter(ArrayList<JSONObject> list) {
            super(DirectorsActivity.this, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView offers one; otherwise it inflates
            // item_directors_row with attachToRoot false, because the ListView adds the row
            // itself.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_directors_row, parent, false);
            JSONObject current = getItem(position);
            ImageView ivPhoto = convertView.findViewById(R.id.iv_photo);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvDesignation = convertView.findViewById(R.id.tv_designation);
            // optString returns an empty string for a missing key, so absent fields show blank
            // text instead of throwing.
            tvName.setText(current.optString("Name"));
            tvDesignation.setText(current.optString("Designation"));
            // Loads the photo as a center-cropped bitmap and caches both source and result on
            // disk; a failed load shows R.drawable.none.
            Glide.with(getContext()).load(current.optString("ImageUrl")).asBitmap().centerCrop()
                    .error(R.drawable.none).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
            return convertView;
        }
    }
}
