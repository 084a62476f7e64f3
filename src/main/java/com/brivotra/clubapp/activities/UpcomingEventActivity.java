package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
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

/**
 * Lists upcoming events fetched with the stored bearer token, showing noData when the server
 * returns none.
 */
public class UpcomingEventActivity extends AppCompatActivity {

    TextView noData;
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
        sharedPreferences = getSharedPreferences("userDetails", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_upcoming);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.noData = (TextView) findViewById(R.id.noData);
        // The adapter holds this same list instance, so later add() and clear() calls on
        // upcomingEventDataList show through notifyDataSetChanged.
        List<UpcomingEventData> list = new ArrayList<>();
        this.upcomingEventDataList = list;
        NewUpcomingEventAdapter newUpcomingEventAdapter = new NewUpcomingEventAdapter(this, list, false);
        this.adapter = newUpcomingEventAdapter;
        recyclerView.setAdapter(newUpcomingEventAdapter);
        // An empty string is used when no token is saved, giving the header "Bearer " with nothing
        // after it.
        this.token = this.sharedPreferences.getString("token", "");
        fetchData();
    }

    /**
     * Clears the list before the request so a repeated fetch does not append duplicates.
     */
    public void fetchData() {
        this.pd.show();
        // The adapter is not notified of this clear until a non-empty response arrives.
        this.upcomingEventDataList.clear();
        new FetchDatas().execute(new URL[0]);
    }

    
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> map = new HashMap<>();
            map.put("Content-Type", "application/json; charset=utf-8");
            map.put("Authorization", "Bearer " + UpcomingEventActivity.this.token);
            // requestType=1 is passed as a query parameter on the events endpoint; the call runs
            // off the main thread.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_EVENTS + "?requestType=1", null, map, null, UpcomingEventActivity.this, null, false);
        }

        
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // A null response throws here, and the catch dismisses the dialog and shows the
                // retry message.
                Log.e("Response", jsonObject.toString(2));
                if (UpcomingEventActivity.this.pd != null) {
                    UpcomingEventActivity.this.pd.dismiss();
                }
                // Only code 10 is handled; any other code leaves the list and noData as they are,
                // with no message.
                if (Integer.parseInt(jsonObject.getString("code")) == 10) {
                    JSONArray jSONArray = jsonObject.getJSONArray("data");
                    if (jSONArray.length() > 0) {
                        // 8 is View.GONE.
                        UpcomingEventActivity.this.noData.setVisibility(8);
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            // These getString calls throw if a field is missing, so an event
                            // lacking any of them aborts the whole list via the catch.
                            jSONObject.getString("EventId");
                            jSONObject.getString("Name");
                            jSONObject.getString("ImageUrl");
                            jSONObject.getString("Date");
                            jSONObject.getString("Description");
                            jSONObject.getString("Time");
                            jSONObject.getString("DressCode");
                            jSONObject.getString("Location");
                            UpcomingEventActivity.this.upcomingEventDataList.add((UpcomingEventData) new Gson().fromJson(jSONObject.toString(), UpcomingEventData.class));
                        }
                        UpcomingEventActivity.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    // 0 is View.VISIBLE, shown when code 10 comes with an empty data array.
                    UpcomingEventActivity.this.noData.setVisibility(0);
                }
            } catch (Exception e) {
                // getMessage() can be null, which Log.e rejects with its own exception before the
                // dialog is reached.
                Log.e("Except", e.getMessage());
                UpcomingEventActivity.this.pd.dismiss();
                Utility.dialog("Please try again later!", UpcomingEventActivity.this, null);
            }
        }
    }

    
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home, the toolbar's up arrow.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
