package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.MembersAdapterOnline;
import com.brivotra.clubapp.models.FamilyList;
import com.brivotra.clubapp.models.MemberData;
import com.brivotra.clubapp.models.SimpleMemberData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a member directory, either the regular list, senators or other members, chosen by intent
 * extras.
 */
public class MemberListOnline extends AppCompatActivity {
    /**
     * api is written by getData and read by FetchDatas on a background thread, so getData must set
     * it before starting the task.
     */
    String api, groupValue;
    /**
     * Every member object from the reply, flattened across all groups, before rows are built.
     */
    List<MemberData> members;
    TextView title;
    Boolean senators = false;
    Boolean otherMembers = false;
    RecyclerView listView;
    TextView noData;
    MembersAdapterOnline adapter;
    /**
     * The list the adapter displays. The adapter holds this instance, so it is only cleared and
     * refilled, never reassigned.
     */
    List<SimpleMemberData> sample;
    /**
     * Master list of all rows. onSearch filters from it into sample. Both lists hold the same
     * objects, so edits to one row show in both.
     */
    List<SimpleMemberData> sampleCopy;
    ProgressDialog pd;
    SearchView searchView;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        title = (TextView) findViewById(R.id.title);
        senators = getIntent().getBooleanExtra("senators", false);
        otherMembers = getIntent().getBooleanExtra("otherMembers", false);
        // With neither flag set, the fixed members title is used; otherwise the caller supplies
        // the title in the "title" extra.
        if (!senators && !otherMembers) {
            title.setText(R.string.members_title);
        } else {
            title.setText(getIntent().getStringExtra("title"));
        }
        sharedPreferences = this.getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        listView = (RecyclerView) findViewById(R.id.member_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(mLayoutManager);
        members = new ArrayList<MemberData>();
        sample = new ArrayList<SimpleMemberData>();
        sampleCopy = new ArrayList<SimpleMemberData>();
        adapter = new MembersAdapterOnline(getApplicationContext(), sample);
        listView.setAdapter(adapter);
        noData = (TextView) findViewById(R.id.noData);
        // The first load passes an empty key. Without a connection only a notice is shown, and the
        // list stays empty.
        if (isNetworkAvailable()) {
            getData("", true);
        } else {
            Utility.ShowLongNotification(this, "Please check your network connection.");
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only if an active network exists and reports connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns the uppercased first letter of each name, in list order; ["ravi", "Amit"] gives
     * ['R', 'A']. Every name must be non-empty, or charAt(0) throws.
     */
    private char[] getIndexList(List<FamilyList> cars) {
        char[] Array = new char[cars.size()];
        int i = 0;
        for (FamilyList car : cars) {
            Array[i++] = Character.toUpperCase(car.getMemberName().charAt(0));
        }
        return Array;
    }

    /**
     * Picks the endpoint from the flags, the stored token and the intent extras, then starts the
     * fetch. load decides whether the blocking progress dialog is shown.
     */
    public void getData(String key, boolean load) {
        if (load) {
            pd.show();
        }
        String token = sharedPreferences.getString("token", "");
        if (!senators && !otherMembers) {
            // An empty token selects the no-auth member endpoint, whatever extras were passed.
            if (token.equals("")) {
                api = ApiUtil.BASE_MEMBERS2_NO_AUTH;
            } else {
                String gstNo = getIntent().getStringExtra("gstNo");
                String groupValueExtra = getIntent().getStringExtra("groupValue");
                // gstNo takes precedence over groupValue. The group query also carries the stored
                // memberListGroupBy setting.
                if (gstNo != null) {
                    api = ApiUtil.BASE_GET_GST_MEMBERS+getIntent().getStringExtra("gstNo");
                } else if (groupValueExtra != null) {
                    api = ApiUtil.BASE_GET_MEMBERS_BY_GROUP_VALUE+"&group="+
                            sharedPreferences.getString("memberListGroupBy", "")+"&groupValue="+groupValueExtra;
                } else {
                    api = ApiUtil.BASE_MEMBERS2;
                }
            }
            // A non-empty key replaces any GST or group choice with the plain member endpoint plus
            // "&search=". The key is appended as-is, without URL encoding.
            if (key.length() > 0) {
                if (token.equals("")) {
                    api = ApiUtil.BASE_MEMBERS2_NO_AUTH+"&search="+key;
                } else {
                    api = ApiUtil.BASE_MEMBERS2+"&search="+key;
                }
            }
        } else {
            if (otherMembers) {
                api = ApiUtil.BASE_OTHER_MEMBERS;
                if (key.length() > 0) {
                    api = ApiUtil.BASE_OTHER_MEMBERS+"&search="+key;
                }
            } else {
                api = ApiUtil.BASE_SENATORS;
                if (key.length() > 0) {
                    api = ApiUtil.BASE_SENATORS+"&search="+key;
                }
            }
        }
        new MemberListOnline.FetchDatas().execute();
    }

    @Override
    public void onBackPressed() {
        // Calling finish after super repeats the close that super already triggers. It has no
        // further effect here.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.member_list, menu);
        MenuItem item = menu.findItem(R.id.menuItem_search);
        // The search view comes from the menu item's action view, so this setup runs only once the
        // options menu is created.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setBackgroundColor(Color.TRANSPARENT);
        EditText searchEditText = (EditText)searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        ImageView closeButtonImage = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButtonImage.setImageResource(R.drawable.baseline_clear_white_24);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                onSearch(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("new Text-->", newText);
                onSearch(newText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Filters locally with no network call. A row matches if the query, lowercased, appears in any
     * of nine fields after their punctuation is stripped. The punctuation is removed from the
     * fields only, not from the query. For example, a name "A.B. Shah" becomes "ab shah", so the
     * query "ab s" matches.
     */
    public void onSearch(String key) {
        Log.e("query-->", key);
        sample.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < sampleCopy.size(); i++) {
            // Blood group, native place and area codes keep '-' and '+', so a query of "o+" still
            // matches a mapped "O+". Every field must be non-null here; rows built in FetchDatas
            // default most fields to "".
            if (sampleCopy.get(i).getName().replaceAll("[\\-\\+\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getSpouseName().replaceAll("[\\-\\+\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getMemberMobile().replaceAll("[\\-\\+\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getSpouseMobile().replaceAll("[\\-\\+\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getProfession().replaceAll("[\\-\\+\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getBloodGroup().replaceAll("[\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getNativePlace().replaceAll("[\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getHomeCityCode().replaceAll("[\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase()) ||
                    sampleCopy.get(i).getHomeAreaCode().replaceAll("[\\.\\^:,]", "").toLowerCase().contains(key.toLowerCase())){
                sample.add(sampleCopy.get(i));
                // Notifying inside the loop refreshes the list once per match. A single call after
                // the loop would show the same result.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");

            headers.put("Content-Type", "application/json; charset=utf-8");
            // The Bearer header is always sent, even when the token is empty and the no-auth
            // endpoint was chosen.
            headers.put("Authorization", "Bearer " + token);

            return new NetworkCalls().networkCall(0, api, null, headers, null, MemberListOnline.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject i) {
            try {
                Log.e("Response", i.toString());
                if (pd != null) { pd.dismiss(); }
                String responseMetaCode = i.getString("code");
                // Only code 10 rebuilds the list. Any other code just closes the dialog and leaves
                // the current rows on screen.
                if (Integer.parseInt(responseMetaCode)==10) {
                    noData.setVisibility(View.GONE);
                    // All three lists are emptied before refilling, so repeated fetches never
                    // duplicate rows.
                    members.clear();
                    sample.clear();
                    sampleCopy.clear();
                    adapter.notifyDataSetChanged();
                    Object data = i.get("data");
                    // An object maps each key to an array of members, and all arrays are merged
                    // into one list. An empty object, or a JSONArray, shows the no-data label.
                    if (data instanceof JSONObject) {
                        JSONObject response = i.getJSONObject("data");
                        if (response.length() > 0) {
                            Iterator<?> keys = response.keys();
                            while(keys.hasNext()) {
                                String key = (String)keys.next();
                                JSONArray data1 = response.getJSONArray(key);
                                for (int j = 0; j < data1.length(); j++) {
                                    JSONObject l = data1.getJSONObject(j);
                                    // A new Gson per element works the same as one shared
                                    // instance. Each element is re-serialized and then parsed into
                                    // MemberData.
                                    Gson gson = new Gson();
                                    MemberData memberData = gson.fromJson(l.toString(), MemberData.class);
                                    members.add(memberData);
                                }
                            }
                            Log.d("Member List online", members.size()+"");
                            for (int j = 0; j < members.size(); j++) {
                                // Each entry with memberId "1" becomes one row, keyed by its
                                // familyId. Null mobile and detail fields become "" so that
                                // onSearch can call replaceAll on them.
                                if (members.get(j).getMemberId().equals("1")) {
                                    String memberMobile = members.get(j).getMobile();
                                    // The spouse name and mobile start as "" and are filled by the
                                    // next loop.
                                    SimpleMemberData smd = new SimpleMemberData(members.get(j).getFamilyId(),
                                            members.get(j).getMemberId(),
                                            members.get(j).getName(), "",
                                            members.get(j).getCoverUrl(),
                                            memberMobile != null ? memberMobile : "",
                                            "",
                                            members.get(j).getOccupation() == null ? "" : members.get(j).getOccupation(),
                                            members.get(j).getBloodGroup() == null ? "" : members.get(j).getBloodGroup(),
                                            members.get(j).getNativePlace() == null ? "" : members.get(j).getNativePlace(),
                                            members.get(j).getHomeAreaCode() == null ? "" : members.get(j).getHomeAreaCode(),
                                            members.get(j).getHomeCityCode() == null ? "" : members.get(j).getHomeCityCode());
                                    sample.add(smd);
                                    Log.e("type-->", members.get(j).getOccupation() == null ? "" : members.get(j).getOccupation());
                                    Log.e("type-->", members.get(j).getBloodGroup() == null ? "" : members.get(j).getBloodGroup());
                                }
                            }
                            // For each row, every entry in the same family with memberId "2"
                            // supplies the spouse name and mobile. If several match, the last one
                            // wins. This costs rows times members comparisons.
                            for (int j = 0; j < sample.size(); j++) {
                                for (int k = 0; k < members.size(); k++) {
                                    if (sample.get(j).getFamilyId().equals(members.get(k).getFamilyId())) {
                                        if (members.get(k).getMemberId().equals("2")) {
                                            sample.get(j).setSpouseName(members.get(k).getName());
                                            String spouseMobile = members.get(k).getMobile();
                                            sample.get(j).setSpouseMobile(spouseMobile != null ? spouseMobile : "");
                                        }
                                    }
                                }
                            }
                            // Copies references, not objects, so sampleCopy holds the same rows as
                            // sample.
                            for (int j = 0; j < sample.size(); j++) {
                                Log.e("Values-->", sample.get(j).getFamilyId() + " --" + sample.get(j).getName() + "--" + sample.get(j).getSpouseName() + "--" + sample.get(j).getMemberMobile());
                                sampleCopy.add(sample.get(j));
                            }
                            // Turns stored blood-group codes "1" to "8" into labels, for example
                            // "3" becomes "A+". Any other value is left unchanged. Because the
                            // rows are shared, the labels also appear in sample.
                            for (int j = 0; j < sampleCopy.size(); j++) {
                                switch (sampleCopy.get(j).getBloodGroup()) {
                                    case "1":
                                        sampleCopy.get(j).setBloodGroup("O+");
                                        break;
                                    case "2":
                                        sampleCopy.get(j).setBloodGroup("O-");
                                        break;
                                    case "3":
                                        sampleCopy.get(j).setBloodGroup("A+");
                                        break;
                                    case "4":
                                        sampleCopy.get(j).setBloodGroup("A-");
                                        break;
                                    case "5":
                                        sampleCopy.get(j).setBloodGroup("B+");
                                        break;
                                    case "6":
                                        sampleCopy.get(j).setBloodGroup("B-");
                                        break;
                                    case "7":
                                        sampleCopy.get(j).setBloodGroup("AB+");
                                        break;
                                    case "8":
                                        sampleCopy.get(j).setBloodGroup("AB-");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // A single notify after all rows and labels are set refreshes the list
                            // with the final values.
                            adapter.notifyDataSetChanged();
                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }
                    } else if (data instanceof JSONArray) {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a null reply or a missing "code" or "data" field,
                // ends here with a retry dialog.
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", MemberListOnline.this, null);
            }
        }
    }
}
