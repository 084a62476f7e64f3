/*
 * Lists videos from the server. onCreate binds rvList and noData through ButterKnife and calls
 * init, which sets up a non-cancelable progress dialog, the toolbar and a RecyclerView whose
 * adapter is given list, shows the dialog and starts FetchDatas. FetchDatas reads the saved token
 * and makes the GET request off the UI thread, then on the UI thread refills list from the
 * response's data array and notifies the adapter.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.VideoAdapter;
import com.brivotra.clubapp.models.VideoData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends AppCompatActivity {
    VideoAdapter adapter;
    ArrayList<VideoData> list;
    /**
     * Made visible only when the server returns code 10 with an empty data array.
     */
    @BindView(R.id.noData)
    TextView noData;
    ProgressDialog pd;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Must run before init, which uses the bound rvList.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        this.pd = new ProgressDialog(this);
        this.pd.setCancelable(false);
        this.pd.setMessage("Please wait...");
        this.sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        // The toolbar is looked up directly rather than bound.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarNewsletter));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        this.rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.list = new ArrayList<>();
        this.adapter = new VideoAdapter(this, this.list);
        this.rvList.setAdapter(this.adapter);
        if (this.pd != null) {
            this.pd.show();
        }
        new FetchDatas().execute();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> map = new HashMap<>();
            // The token is read from the "userDetails" preferences on the background thread; empty
            // if absent.
            String token = sharedPreferences.getString("token", "");
            map.put("Content-Type", "application/json; charset=utf-8");
            map.put("Authorization", "Bearer " + token);
            // Same call shape as the events request, with no query string; the JSONObject result
            // goes to onPostExecute.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_VIDEOS, null, map, null, VideoActivity.this, null, false);
        }

        
        /**
         * On the UI thread, only code 10 with a non-empty data array changes the list; code 10
         * with no entries shows noData, and other codes only dismiss the dialog. Exceptions, such
         * as a missing key or a non-numeric code, dismiss the dialog and show a try-again message.
         */
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                Log.e("Response", jsonObject.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(jsonObject.getString("code")) == 10) {
                    JSONArray videos = jsonObject.getJSONArray("data");
                    if (videos.length() > 0) {
                        noData.setVisibility(View.GONE);
                        // Old entries are dropped only once new ones have arrived, so the list is
                        // replaced rather than appended to.
                        list.clear();
                        if (videos.length() > 0) {
                            for (int i = 0; i < videos.length(); i++) {
                                // Each array element is turned back into JSON text and mapped by
                                // Gson onto a VideoData.
                                list.add(new Gson().fromJson(videos.getJSONObject(i).toString(), VideoData.class));
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        noData.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Shown for code 10 with an empty data array.
                    noData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", VideoActivity.this, null);
            }
        }
    }
}
