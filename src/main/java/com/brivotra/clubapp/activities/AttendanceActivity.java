/*
 * Lists the logged-in family's attendance: per event its name, date and whether the family
 * attended ("Attended" "1") or was absent.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity {
    ListView listView;
    TextView noData;
    /**
     * One server item {EventName, Date, Attended} per row; the adapter wraps this same list.
     */
    ArrayList<JSONObject> attendance;
    AttendanceAdapter adapter;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("Attendance");
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", 0);

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        attendance = new ArrayList<>();
        adapter = new AttendanceAdapter(attendance);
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

    private class AttendanceAdapter extends ArrayAdapter<JSONObject> {
        AttendanceAdapter(ArrayList<JSONObject> list) {
            super(AttendanceActivity.this, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_attendance_row, parent, false);
            JSONObject current = getItem(position);
            TextView tvEvent = convertView.findViewById(R.id.tv_event);
            TextView tvDate = convertView.findViewById(R.id.tv_date);
            TextView tvStatus = convertView.findViewById(R.id.tv_status);
            tvEvent.setText(current.optString("EventName"));
            tvDate.setText(current.optString("Date"));
            if (current.optString("Attended").equals("1")) {
                tvStatus.setText("Attended");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            } else {
                tvStatus.setText("Absent");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }
            return convertView;
        }
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_ATTENDANCE, null, headers, null, AttendanceActivity.this, null, false);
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
                            attendance.add(items.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", AttendanceActivity.this, null);
            }
        }
    }
}
