/*
 * Loads one family's members from the server and shows each one as a tab of a ViewPager. onCreate
 * sets up the toolbar, a non-cancelable progress dialog and the "userDetails" preferences. getData
 * then shows the dialog and runs FetchDatas, which requests the family endpoint with the
 * "familyId" extra and a bearer token. On response code 10, onPostExecute turns each element of
 * "data" into a MemberData with Gson, adding it to memberDataList and its name to mFragmentTitles
 * through getSize. PagerAdapter reads both lists by position, so they must stay the same length
 * and in the same order.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.fragment.MembersFragment;
import com.brivotra.clubapp.models.MemberData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyDetailsActivity extends AppCompatActivity {
    /**
     * Members in response order; the page at position i is built from element i.
     */
    ArrayList<MemberData> memberDataList = new ArrayList<>();
    /**
     * Most recently parsed member; getSize reads it, so it must be assigned before each getSize
     * call.
     */
    MemberData memberData;
    String familyId;
    /**
     * Tab titles, one per member; its size is the page count that PagerAdapter reports.
     */
    private final List<String> mFragmentTitles = new ArrayList<>();
    PagerAdapter mPageAdapter;
    ViewPager mViewPager;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        // The same preferences store supplies the "token" sent in the bearer header.
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar scrolls away with the content and reappears as soon as the user scrolls back
        // up.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        Log.e("he", getIntent().getStringExtra("familyId") + " hi");
        // The id is appended to the family endpoint; a missing extra gives null, which string
        // concatenation turns into the text "null".
        familyId = getIntent().getStringExtra("familyId");
        // Both branches fetch, so a "data" parcelable passed in does not skip the network request.
        if (getIntent().getParcelableExtra("data") != null) {
            getData();
        } else {
            getData();
        }
    }

    /**
     * Adds the current member's name as a tab title; onPostExecute calls it once per member right
     * after adding that member, which keeps titles and members aligned.
     */
    public void getSize() {
        String id = memberData.getName();
        mFragmentTitles.add(id);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_family_details, menu);
        return true;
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

    @Override
    protected void onDestroy() {
        // Closes the dialog with the screen (for example on rotation) while the fetch still runs.
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Builds one MembersFragment per member; titles come from mFragmentTitles and fragment data
     * from memberDataList at the same index.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; the
         * member goes in as a Parcelable together with familyId and the position.
         */
        @Override
        public Fragment getItem(int position) {
            MembersFragment membersFragment = new MembersFragment();
            Bundle bundle = new Bundle();
            bundle.putString("familyId", familyId);
            bundle.putInt("position", position);
            bundle.putParcelable("data", memberDataList.get(position));
            Log.e("Pager Adapter-->", memberDataList.get(position).getName() + " " + position);
            membersFragment.setArguments(bundle);
            return membersFragment;

        }


        @Override
        public int getCount() {
            return mFragmentTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * Shows the blocking progress dialog and starts the fetch; the dialog is dismissed in
     * onPostExecute on both success and failure, or in onDestroy when the screen goes first.
     */
    public void getData() {
        pd.show();
        String token = sharedPreferences.getString("token", "");
        FetchDatas jobsFetch = new FetchDatas();
        jobsFetch.execute();

    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            Map<String, String> headers = new HashMap<String, String>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);

            // The request URL is the family endpoint followed directly by familyId; the returned
            // JSONObject reaches onPostExecute on the main thread.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_USER_FAMILY + familyId, null, headers, null, FamilyDetailsActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            // A screen destroyed meanwhile has closed its dialog and shows nothing more.
            if (isDestroyed()) {
                return;
            }
            // If networkCall returns null, s.toString throws, so the catch block dismisses the
            // dialog and shows the retry message.
            try {
                Log.e("Response", s.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // Only code 10 fills the pager; any other code shows the retry message.
                if (Integer.parseInt(s.getString("code")) == 10) {
                    JSONObject jsonObject;
                    JSONArray jsonArray = s.getJSONArray("data");
                    // An empty "data" array shows an alert whose Ok button closes the screen, and
                    // the pager is left without an adapter.
                    if (jsonArray.length() > 0) {
                        // Clearing first limits the list to this response's members.
                        memberDataList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            memberData = gson.fromJson(jsonObject.toString(), MemberData.class);
                            memberDataList.add(memberData);
                            getSize();
                            // A new adapter is attached on each pass, so after the loop the pager
                            // holds one page per parsed member; for three members the last adapter
                            // reports getCount 3.
                            mPageAdapter = new PagerAdapter(getSupportFragmentManager());

                            mViewPager = (ViewPager) findViewById(R.id.container);

                            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                            // Calling setupWithViewPager before setAdapter still works, because
                            // TabLayout listens for adapter changes on the pager and rebuilds its
                            // tabs when one is set.
                            tabLayout.setupWithViewPager(mViewPager);

                            mViewPager.setAdapter(mPageAdapter);

                        }
                    } else {
                        AlertDialog.Builder building = new AlertDialog.Builder(FamilyDetailsActivity.this);
                        building.setMessage("Member not found!")
                                .setCancelable(true)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        });
                        AlertDialog alert = building.create();
                        alert.setTitle("Alert");
                        alert.show();
                    }
                } else {
                    // A response with any other code leaves the pager empty and keeps the screen
                    // open behind the message.
                    Utility.dialog("Please try again later!", FamilyDetailsActivity.this, null);
                }

            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", FamilyDetailsActivity.this, null);
            }
        }
    }
}
