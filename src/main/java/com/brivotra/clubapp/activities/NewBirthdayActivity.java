/*
 * Shows birthdays one month at a time. A background task fetches every entry once using the saved
 * bearer token and keeps them, sorted, in birthdayModelNewArrayList. The entries for the chosen
 * month are copied into list, which backs the ListView adapter. The next and previous arrows move
 * currentMonth with wraparound and refilter the same cached data without another request. The
 * first load scrolls to today's entry if there is one, and any empty month shows the no-data text.
 * init must run after the views are bound, because it writes to them and registers the arrow
 * listeners.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.BirthdayAdapterNew;
import com.brivotra.clubapp.models.BirthdayModelNew;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBirthdayActivity extends AppCompatActivity {

    /**
     * Indexed by Calendar.MONTH, so position 0 is January and 11 is December; currentMonth must
     * stay in 0..11 to index it.
     */
    String          monthName[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.tv_month)
    TextView  tvMonth;
    @BindView(R.id.rv_birthday_list)
    ListView rvBirthdayList;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Zero-based month being shown, on the same scale as Calendar.MONTH; it starts at the device's
     * current month and only the arrow listeners change it.
     */
    int currentMonth;
    ProgressDialog pd;
    /**
     * Holds only the entries of currentMonth; this is the list handed to the adapter, so every
     * refresh clears and refills it in place rather than assigning a new list.
     */
    ArrayList<BirthdayModelNew> list;
    /**
     * Server dates are parsed with this MM-dd-yyyy format; sdf2 keeps only month and day, so
     * today's date can match an entry from any birth year.
     */
    SimpleDateFormat sdf  = new SimpleDateFormat("MM-dd-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
    Date             currentDate;
    RecyclerView.SmoothScroller smoothScroller;
    BirthdayAdapterNew      adapter;
    SharedPreferences       sharedPreferences;
    /**
     * Every fetched entry, sorted by date string; the month filters read from here, so switching
     * months needs no network call.
     */
    ArrayList<BirthdayModelNew> birthdayModelNewArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_birthday);
        // Fills the @BindView fields; it has to follow setContentView so the ids can be found.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbarBirthday);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        init();
    }


    public void init() {
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        birthdayModelNewArrayList = new ArrayList<>();

        tvTitle.setText(getIntent().getStringExtra("title"));
        list = new ArrayList<>();
        // Both values come from the device clock at startup; currentDate is used only to find
        // today's entry after the fetch.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        currentDate = Calendar.getInstance().getTime();
        tvMonth.setText(monthName[currentMonth]);
        adapter = new BirthdayAdapterNew(NewBirthdayActivity.this, list);
        rvBirthdayList.setAdapter(adapter);
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        pd.show();
        // Runs on the shared thread pool, and until the response arrives the arrows below filter
        // an empty cache.
        new FetchDatas().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Wraps December to January: 11 becomes 0, and any other month adds one.
                if (currentMonth == 11) {
                    currentMonth = 0;
                } else {
                    currentMonth = currentMonth + 1;
                }
                tvMonth.setText(monthName[currentMonth]);
                try {

                    list.clear();


                    for (int i = 0; i < birthdayModelNewArrayList.size(); i++) {

                        Calendar c = Calendar.getInstance();
                        // A date that fails to parse jumps to the catch below, which ends this
                        // refresh.
                        c.setTime(sdf.parse(birthdayModelNewArrayList.get(i).getDate()));
                        if (c.get(Calendar.MONTH) == currentMonth) {
                            list.add(birthdayModelNewArrayList.get(i));
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // Every month switch returns the list to its top.
                    rvBirthdayList.setSelection(0);
                    if(list.size() == 0)
                    {
                        tvNoData.setVisibility(View.VISIBLE);
                    }else {
                        tvNoData.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Wraps January to December: 0 becomes 11, and any other month subtracts one.
                if (currentMonth == 0) {
                    currentMonth = 11;
                } else {
                    currentMonth = currentMonth - 1;
                }
                tvMonth.setText(monthName[currentMonth]);
                try {
                    list.clear();

                    for (int i = 0; i < birthdayModelNewArrayList.size(); i++) {


                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(birthdayModelNewArrayList.get(i).getDate()));
                        if (c.get(Calendar.MONTH) == currentMonth) {
                            list.add(birthdayModelNewArrayList.get(i));
                        }
                    }

                    adapter.notifyDataSetChanged();
                    rvBirthdayList.setSelection(0);
                    if(list.size() == 0)
                    {
                        tvNoData.setVisibility(View.VISIBLE);
                    }else {
                        tvNoData.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Loads every birthday in one request, then builds the current month's view in onPostExecute
     * on the UI thread.
     */
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {


        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            // Reads the token saved under userDetails; when none is stored, an empty string is
            // sent after Bearer.
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            JSONObject monthlyResponse = new NetworkCalls().networkCall(0, ApiUtil.BASE_BIRTHDAYS_NEW, null, headers, null, NewBirthdayActivity.this, null, false);
            return monthlyResponse;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // A null result makes this call throw, which falls into the catch and shows the
                // retry dialog.
                Log.e("Response", result.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }
                // Only a response whose code field parses to 10 replaces the cache; any other code
                // leaves the screen as it was.
                if (Integer.parseInt(result.getString("code")) == 10) {
                    BirthdayModelNew model;
                    birthdayModelNewArrayList.clear();
                    JSONObject jsonObject = result.getJSONObject("data");
                    // data maps keys to arrays of entries, and all the arrays are merged into one
                    // cache whatever their key.
                    Iterator<String> iter = jsonObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            // org.json returns the text null for a JSON null, so entries without a
                            // date are dropped before they reach the date parser.
                            if(!job.getString("Date").equals("null")){
                                // SpouseMobile is optional and becomes an empty string when
                                // absent; the other fields are required, and a missing one throws
                                // into the catch.
                                model = new BirthdayModelNew(
                                        job.getString("Date"),
                                        job.getString("FamilyId"),
                                        job.getString("Name"),
                                        job.getString("ImageUrl"),
                                        job.getString("Type"),
                                        job.getString("Mobile"),
                                        job.has("SpouseMobile")
                                                ? job.getString("SpouseMobile"):""
                                );
                                birthdayModelNewArrayList.add(model);
                            }

                        }
                    }

                    // Plain string comparison on MM-dd-yyyy orders by month, then day, then year,
                    // so 03-15-1990 sorts before 03-20-1985.
                    Collections.sort(birthdayModelNewArrayList, new Comparator<BirthdayModelNew>() {
                        @Override public int compare(BirthdayModelNew o1, BirthdayModelNew o2) {
                            return o1.getDate().compareTo(o2.getDate());
                        }
                    });

                    list.clear();
                    for (int i = 0; i < birthdayModelNewArrayList.size(); i++) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(sdf.parse(birthdayModelNewArrayList.get(i).getDate()));
                        if (c.get(Calendar.MONTH) == currentMonth) {
                            list.add(birthdayModelNewArrayList.get(i));
                        }
                    }
                    // Position of today's birthday in the list, or the top if there is none
                    int pos = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Compares only month and day: with today at 03-15 and the list
                        // [03-02-1980, 03-15-1992], pos becomes 1; the first match wins.
                        if (sdf2.format(currentDate).equals(sdf2.format(sdf.parse(list.get(i).getDate())))) {
                            pos = i;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Unlike the arrow handlers, the first load scrolls to pos instead of the top.
                    rvBirthdayList.setSelection(pos);
                    if(list.size() == 0)
                    {
                        tvNoData.setVisibility(View.VISIBLE);
                    }else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // JSON, parse and null-result failures all end here, with the same message shown
                // to the user.
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", NewBirthdayActivity.this, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen
            // the same way the back key does.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
