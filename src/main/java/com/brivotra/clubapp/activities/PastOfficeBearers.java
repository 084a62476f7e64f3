/*
 * Lists past office-bearer terms from the server and opens DirectorsActivity for the tapped term,
 * passing this screen's title and the term's numeric id. ButterKnife binds the views in onCreate
 * before init runs, because init writes to tvTitle. FetchDatas loads the terms off the main
 * thread. It fills two parallel arrays indexed by list position: terms for display and termId for
 * navigation.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastOfficeBearers extends AppCompatActivity {
    /**
     * Parallel to termId: index i in both arrays describes the same server item, and both are
     * rebuilt together on each reply.
     */
    String [] terms;
    int [] termId;
    SharedPreferences sharedPreferences;
    ProgressDialog pd;
    @BindView(R.id.lv_list)
    ListView listView;
    @BindView(R.id.noData)
    TextView tvNoData;
    @BindView(R.id.title)
    TextView tvTitle;
    /**
     * Overwritten in init by the "title" extra, which is also forwarded to DirectorsActivity on
     * every tap.
     */
    String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_office_bearers);
        // Must run before init, which uses tvTitle.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarBirthday);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        init();
    }

    public void init(){
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        sharedPreferences = getSharedPreferences("userDetails",0);
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // Started from init, so the request goes out once per creation of this screen.
        new FetchDatas().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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
            NetworkCalls networkCalls = new NetworkCalls();
            return networkCalls.networkCall(0, ApiUtil.BASE_GET_PAST_OFFICE_BEARERS_TERM, null, headers, null, PastOfficeBearers.this,null,false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // Pretty-prints with an indent of 2; a null result throws here and is handled by
                // the catch.
                Log.e("Response", result.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                if (code == 10) {
                    JSONArray items = result.getJSONArray("data");
                    // Sized to the reply, so an empty "data" array produces zero-length arrays and
                    // shows the noData label.
                    terms = new String[items.length()];
                    termId = new int[items.length()];
                    if (items.length() > 0) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            // An open-ended term has no end year
                            if(!jsonObject.getString("ToTerm").equals(""))
                                terms[i] = jsonObject.getString("FromTerm")+" - "+jsonObject.getString("ToTerm");
                            else
                                terms[i] = jsonObject.getString("FromTerm");
                            // TermId comes as a string and is parsed; a bad value throws before
                            // the adapter is set, so no terms are shown at all.
                            termId[i]= Integer.parseInt(jsonObject.getString("TermId"));
                        }
                        // Built from terms in item order; with this constructor each row layout
                        // must itself be a TextView.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(PastOfficeBearers.this,R.layout.item_textview,terms);
                        listView.setAdapter(arrayAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                // The position indexes termId directly, because the adapter rows
                                // follow the order of terms.
                                startActivity(new Intent(PastOfficeBearers.this,DirectorsActivity.class).putExtra("title",title).putExtra("termId",termId[position]));
                            }
                        });
                        tvNoData.setVisibility(View.GONE);
                    } else{
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", PastOfficeBearers.this, null);
            }
        }
    }
}
