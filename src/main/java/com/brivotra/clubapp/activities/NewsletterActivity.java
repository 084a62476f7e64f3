/*
 * Shows newsletters loaded from the server and opens the tapped entry's file URL in another app.
 * onCreate connects the list view to an adapter built over newsletterDatas, then calls fetchData.
 * fetchData shows a progress dialog, empties the list and starts FetchDatas. FetchDatas makes the
 * request off the main thread using the stored bearer token. Back on the main thread it appends
 * one NewsletterData per JSON item to that same list and asks the adapter to redraw.
 */
package com.brivotra.clubapp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.NewsletterAdapter;
import com.brivotra.clubapp.models.NewsletterData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.MarshMellowHelper;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsletterActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Handed to the adapter in onCreate and never reassigned; FetchDatas fills it in place and
     * then calls notifyDataSetChanged so the rows appear.
     */
    ArrayList<NewsletterData> newsletterDatas;
    NewsletterAdapter adapter;
    TextView noData;
    /**
     * Not cancelable, so the user cannot close it; both the success path and the catch block in
     * onPostExecute dismiss it.
     */
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    boolean read = false;
    boolean write = false;
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final int PERMISSIONS_REQUEST_CODE=125;
    private MarshMellowHelper marshMellowHelper;
    int globalPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsletter);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        // Mode 0 is MODE_PRIVATE; this "userDetails" file is where OtpVerification stores the
        // token read by FetchDatas.
        sharedPreferences = getSharedPreferences("userDetails",0);
        marshMellowHelper = new MarshMellowHelper( this ,new String[]{ Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE },125);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarNewsletter);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        newsletterDatas = new ArrayList<>();
        noData = (TextView) findViewById(R.id.noData);
        listView = (ListView) findViewById(R.id.magazine_list);
        adapter = new NewsletterAdapter(this,newsletterDatas);
        listView.setAdapter(adapter);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // Rows map to newsletterDatas by position, since the adapter was built from that list in
        // the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                globalPosition = position;
                // Open the newsletter file in an external viewer
                String url = newsletterDatas.get(position).getFileUrl();
                // The file is handed to whichever installed app handles ACTION_VIEW for this URI;
                // this screen does not render it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        // The list starts empty and fills asynchronously, so noData keeps its layout visibility
        // until a response arrives.
        fetchData();
    }
    /**
     * Clearing before the request means a repeated call replaces the rows instead of appending
     * duplicates after them.
     */
    public void fetchData() {
        pd.show();
        newsletterDatas.clear();
        String token = sharedPreferences.getString("token", "");
        // No URLs are passed; the endpoint is fixed inside doInBackground.
        new FetchDatas().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; returning true marks the item handled, and
        // every other item goes to the superclass.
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
     * Runs the newsletter request on a background thread and turns the JSON reply into list rows
     * on the main thread.
     */
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            NetworkCalls networkCalls = new NetworkCalls();
            // Request type 0 with no body, sent to ApiUtil.BASE_NEWSLETTER; whatever comes back is
            // passed to onPostExecute.
            return networkCalls.networkCall(0, ApiUtil.BASE_NEWSLETTER, null, headers, null, NewsletterActivity.this,null,false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // A null result throws here, which skips the rest of the try and lands in the
                // catch block below.
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // The code arrives as a string and is parsed; a non-numeric value throws
                // NumberFormatException into the catch.
                int code = Integer.parseInt(result.getString("code"));
                // Only code 10 fills the list; any other code dismisses the dialog and leaves the
                // list and noData as they were, with no message.
                if (code == 10) {
                    JSONArray items = result.getJSONArray("data");
                    if (items.length() > 0) {
                        noData.setVisibility(View.GONE);
                        // Each item must carry all six keys. If, for example, item 3 lacks
                        // "ThumbsUrl", getString throws, items 0 to 2 stay in the list, and the
                        // catch block tells the adapter about them.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            newsletterDatas.add(new NewsletterData(jsonObject.getString("RegId"),jsonObject.getString("Id"),
                                    jsonObject.getString("Title"),jsonObject.getString("ImageUrl"), jsonObject.getString("ThumbsUrl"),
                                    jsonObject.getString("PublishDate")));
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
                // Null results, unparseable codes and missing keys all end with this same generic
                // dialog.
                Utility.dialog("Please try again later!", NewsletterActivity.this, null);
            }
        }
    }
}
