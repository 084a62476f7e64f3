/*
 * Lists upcoming events from the server. onCreate sets up the toolbar, a non-cancelable progress
 * dialog and a RecyclerView whose adapter is given upcomingEventDataList, reads the saved token,
 * then calls fetchData. fetchData shows the dialog, clears the list and starts FetchDatas, which
 * sends the GET request off the UI thread. onPostExecute then dismisses the dialog, fills the list
 * in place from the response's data array and notifies the adapter.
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

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.NewUpcomingEventAdapter;
import com.brivotra.clubapp.models.UpcomingEventData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingEventActivity extends AppCompatActivity {

    TextView noData;
    /**
     * Read from preferences before fetchData; an empty string when none is saved, giving the
     * header "Bearer ".
     */
    String token;
    private NewUpcomingEventAdapter adapter;
    ProgressDialog pd;
    private List<UpcomingEventData> upcomingEventDataList;
    SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_event);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarEvent));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        // Same "userDetails" preferences file that VideoActivity reads its token from.
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_upcoming);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.noData = (TextView) findViewById(R.id.noData);
        this.upcomingEventDataList = new ArrayList<>();
        this.adapter = new NewUpcomingEventAdapter(this, this.upcomingEventDataList, false);
        recyclerView.setAdapter(this.adapter);
        this.token = this.sharedPreferences.getString("token", "");
        fetchData();
    }

    public void fetchData() {
        this.pd.show();
        // Clearing first keeps rows from piling up when fetchData is called again.
        this.upcomingEventDataList.clear();
        new FetchDatas().execute();
    }

    
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Content-Type", "application/json; charset=utf-8");
            map.put("Authorization", "Bearer " + token);
            // Passes 0, the events URL with requestType=1, no body, the header map and this
            // activity; the returned JSONObject goes to onPostExecute.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_EVENTS + "?requestType=1", null, map, null, UpcomingEventActivity.this, null, false);
        }

        
        /**
         * Runs on the UI thread. Only code 10 changes the screen; any other code just dismisses
         * the dialog. A thrown exception, such as a missing key or a non-numeric code, dismisses
         * the dialog and shows a try-again message.
         */
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                Log.e("Response", jsonObject.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(jsonObject.getString("code")) == 10) {
                    JSONArray events = jsonObject.getJSONArray("data");
                    if (events.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject event = events.getJSONObject(i);
                            // These results are discarded; each call throws JSONException when its
                            // key is absent, sending control to the catch block before Gson adds
                            // that event.
                            event.getString("EventId");
                            event.getString("Name");
                            event.getString("ImageUrl");
                            event.getString("Date");
                            event.getString("Description");
                            event.getString("Time");
                            event.getString("DressCode");
                            event.getString("Location");
                            // Gson maps the event's JSON fields onto an UpcomingEventData.
                            upcomingEventDataList.add(new Gson().fromJson(event.toString(), UpcomingEventData.class));
                        }
                        adapter.notifyDataSetChanged();
                        // Returning here keeps noData hidden.
                        return;
                    }
                    // Shown when code 10 comes with an empty data array.
                    noData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", UpcomingEventActivity.this, null);
            }
        }
    }

    
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up arrow.
        if (menuItem.getItemId() != android.R.id.home) {
            // Any item other than the up arrow is left to the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
