/*
 * Form screen that adds a family member: name, email, mobile, a gender from a spinner, and a date
 * of birth picked from a dialog. Gender names and ids come as two parallel lists from Utility, and
 * the spinner shows names while the id at the same index is submitted. Submit requires only a
 * name, builds a JSON object into a shared field, and a background task sends it with the stored
 * token. A response code of 10 shows a notice and closes the screen; a failure shows a retry
 * dialog.
 */
package com.brivotra.clubapp.activities;

import android.app.DatePickerDialog;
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChild extends AppCompatActivity {
    EditText name, email, mobile, dob;
    ImageView submit;
    Spinner gender;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * Parallel lists: genderName[i] is the label shown at spinner position i and genderId[i] is
     * the value sent for it.
     */
    List<String> genderId, genderName;
    ArrayAdapter<String> genderAdapter;
    /**
     * Built by submitForm and read by SubmitForm.doInBackground, so it must be filled before that
     * task runs.
     */
    JSONObject jsonObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarChild));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        pd = new ProgressDialog(AddChild.this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        // Taking focus on a touch of the scroll view moves it off the current text field;
        // returning false keeps scrolling working.
        ScrollView addBiz = findViewById(R.id.addChild);
        addBiz.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        addBiz.setFocusable(true);
        addBiz.setFocusableInTouchMode(true);
        addBiz.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        dob = findViewById(R.id.input_dob);
        name = findViewById(R.id.input_name);
        email = findViewById(R.id.input_email);
        mobile = findViewById(R.id.input_mobile);
        gender = findViewById(R.id.input_gender);
        genderId = new ArrayList<>();
        genderName = new ArrayList<>();
        // Fills Utility's static genderId and genderName lists, which then replace the empty lists
        // created just above.
        Utility.setGender();
        genderId = Utility.genderId;
        genderName = Utility.genderName;

        genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, genderName);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(genderAdapter);
        // Defaults to the first entry, so a gender is always selected when the form is sent.
        gender.setSelection(0);

        submit = (ImageView) findViewById(R.id.submit);

        dob.setVisibility(View.VISIBLE);
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog2 = new DatePickerDialog(AddChild.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String month, day;
                        // DatePicker months are 0-based, so one is added; day and month are
                        // zero-padded, e.g. 5 March 2010 arrives as (2010, 2, 5) and becomes
                        // "05/03/2010".
                        int monthint = monthOfYear + 1;
                        if (monthint < 10) month = "0" + monthint;
                        else month = monthint + "";
                        if (dayOfMonth < 10) day = "0" + dayOfMonth;
                        else day = dayOfMonth + "";


                        dob.setText(day + "/" + (month) + "/" + year);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // Dates after the current moment cannot be picked.
                dialog2.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
                dialog2.show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation of each input field---------------------------------------------------------------------------------------------
                if (!(name.length() > 0)) {
                    name.setError("Please enter a name.");
                    requestFocus(name);
                }

                // Only the name is required; email, mobile and DOB are sent as typed, even empty.
                if (!(name.length() > 0)) {
                    return;
                }
                // final submit action of the form
                submitForm();
            }
        });
    }


    // Function to submit form to create a new family member------------------------------------------------------------------------------------------start
    public void submitForm() {
        // Dismissed in SubmitForm.onPostExecute on both success and error paths.
        pd.show();
        String token = sharedPreferences.getString("token", "");
        String familyId = sharedPreferences.getString("familyId", "");
        jsonObj = new JSONObject();
        try {
            jsonObj.put("FamilyId", familyId);
            // Sends the id at the selected spinner position, not the label shown.
            jsonObj.put("Gender", genderId.get(gender.getSelectedItemPosition()));
            jsonObj.put("Name", name.getText().toString());
            jsonObj.put("Mobile", mobile.getText().toString());
            // The dd/MM/yyyy text set by the date dialog, or an empty string if no date was
            // picked.
            jsonObj.put("DOB", dob.getText().toString());
            jsonObj.put("Email", email.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above is only printed, so the task still sends the keys put before it.
        new SubmitForm().execute();
    }
    // Function to submit form to create a new family member------------------------------------------------------------------------------------------end

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //focus input field if entered invalid inputs in the field
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field accepts focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> mHashMap = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            mHashMap.put("Content-Type", "application/json; charset=utf-8");
            mHashMap.put("Authorization", "Bearer " + token);


            // Passes jsonObj and the auth headers to NetworkCalls.networkCall with 1 as its first
            // argument.
            return new NetworkCalls().networkCall(1, ApiUtil.BASE_ADD_CHILD, jsonObj, mHashMap, null, AddChild.this, null, false);

        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            try {
                // A null result throws here and goes to the catch, which shows the retry dialog.
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));

                // Only code 10 closes the screen after a notice; any other code just dismisses the
                // dialog and leaves the form for another try.
                switch (code) {
                    case 10: {

                        Utility.ShowLongNotification(AddChild.this, "Added successfully.");
                        finish();

                    }
                    break;
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", AddChild.this, null);
            }
        }
    }
}
