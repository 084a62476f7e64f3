/*
 * Lists the businesses of one family (the "familyId" extra); a row opens EditBusinessDetails
 * through BizAdapter and the add button opens AddBusinessDetails. The list is fetched again each
 * time the screen comes back, so additions and edits show.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.BizAdapter;
import com.brivotra.clubapp.models.BizData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;
import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessDetailsActivity extends AppCompatActivity {
    ListView listView;
    TextView noData;
    ArrayList<BizData> businesses;
    BizAdapter adapter;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", 0);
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
        pd.show();
        businesses.clear();
        adapter.notifyDataSetChanged();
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

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_BUSINESS + familyId, null, headers, null, BusinessDetailsActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(result.getString("code")) == 10) {
                    JSONArray items = result.getJSONArray("data");
                    if (items.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < items.length(); i++) {
                            businesses.add(new Gson().fromJson(items.getJSONObject(i).toString(), BizData.class));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", BusinessDetailsActivity.this, null);
            }
        }
    }
}
