/*
 * Shows one family's member details. It reads a family id from the launching intent and fetches
 * that family's member records on a background thread. Each record is turned into label/value rows
 * in the shared list `members`, which the adapter displays. The record with member id "1" also
 * sets the header image. The adapter is built over `memberDataList` and `members` before the
 * fetch, so the fetch must change those same list objects in place and then notify the adapter,
 * never replace them.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.NewMemberDetailsAdapter;
import com.brivotra.clubapp.models.MemberData;
import com.brivotra.clubapp.models.MemberItemList;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Progress dialog, list and adapter setup happen in onCreate. The network result arrives later
 * through FetchDatas.onPostExecute on the UI thread.
 */
public class NewMembersDetailsActivity extends AppCompatActivity {

    @BindView(R.id.header)
    ImageView ivCoverImage;
    @BindView(R.id.details_list)
    RecyclerView rvDetails;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    ArrayList<MemberData> memberDataList = new ArrayList<>();
    String familyId;
    MemberData memberData;
    NewMemberDetailsAdapter adapter;
    /**
     * Flat list of rows for every member, in server order. Each row carries the family id and its
     * member's id, so rows for several members sit one after another in the same list.
     */
    ArrayList<MemberItemList> members;
    /**
     * Set only from the member with id "1". It stays null when that member has neither cover nor
     * profile image, and in that case tapping the header does nothing.
     */
    String coverUrl;
    /**
     * Rebuilt from empty for every member in setLabelTextData, so text never carries over between
     * records.
     */
    StringBuffer home;
    StringBuffer office;
    StringBuffer inlaw;
    StringBuffer extra;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_members_details);
        // Must run before the bound views are used below. It fills ivCoverImage and rvDetails
        // through the generated binding.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // SCROLL lets the toolbar scroll off with the content, and ENTER_ALWAYS brings it back on
        // any reverse scroll, not only at the top of the list.
        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        rvDetails.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        members = new ArrayList<>();
        memberDataList = new ArrayList<>();
        // Attached before getData runs, so the notifyDataSetChanged calls made while parsing reach
        // a live adapter.
        adapter = new NewMemberDetailsAdapter(memberDataList,this, members);
        rvDetails.setAdapter(adapter);
        Log.e("he",getIntent().getStringExtra("familyId")+" hi");
        // Must be read before getData, because doInBackground builds the request URL from this
        // field.
        familyId = getIntent().getStringExtra("familyId");
        getData();


        ivCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the zoom screen only once a cover or profile image URL has been chosen.
                if (coverUrl != null && !coverUrl.equals("")) {
                    Intent intent = new Intent(NewMembersDetailsActivity.this, ZoomImageActivity.class);
                    intent.putExtra("image", coverUrl);
                    startActivity(intent);
                }
            }
        });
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
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes the screen rather than navigating to a
            // parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog with the screen (for example on rotation) while the fetch still runs.
        pd.dismiss();
        super.onDestroy();
    }

    public void getData() {
        // The dialog is not cancelable. onPostExecute dismisses it on success and in its catch
        // block, so every path that reaches onPostExecute closes it; onDestroy closes it when the
        // screen goes first.
        pd.show();
        sharedPreferences.getString("token", "");
        new FetchDatas().execute();
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            // Builds the JSON and bearer-token headers. The Authorization header is sent even when
            // the stored token is empty.
            HashMap<String, String> headers = new HashMap<String, String>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);

            NetworkCalls networkCalls = new NetworkCalls();
            // With no stored token, the family id is appended to the no-auth members URL as an
            // extra "&familyId=" query parameter. With a token, it is appended directly to the
            // user-family URL. The call runs on this worker thread, off the UI thread.
            JSONObject object = networkCalls.networkCall(0, token.equals("") ? ApiUtil.BASE_MEMBERS_NO_AUTH + "&familyId=" + familyId : ApiUtil.BASE_USER_FAMILY + familyId, null, headers, null, NewMembersDetailsActivity.this, null, false);
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            // A screen destroyed meanwhile has closed its dialog and shows nothing more.
            if (isDestroyed()) {
                return;
            }
            try {
                // A null result throws here. The catch below then dismisses the dialog and shows
                // the retry message.
                Log.e("Response" ,object.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // "code" is read as a string and parsed. Text that is not a number throws and ends
                // in the retry dialog, and so does any numeric code other than 10.
                if (Integer.parseInt(object.getString("code")) == 10) {
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray.length()>0){
                        // Both lists are cleared before refilling, so a repeated fetch replaces
                        // rows instead of duplicating them.
                        memberDataList.clear();
                        members.clear();
                        for (int i = 0;i<jsonArray.length();i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            // Each array item is mapped to a MemberData by Gson. The parsed rows
                            // are appended to `members` through setLabelTextData in the same pass.
                            memberData = gson.fromJson(jsonObject.toString(), MemberData.class);

                            memberDataList.add(memberData);
                            setLabelTextData(memberData);

                            // Only member "1" decides the header. The order is cover image first,
                            // then profile image, then the built-in placeholder, and coverUrl
                            // follows whichever URL was loaded. A null member id throws here and
                            // ends in the retry dialog.
                            if (memberData.getMemberId().equals("1")) {
                                if (memberData.getCoverUrl() == null && memberData.getImageUrl() == null) {
                                    Glide.with(NewMembersDetailsActivity.this).load(R.drawable.none).into(ivCoverImage);
                                } else if (memberData.getCoverUrl() == null && memberData.getImageUrl() != null) {
                                    Glide.with(NewMembersDetailsActivity.this).load(memberData.getImageUrl()).into(ivCoverImage);
                                    coverUrl = memberData.getImageUrl();
                                } else {
                                    Glide.with(NewMembersDetailsActivity.this).load(memberData.getCoverUrl()).into(ivCoverImage);
                                    coverUrl = memberData.getCoverUrl();
                                }
                            }
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewMembersDetailsActivity.this);
                        // An empty data array means no member. Pressing OK closes the screen.
                        // Because the alert is cancelable, dismissing it with back leaves the
                        // screen open on an empty list.
                        builder.setMessage("Member not found!").setCancelable(true)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                finish();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Alert");
                        alert.show();
                    }
                } else {
                    Utility.dialog("Please try again later!", NewMembersDetailsActivity.this, null);
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", NewMembersDetailsActivity.this, null);
            }
        }
    }



    /**
     * Appends this member's rows to `members` in a fixed order: personal fields, home address and
     * phones, work fields, office block, then web links. A field gets a row only when
     * validateIfNull accepts it. The third constructor argument is true for email, phone and link
     * rows and false for the rest. The adapter is notified once per member, and exceptions
     * propagate to onPostExecute's catch.
     */
    public void setLabelTextData(MemberData memberData) throws ParseException {
        home = new StringBuffer();
        office = new StringBuffer();
        inlaw = new StringBuffer();
        extra = new StringBuffer();

        if (validateIfNull(memberData.getGuardian())) {
            members.add(new MemberItemList("Guardian Name", memberData.getGuardian().equals("") ? "-" : memberData.getGuardian(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getDOB())) {
            members.add(new MemberItemList("Date Of Birth", memberData.getDOB().equals("") ? "-" : memberData.getDOB(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getEmail())) {
            members.add(new MemberItemList("Email", memberData.getEmail().equals("") ? "-" : memberData.getEmail(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getEmail1())) {
            members.add(new MemberItemList("Email1", memberData.getEmail1().equals("") ? "-" : memberData.getEmail1(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getMobile())) {
            members.add(new MemberItemList("Mobile", memberData.getMobile().equals("") ? "-" : memberData.getMobile(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getMobile1())) {
            members.add(new MemberItemList("Mobile 1", memberData.getMobile1().equals("") ? "-" : memberData.getMobile1(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getMobile2())) {
            members.add(new MemberItemList("Mobile 2", memberData.getMobile2().equals("") ? "-" : memberData.getMobile2(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getDateOfMarriage())) {
            members.add(new MemberItemList("Date Of Marriage", memberData.getDateOfMarriage().equals("") ? "-" : memberData.getDateOfMarriage(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getFood())) {
            members.add(new MemberItemList("Food Preference", memberData.getFood().equals("") ? "-" : memberData.getFood(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getReligion())) {
            // Religion is shown only when its value is not "1" and the member id parses below 2.
            // For example, member "1" gets the row and member "2" does not. A non-numeric member
            // id throws NumberFormatException here.
            if (!memberData.getReligion().equals("1") && Integer.parseInt(memberData.getMemberId()) < 2) {
                members.add(new MemberItemList("Religion", memberData.getReligion().equals("") ? "-" : memberData.getReligion(), false, familyId, memberData.getMemberId()));
            }
        }
        if (validateIfNull(memberData.getHobbies())) {
            members.add(new MemberItemList("Hobbies", memberData.getHobbies(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getRecognition())) {
            members.add(new MemberItemList("Recognition", memberData.getRecognition(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getGender())) {
            // Gender codes "1" and "2" map to text. Any other code adds no row.
            if (memberData.getGender().equals("1")) {
                members.add(new MemberItemList("Gender", "Male", false, familyId, memberData.getMemberId()));
            } else if (memberData.getGender().equals("2")) {
                members.add(new MemberItemList("Gender", "Female", false, familyId, memberData.getMemberId()));
            }
        }
        if (validateIfNull(memberData.getBloodGroup())) {
            // Blood group codes "1" to "8" map to the eight ABO/Rh labels. Unknown codes add no
            // row.
            switch (memberData.getBloodGroup()) {
                case "1":
                    members.add(new MemberItemList("Blood Group", "O+", false, familyId, memberData.getMemberId()));
                    break;
                case "2":
                    members.add(new MemberItemList("Blood Group", "O-", false, familyId, memberData.getMemberId()));
                    break;
                case "3":
                    members.add(new MemberItemList("Blood Group", "A+", false, familyId, memberData.getMemberId()));
                    break;
                case "4":
                    members.add(new MemberItemList("Blood Group", "A-", false, familyId, memberData.getMemberId()));
                    break;
                case "5":
                    members.add(new MemberItemList("Blood Group", "B+", false, familyId, memberData.getMemberId()));
                    break;
                case "6":
                    members.add(new MemberItemList("Blood Group", "B-", false, familyId, memberData.getMemberId()));
                    break;
                case "7":
                    members.add(new MemberItemList("Blood Group", "AB+", false, familyId, memberData.getMemberId()));
                    break;
                case "8":
                    members.add(new MemberItemList("Blood Group", "AB-", false, familyId, memberData.getMemberId()));
                    break;
            }
        }
        // Skips the whole block only when all five home address parts are null. Inside it, each
        // usable part is appended, and every part after the address is prefixed with a newline.
        // For example, address "A", an empty area, pincode "P" and city "C" give "A\nP\nC". If the
        // address itself is missing, the text starts with a newline.
        if (!(memberData.getHomeAddress() == null && memberData.getHomeAreaCode() == null && memberData.getHomePincode() == null && memberData.getHomeCityCode() == null && memberData.getHomeStateCode() == null)) {
            if (validateIfNull(memberData.getHomeAddress())) {
                home.append(memberData.getHomeAddress().equals("") ? "" : memberData.getHomeAddress());
            }
            if (validateIfNull(memberData.getHomeAreaCode())) {
                home.append(memberData.getHomeAreaCode().equals("") ? "" : "\n" + memberData.getHomeAreaCode());
            }
            if (validateIfNull(memberData.getHomePincode())) {
                home.append(memberData.getHomePincode().equals("") ? "" : "\n" + memberData.getHomePincode());
            }
            if (validateIfNull(memberData.getHomeCityCode())) {
                home.append(memberData.getHomeCityCode().equals("") ? "" : "\n" + memberData.getHomeCityCode());
            }
            if (validateIfNull(memberData.getHomeStateCode())) {
                home.append(
                        !memberData.getHomeStateCode().equals("") && !memberData.getHomeStateCode().equals("null") ?
                                "\n" + memberData.getHomeStateCode() : "");
            }
            // Adds the address row only if at least one part produced text.
            if (!home.toString().equals("")) {
                members.add(new MemberItemList("Home Address", home.toString().equals("") ? "-" : home.toString(), false, familyId, memberData.getMemberId()));
            }
        }
        // Home phone rows sit outside the address block, so they appear even when every home
        // address part is null.
        if (validateIfNull(memberData.getHomePhone())) {
            members.add(new MemberItemList("Phone (Home)", memberData.getHomePhone().equals("") ? "-" : memberData.getHomePhone(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getHomeCentrex())) {
            members.add(new MemberItemList("Phone (Home Centrex)", memberData.getHomeCentrex(), true, familyId, memberData.getMemberId()));

        }
        if (validateIfNull(memberData.getNativePlace())) {
            members.add(new MemberItemList("Native Place", memberData.getNativePlace().equals("") ? "-" : memberData.getNativePlace(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getOccupation())) {
            members.add(new MemberItemList("Profession", memberData.getOccupation().equals("") ? "-" : memberData.getOccupation(), false, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getBusinessType())) {
            members.add(new MemberItemList("Company", memberData.getBusinessType().equals("") ? "-" : memberData.getBusinessType(), false, familyId, memberData.getMemberId()));
        }
        if (!(memberData.getOfficeAddress() == null && memberData.getOfficeAreaCode() == null && memberData.getOfficePincode() == null && memberData.getOfficeCityCode() == null && memberData.getOfficeStateCode() == null)) {
            if (validateIfNull(memberData.getOfficeAddress())) {
                office.append(memberData.getOfficeAddress().equals("") ? "" : memberData.getOfficeAddress());
            }
            if (validateIfNull(memberData.getOfficeAreaCode())) {
                office.append(memberData.getOfficeAreaCode().equals("") ? "" : "\n" + memberData.getOfficeAreaCode());
            }
            if (validateIfNull(memberData.getOfficePincode())) {
                office.append(memberData.getOfficePincode().equals("") ? "" : "\n" + memberData.getOfficePincode());
            }
            if (validateIfNull(memberData.getOfficeCityCode())) {
                office.append(memberData.getOfficeCityCode().equals("") ? "" : "\n" + memberData.getOfficeCityCode());
            }
            if (validateIfNull(memberData.getOfficeStateCode())) {
                office.append(
                        !memberData.getOfficeStateCode().equals("") && !memberData.getOfficeStateCode().equals("null") ?
                                "\n" + memberData.getOfficeStateCode() : "");
            }
            if (!office.toString().equals("")) {
                members.add(new MemberItemList("Office Address", office.toString().equals("") ? "-" : office.toString(), false, familyId, memberData.getMemberId()));
            }
            // Unlike the home phones, office phones are inside the office block. They are listed
            // only when at least one office address part is non-null.
            if (validateIfNull(memberData.getOfficePhone())) {
                members.add(new MemberItemList("Phone 1(Office)", memberData.getOfficePhone().equals("") ? "-" : memberData.getOfficePhone(), true, familyId, memberData.getMemberId()));
            }
            if (validateIfNull(memberData.getOfficeCentrex())) {
                members.add(new MemberItemList("Phone 2(Office)", memberData.getOfficeCentrex().equals("") ? "-" : memberData.getOfficeCentrex(), true, familyId, memberData.getMemberId()));
            }
        }

        if (validateIfNull(memberData.getFacebookUrl())) {
            members.add(new MemberItemList("Facebook", memberData.getFacebookUrl().equals("") ? "-" : memberData.getFacebookUrl(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getTwitterUrl())) {
            members.add(new MemberItemList("Twitter", memberData.getTwitterUrl().equals("") ? "-" : memberData.getTwitterUrl(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getLinkedinUrl())) {
            members.add(new MemberItemList("LinkedIn", memberData.getLinkedinUrl(), true, familyId, memberData.getMemberId()));
        }
        if (validateIfNull(memberData.getWebsiteUrl())) {
            members.add(new MemberItemList("Website", memberData.getWebsiteUrl(), true, familyId, memberData.getMemberId()));
        }
        // Called after each member, so parsing N members triggers N refreshes of the same list.
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns true only for a non-null, non-empty string that is not the literal text "null".
     * Every field check in setLabelTextData relies on this.
     */
    public boolean validateIfNull(String value) {
        if (value == null)
            return false;
        if (value.equals("null"))
            return false;
        if (value.equals(""))
            return false;
        return true;
    }
}
