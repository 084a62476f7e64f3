/*
 * Lets the user edit a household's residence details. onCreate fills the form from a ProfileData
 * passed in the launching intent under "data". Tapping the submit image calls submitForm, which
 * builds the JSON request body into jsonObj and then starts SubmitForm; the task reads that shared
 * field on a background thread, so the body must be complete before execute. The token and the
 * FamilyId that are sent both come from the "userDetails" preferences. A response "code" of 10
 * shows a notice and closes the screen, and any exception while reading the response shows a retry
 * dialog.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.ProfileData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditResidence extends AppCompatActivity {

    /**
     * One input per residence value; submitForm copies each one into the JSON key of the same
     * meaning.
     */
    EditText address, area, city, state, phone, centrex, pincode, food, religion, nativePlace;
    ImageView submit;
    /**
     * The dialog is shown by submitForm and dismissed in onPostExecute; because it is not
     * cancelable, the form stays blocked while a request is in flight.
     */
    ProgressDialog pd;
    /**
     * This is the request body, written on the main thread by submitForm and read by
     * SubmitForm.doInBackground; each submit replaces it with a new object.
     */
    JSONObject jsonObj;
    SharedPreferences sharedPreferences;
    ProfileData data;
    /**
     * This is taken from the passed profile in onCreate.
     */
    String familyId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_residence);

        Toolbar toolbar = findViewById(R.id.toolbarResidence);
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

        // When the intent carries no "data" parcelable, data is null and every field starts empty.
        data = getIntent().getExtras().getParcelable("data");

        // The scroll view takes focus before its children, so no EditText grabs focus or opens the
        // keyboard when the screen opens.
        ScrollView scroll = (ScrollView) findViewById(R.id.editResidence);
        scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scroll.setFocusable(true);
        scroll.setFocusableInTouchMode(true);

        scroll.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {

                // Returning false after moving focus lets the scroll view still handle the same
                // touch for scrolling.
                view.requestFocusFromTouch();
                return false;
            }
        });


        submit = findViewById(R.id.submit);
        address = findViewById(R.id.input_home_address);
        area = findViewById(R.id.input_home_area);
        pincode = findViewById(R.id.input_home_pincode);
        city = findViewById(R.id.input_homecitycode);
        state = findViewById(R.id.input_home_statecode);
        phone = findViewById(R.id.input_home_number);
        centrex = findViewById(R.id.input_home_centrex);
        food = findViewById(R.id.input_food);
        nativePlace = findViewById(R.id.input_native);
        food = findViewById(R.id.input_food);
        religion = findViewById(R.id.input_religion);


        if (data != null) {

            Log.e("here", "here" + data.getMemberId());

            familyId = data.getFamilyId();
            // A real null and the text "null" both show as an empty field; for example, a home
            // address of "null" appears as "".
            address.setText(validateIfNull(data.getHomeAddress()) ? data.getHomeAddress() : "");
            area.setText(validateIfNull(data.getHomeAreaCode()) ? data.getHomeAreaCode() : "");
            pincode.setText(validateIfNull(data.getHomePincode()) ? data.getHomePincode() : "");
            city.setText(validateIfNull(data.getHomeCityCode()) ? data.getHomeCityCode() : "");
            state.setText(validateIfNull(data.getHomeStateCode()) ? data.getHomeStateCode() : "");
            phone.setText(validateIfNull(data.getHomePhone()) ? data.getHomePhone() : "");
            centrex.setText(validateIfNull(data.getHomeCentrex()) ? data.getHomeCentrex() : "");
            food.setText(validateIfNull(data.getFood()) ? data.getFood() : "");
            nativePlace.setText(validateIfNull(data.getNativePlace()) ? data.getNativePlace() : "");
            religion.setText(validateIfNull(data.getReligion()) ? data.getReligion() : "");
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }


    /**
     * This returns true only for a non-null value other than the exact text "null", so an empty
     * string or "NULL" counts as present.
     */
    public boolean validateIfNull(String param) {
        if (param == null) {
            return false;
        } else if (param.equals("null")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The token read here is not sent; SubmitForm reads the token again when it builds the request
     * headers.
     */
    public void submitForm() {
        pd.show();
        String token = sharedPreferences.getString("token", "");
        String familyId = sharedPreferences.getString("familyId", "");


        jsonObj = new JSONObject();
        try {
            // RequestType is always the string "2" for this screen.
            jsonObj.put("RequestType", "2");
            jsonObj.put("FamilyId", familyId);
            jsonObj.put("HomeAddress", address.getText().toString());
            jsonObj.put("HomeAreaCode", area.getText().toString());
            jsonObj.put("HomePincode", pincode.getText().toString());
            jsonObj.put("HomeCityCode", city.getText().toString());
            jsonObj.put("HomeStateCode", state.getText().toString());
            jsonObj.put("HomePhone", phone.getText().toString());
            jsonObj.put("HomeCentrex", centrex.getText().toString());
            jsonObj.put("Food", food.getText().toString());
            jsonObj.put("Religion", religion.getText().toString());
            jsonObj.put("NativePlace", nativePlace.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // This must run after jsonObj is filled, because the task reads the field rather than
        // taking the body as an argument.
        new SubmitForm().execute();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the activity instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {

            // The headers send the body as UTF-8 JSON and add a bearer token read from
            // preferences, which is empty if none is stored.
            HashMap map = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            map.put("Content-Type", "application/json; charset=utf-8");
            map.put("Authorization", "Bearer " + token);


            // This passes jsonObj and the headers to NetworkCalls.networkCall for
            // ApiUtil.BASE_EDIT_RESIDENCE; whatever it returns is handed to onPostExecute on the
            // main thread.
            return new NetworkCalls().networkCall(2, ApiUtil.BASE_EDIT_RESIDENCE, jsonObj, map, null, EditResidence.this, null, false);

        }

        protected void onPostExecute(JSONObject feed) {
            try {

                Log.e("Response", feed.toString());

                if (pd != null)
                    pd.dismiss();

                // The "code" value is parsed as an integer. {"code":"10"} notifies and closes the
                // screen. {"code":"3"} only dismisses the dialog and leaves the form open without
                // a message. A missing or non-numeric code lands in the catch.
                if (Integer.parseInt(feed.getString("code")) == 10) {
                    Utility.ShowLongNotification(EditResidence.this, "Saved successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                // Dismissing here covers an exception thrown before the dismiss above ran.
                pd.dismiss();
                Utility.dialog("Please try again later!", EditResidence.this, null);
            }
        }
    }
}
