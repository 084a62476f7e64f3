/*
 * Lists the logged-in family's attendance: per event its name, date and whether the family
 * attended ("Attended" "1") or was absent.
 */
package com.brivotra.clubapp.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * onCreate wraps an empty attendance list in an ArrayAdapter, then ServerCall.list fetches
 * BASE_GET_ATTENDANCE and the callback appends each JSON item and notifies once. getView reads
 * each row with optString, so a missing key shows empty text instead of throwing.
 */
public class AttendanceActivity extends ToolbarActivity {
    ListView listView;
    TextView noData;
    /**
     * One server item {EventName, Date, Attended} per row; the adapter wraps this same list.
     */
    ArrayList<JSONObject> attendance;
    AttendanceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        setUpToolbar(R.id.toolbar, "Attendance");

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.lv_list);
        attendance = new ArrayList<>();
        // The adapter holds this same list, so items added in the callback appear after
        // notifyDataSetChanged.
        adapter = new AttendanceAdapter(attendance);
        listView.setAdapter(adapter);

        ServerCall.list(this, pd, ApiUtil.BASE_GET_ATTENDANCE, noData, data -> {
            for (int i = 0; i < data.length(); i++) {
                attendance.add(data.getJSONObject(i));
            }
            adapter.notifyDataSetChanged();
        });
    }

    private class AttendanceAdapter extends ArrayAdapter<JSONObject> {
        AttendanceAdapter(ArrayList<JSONObject> list) {
            // Resource 0 is passed because getView inflates item_attendance_row itself.
            super(AttendanceActivity.this, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; only new rows are inflated.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_attendance_row, parent, false);
            JSONObject current = getItem(position);
            TextView tvEvent = convertView.findViewById(R.id.tv_event);
            TextView tvDate = convertView.findViewById(R.id.tv_date);
            TextView tvStatus = convertView.findViewById(R.id.tv_status);
            tvEvent.setText(current.optString("EventName"));
            tvDate.setText(current.optString("Date"));
            // Only the exact text "1" counts as attended; "0", a missing key (optString gives "")
            // or any other value shows Absent.
            if (current.optString("Attended").equals("1")) {
                tvStatus.setText("Attended");
                // Both branches set text and colour, since a recycled row would otherwise keep the
                // previous row's green or red.
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            } else {
                tvStatus.setText("Absent");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            }
            return convertView;
        }
    }
}
