/*
 * Lists the club's projects from one server fetch made when the screen opens. The background task
 * calls the authorised projects URL, or a no-auth URL when no token is stored, and parses each
 * item into ProjectsData in the list the adapter reads. The no-data label shows while loading and
 * stays unless the reply holds at least one project. The title comes from the intent's "title"
 * extra.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.ProjectsAdapter;
import com.brivotra.clubapp.models.ProjectsData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectsActivity extends AppCompatActivity {

    
    SharedPreferences sharedPreferences;

    /**
     * The same instance is passed to the adapter, so rows added here show after
     * notifyDataSetChanged.
     */
    private List<ProjectsData> projectsDataList;
    RecyclerView recyclerView;
    private ProjectsAdapter adapter;
    TextView tvTitle;
    ProgressDialog pd;
    TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        toolbar.setTitleTextColor(Color.WHITE);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        recyclerView = findViewById(R.id.projects_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        projectsDataList = new ArrayList<>();
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Built after the list exists and set again below, so the adapter reads the filled list.
        adapter = new ProjectsAdapter(ProjectsActivity.this, projectsDataList);
        recyclerView.setAdapter(adapter);
        noData = findViewById(R.id.noData);
        // Fetched once per creation; returning to this screen does not reload.
        fetchData();
    }

    private void fetchData() {
        pd.show();
        projectsDataList.clear();
            // Shown until a reply with at least one project hides it.
            noData.setVisibility(View.VISIBLE);

        new FetchDatas().execute();
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(URL... params) {
            HashMap<String, String> headers = new HashMap<>();
            // Read fresh from preferences; an empty token picks the no-auth URL below.
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            NetworkCalls nwc = new NetworkCalls();
            String url = ApiUtil.BASE_PROJECT;
            // A bearer header is still sent with an empty token on the no-auth URL.
            if(token.equals("")){
                url = ApiUtil.BASE_PROJECT_NO_AUTH;
            }
            return nwc.networkCall(0, url, null, headers, null, ProjectsActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                Log.e("Response", jsonObject.toString());
                if (pd != null) {
                    pd.dismiss();
                }

                JSONObject responseJObj = jsonObject;
                int code = Integer.parseInt(responseJObj.getString("code"));
                // Only code 10 updates the list; any other code just closes the dialog and leaves
                // the no-data label showing.
                if (code == 10) {
                    JSONArray details = responseJObj.getJSONArray("data");

                    // An empty data array keeps the label visible and leaves the list empty.
                    if(details.length() >0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < details.length(); i++) {
                            JSONObject child = details.getJSONObject(i);

                            // Every key is read with getString, so one project missing any field
                            // throws. The catch below then shows the error dialog, and the
                            // projects added before it stay in the list, refreshed there.
                            projectsDataList.add(new ProjectsData(child.getString("ProjectId"),
                                    child.getString("Name"),
                                    child.getString("Description"),
                                    child.getString("Location"),
                                    child.getString("Phone"),
                                    child.getString("Mobile"),
                                    child.getString("Date"),
                                    child.getString("ImageUrl"),
                                    child.getString("ProjectLink"),
                                    child.getString("DetailedDescription")));
                        }
                    }else{
                        noData.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Parse and network failures end here, and the dialog asks the user to try later.
                Log.e("Except", e.getMessage());
                adapter.notifyDataSetChanged();
                pd.dismiss();
                Utility.dialog("Please try again later!", ProjectsActivity.this, null);

            }
        }
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes the screen like back.
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(menuItem));
    }
}
