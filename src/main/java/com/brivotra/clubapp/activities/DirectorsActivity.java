/*
 * Lists the office bearers of one term (the "termId" extra) with photo, name and designation; the
 * "title" extra is shown in the toolbar.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectorsActivity extends AppCompatActivity {
    ListView listView;
    TextView noData;
    /**
     * One server item {Name, Designation, ImageUrl} per row; the adapter wraps this same list.
     */
    ArrayList<JSONObject> directors;
    DirectorsAdapter adapter;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    int termId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directors);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", 0);
        termId = getIntent().getIntExtra("termId", 0);

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        directors = new ArrayList<>();
        adapter = new DirectorsAdapter(directors);
        listView.setAdapter(adapter);

        pd.show();
        new FetchDatas().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private class DirectorsAdapter extends ArrayAdapter<JSONObject> {
        DirectorsAdapter(ArrayList<JSONObject> list) {
            super(DirectorsActivity.this, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_directors_row, parent, false);
            JSONObject current = getItem(position);
            ImageView ivPhoto = convertView.findViewById(R.id.iv_photo);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvDesignation = convertView.findViewById(R.id.tv_designation);
            tvName.setText(current.optString("Name"));
            tvDesignation.setText(current.optString("Designation"));
            Glide.with(getContext()).load(current.optString("ImageUrl")).asBitmap().centerCrop()
                    .error(R.drawable.none).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
            return convertView;
        }
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_DIRECTORS + termId, null, headers, null, DirectorsActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                if (code == 10) {
                    JSONArray items = result.getJSONArray("data");
                    if (items.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < items.length(); i++) {
                            directors.add(items.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", DirectorsActivity.this, null);
            }
        }
    }
}
