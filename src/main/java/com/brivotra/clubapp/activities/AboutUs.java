/*
 * Shows one of the club's texts from the server: the Contact text when "contact_us" is true, the
 * E-Bank text when "title" is "E-Bank", otherwise the About text.
 */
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

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class AboutUs extends AppCompatActivity {
    TextView tvText;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * The key of data to show: "Contact", "EBank" or "About".
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        String title = getIntent().getStringExtra("title");
        if (getIntent().getBooleanExtra("contact_us", false)) {
            key = "Contact";
            title = "Contact Us";
        } else if ("E-Bank".equals(title)) {
            key = "EBank";
        } else {
            key = "About";
            title = "About Us";
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        tvText = findViewById(R.id.tv_text);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", 0);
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

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_ABOUT_US, null, headers, null, AboutUs.this, null, false);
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
                    tvText.setText(result.getJSONObject("data").getString(key));
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", AboutUs.this, null);
            }
        }
    }
}
