/*
 * Lists gallery entries for one club year, taken from the Google Photos endpoint or the regular
 * gallery endpoint depending on the "googlePhotos" extra. onCreate derives the current club year
 * from the "clubYear" preference, shows it in tvYear and starts two requests. FetchLeastYear reads
 * the whole gallery to find the earliest club year, which bounds the year picker. FetchDatas reads
 * the entries from startYear to endYear into galleryDataArrayList, the list behind GalleryAdapter.
 * Picking a year in the tvYear dialog resets startYear and endYear and calls fetchData again, and
 * both tasks dismiss the one progress dialog.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.GalleryAdapter;
import com.brivotra.clubapp.models.GalleryData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Backing list shared with GalleryAdapter; it is changed in place with the adapter notified,
     * and never reassigned after onCreate.
     */
    ArrayList<GalleryData> galleryDataArrayList;
    ListView listView;
    GalleryAdapter adapter;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    TextView noData;
    /**
     * startYear and endYear are the selected club year sent as query parameters; todayStartYear
     * and todayendYear are the current club year; all hold years as decimal strings.
     */
    String startYear, endYear, todayStartYear, todayendYear;
    boolean isGoogleGallery;
    @BindView(R.id.tv_year)
    TextView tvYear;
    /**
     * Club year of every gallery entry, filled by FetchLeastYear only to find the smallest.
     */
    ArrayList<Integer> years;
    /**
     * Extracts the year from a parsed DateAdded.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    /**
     * Format of the "DateAdded" values in gallery responses.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Start year of the earliest club year the picker offers; it holds the current club year until
     * FetchLeastYear replaces it.
     */
    int leastYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbarGallery);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        isGoogleGallery = getIntent().getBooleanExtra("googlePhotos", false);
        // "clubYear" holds the start of the club year as month and day; a missing key counts as empty.
        String membershipEnds = sharedPreferences.getString("clubYear", "");
        // Without a club-year start, the club year is the calendar year: in year Y it runs from Y
        // to Y+1.
        if (membershipEnds.equals("")) {
            Calendar calendar = Calendar.getInstance();
            todayStartYear = "" + calendar.get(Calendar.YEAR);
            todayendYear = "" + (calendar.get(Calendar.YEAR) + 1);
        } else {
            // Parsing "MM/dd" gives a date whose getMonth is zero-based like Calendar.MONTH and
            // whose getDate is the day of month like Calendar.DATE, so the two can be compared
            // directly.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

            try {
                Calendar calendar = Calendar.getInstance();

                Log.e("Wallet Activity-->", calendar.get(Calendar.MONTH) + " - " + calendar.get(Calendar.DATE) + "-----" + dateFormat.parse(membershipEnds).getMonth() + " - " + dateFormat.parse(membershipEnds).getDate());

                // Before the club year's start date the current club year began last calendar year
                if (calendar.get(Calendar.MONTH) < dateFormat.parse(membershipEnds).getMonth() || (calendar.get(Calendar.MONTH) == dateFormat.parse(membershipEnds).getMonth() && calendar.get(Calendar.DATE) < dateFormat.parse(membershipEnds).getDate())) {
                    // Example: with clubYear "07/01" and today in March of year Y, month 2 is
                    // below 6, so the club year is Y-1 to Y; from July 1 on it is Y to Y+1.
                    todayStartYear = "" + (calendar.get(Calendar.YEAR) - 1);
                    todayendYear = "" + calendar.get(Calendar.YEAR);
                } else {
                    todayStartYear = "" + calendar.get(Calendar.YEAR);
                    todayendYear = "" + (calendar.get(Calendar.YEAR) + 1);
                }


            } catch (Exception e) {
                // A value that fails to parse leaves todayStartYear and todayendYear unset.
                e.printStackTrace();
            }
        }

        // The screen opens on the current club year.
        startYear = todayStartYear;
        endYear = todayendYear;
        leastYear = Integer.valueOf(startYear);
        tvYear.setText(startYear + "-" + endYear);
        galleryDataArrayList = new ArrayList<>();

        noData = findViewById(R.id.noData);
        listView = findViewById(R.id.gallery_list);
        adapter = new GalleryAdapter(this, galleryDataArrayList, isGoogleGallery);
        listView.setAdapter(adapter);

        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GalleryActivity.this);
                alertDialogBuilder.setTitle("Select Year");
                Calendar calendar = Calendar.getInstance();
                int toYear = Integer.parseInt(todayStartYear);
                int nextYear = Integer.parseInt(todayendYear);
                // The picker has one entry per club year from leastYear up to the current one:
                // with todayendYear Y+1 and leastYear Y-3, list is 4 and the entries run from
                // "Y-(Y+1)" down to "(Y-3)-(Y-2)".
                int list = nextYear - leastYear;
                int counter = 0;
                final String[] years = new String[list];

                // Entries are built newest first, and the counter check keeps every write inside
                // the array.
                for (int i = (nextYear - 1); i >= leastYear; i--) {
                    if (counter < years.length) {
                        years[counter] = i + "-" + (i + 1);
                        counter++;
                    }
                }

                alertDialogBuilder.setItems(years, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Splitting the chosen label on "-" gives back its start and end years.
                        startYear = years[i].split("-")[0];
                        endYear = years[i].split("-")[1];
                        tvYear.setText(startYear + "-" + endYear);
                        fetchData();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // The least-year request and the first list request run together, and whichever finishes
        // first closes the dialog.
        pd.show();
        FetchLeastYear fetchLeastYear = new FetchLeastYear();
        fetchLeastYear.execute();
        fetchData();
    }

    /**
     * Empties the list before the request, so entries of the previous year disappear while the new
     * ones load.
     */
    public void fetchData() {
        galleryDataArrayList.clear();
        adapter.notifyDataSetChanged();
        String token = sharedPreferences.getString("token", "");
        FetchDatas jobsFetch = new FetchDatas();
        jobsFetch.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            Map<String, String> headers = new HashMap<String, String>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            // The same flag picks the endpoint here and in FetchLeastYear, so the picker bounds
            // match the gallery being listed.
            String mainUrl = isGoogleGallery ? ApiUtil.BASE_GET_GOOGLE_PHOTOS : ApiUtil.BASE_GALLERY;

            // StartYear and EndYear are appended with "&" to the chosen endpoint URL.
            return new NetworkCalls().networkCall(0, mainUrl + "&StartYear=" + startYear + "&EndYear=" + endYear, null, headers, null, GalleryActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            try {
                Log.e("Response", s.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // Any other code leaves the list empty and noData unchanged, with no message.
                if (Integer.parseInt(s.getString("code")) == 10) {
                    JSONArray jsonArray = s.getJSONArray("data");
                    // Entries of an earlier pick that arrived meanwhile give way to this one's
                    galleryDataArrayList.clear();
                    adapter.notifyDataSetChanged();
                    if (jsonArray.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            GalleryData galleryData = gson.fromJson(jsonObject.toString(), GalleryData.class);
                            galleryDataArrayList.add(galleryData);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows the noData view over the empty list.
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", GalleryActivity.this, null);
            }
        }
    }

    /**
     * Fetches the unfiltered gallery only to find the club year of the earliest "DateAdded", which
     * sets the lower bound of the year picker.
     */
    private class FetchLeastYear extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            Map<String, String> headers = new HashMap<String, String>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            Log.e("here", "google photos" + isGoogleGallery);
            String mainUrl = isGoogleGallery ? ApiUtil.BASE_GET_GOOGLE_PHOTOS : ApiUtil.BASE_GALLERY;
            // No year parameters are sent, so the response spans every entry.
            return new NetworkCalls().networkCall(0, mainUrl, null, headers, null, GalleryActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            try {
                Log.e("Response", s.toString());

                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(s.getString("code")) == 10) {
                    JSONArray jsonArray = s.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        years = new ArrayList<>();
                        years.clear();
                        // The preference is read again to map each entry's date onto the club year
                        // it falls in.
                        String clubYear = sharedPreferences.getString("clubYear", "");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            // Any entry whose date does not match dd/MM/yyyy throws, and the whole
                            // result is discarded in favour of the error dialog. An entry before the
                            // club year's start day belongs to the club year begun the year before.
                            Date date = sdf1.parse(jsonObject.getString("DateAdded"));
                            int year = Integer.parseInt(sdf.format(date));
                            // Example: clubYear "07/01" and DateAdded "15/03/Y" compare against
                            // 07/01/Y; March comes first, so the entry counts for Y-1. With no
                            // clubYear, the calendar year is used.
                            years.add(clubYear.equals("") || !date.before(new SimpleDateFormat("MM/dd/yyyy").parse(clubYear + "/" + year)) ? year : year - 1);
                        }
                        // A linear scan keeps the smallest club year in the list.
                        leastYear = years.get(0);
                        for (int i = 0; i < years.size(); i++) {
                            if (leastYear > years.get(i)) {
                                leastYear = years.get(i);
                            }
                        }

                    } else {
                        // An empty gallery keeps the picker bound at the current club year; a code
                        // other than 10 leaves leastYear as it was.
                        leastYear = Integer.valueOf(todayStartYear);
                    }
                }

            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", GalleryActivity.this, null);
            }
        }
    }
}
