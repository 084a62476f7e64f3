/*
 * Fetches the user's notifications once when the screen opens and shows them in a list, or a "no
 * data" label when the server returns none. fetchData clears notificationDatas, shows a blocking
 * progress dialog and starts FetchDatas. That task sends the stored bearer token from the
 * "userDetails" preferences. Back on the main thread it turns each JSON item into a
 * NotificationData row and refreshes the adapter that wraps the same list.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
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
import com.brivotra.clubapp.adapters.NotificationAdapter;
import com.brivotra.clubapp.models.NotificationData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Shared between the adapter and FetchDatas; it is filled in place, so the adapter must be
     * notified after each batch of additions.
     */
    ArrayList<NotificationData> notificationDatas;
    NotificationAdapter adapter;
    TextView noData;
    /**
     * Blocking dialog shown by fetchData; it stays up until onPostExecute dismisses it on success
     * or on failure.
     */
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        sharedPreferences = getSharedPreferences("userDetails",0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarNotification);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        notificationDatas = new ArrayList<>();
        noData = (TextView) findViewById(R.id.noData);
        // Rows have no click handling; the list is display only.
        listView = (ListView) findViewById(R.id.notification_list);
        adapter = new NotificationAdapter(this,notificationDatas);
        listView.setAdapter(adapter);

        fetchData();
    }
    /**
     * Clearing first keeps a second call from stacking a duplicate copy of every notification
     * under the old rows.
     */
    public void fetchData() {
        pd.show();
        notificationDatas.clear();
        String token = sharedPreferences.getString("token", "");
        new FetchDatas().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen; other menu items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Background fetch of the notification list; the parsed rows are applied on the main thread in
     * onPostExecute.
     */
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            NetworkCalls networkCalls = new NetworkCalls();
            // Type 0 call with no body to ApiUtil.BASE_NOTIFICATION, using the bearer token read
            // just above.
            return networkCalls.networkCall(0, ApiUtil.BASE_NOTIFICATION, null, headers, null, NotificationActivity.this,null,false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // Logging the reply first means a null result throws here and goes straight to the
                // catch block.
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                // Any code other than 10 leaves the list untouched and shows nothing to the user.
                if (code == 10) {
                    JSONArray items = result.getJSONArray("data");
                    if (items.length() > 0) {
                        noData.setVisibility(View.GONE);
                        // Every item needs NotificationId, Title, Message, Location, Date and
                        // Time. A missing key throws mid-loop; the catch shows the rows added so
                        // far.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            notificationDatas.add(new NotificationData(jsonObject.getString("NotificationId"),
                                    jsonObject.getString("Title"),jsonObject.getString("Message")
                                    , jsonObject.getString("Location"), jsonObject.getString("Date"),
                                    jsonObject.getString("Time")));
                        }
                        adapter.notifyDataSetChanged();
                    } else{
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                adapter.notifyDataSetChanged();
                pd.dismiss();
                // One generic message covers every failure, whether the reply was null, malformed
                // or missing a field.
                Utility.dialog("Please try again later!", NotificationActivity.this, null);
            }
        }
    }
}
