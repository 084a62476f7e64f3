/*
 * Edits a spouse's member record. ButterKnife binds the form views, which are then filled, along
 * with gender and blood-group spinners, from the ProfileData intent extra. The date field opens a
 * picker that writes dd/MM/yyyy. Submit requires a non-empty name and a 10-character mobile before
 * submitForm builds jsonObj and starts SubmitForm, which sends the body with a bearer token to
 * ApiUtil.BASE_ADD_SPOUSE. Spinner positions map to server ids through the parallel list pairs
 * from Utility, so each pair must keep the same order. A response "code" of 10 closes the screen.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.ProfileData;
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

public class EditSpouse extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these annotated fields, which must not be private for the
     * binding to assign them.
     */
    @BindView(R.id.input_name)
    EditText name;
    @BindView(R.id.input_dob)
    EditText dob;
    @BindView(R.id.input_email)
    EditText email;
    @BindView(R.id.input_alt_email)
    EditText email2;
    @BindView(R.id.input_mobile)
    EditText mobile;
    @BindView(R.id.input_mobile1)
    EditText mobile1;
    @BindView(R.id.input_mobile2)
    EditText mobile2;
    @BindView(R.id.input_gender)
    Spinner gender;
    @BindView(R.id.input_hobbies)
    EditText hobbies;
    /**
     * This view has no binding annotation and is looked up with findViewById in onCreate.
     */
    ImageView submit;
    @BindView(R.id.input_recognition)
    EditText recog;
    @BindView(R.id.bloodGroup)
    Spinner blood;

    /**
     * These views use the layout's home_* ids but are filled from, and sent as, the Office*
     * values; for example, street holds OfficeAreaCode.
     */
    @BindView(R.id.input_home_address)
    EditText address;
    @BindView(R.id.input_home_area)
    EditText street;
    @BindView(R.id.input_home_pincode)
    EditText area;
    @BindView(R.id.input_homecitycode)
    EditText city;
    @BindView(R.id.input_home_statecode)
    EditText state;
    @BindView(R.id.input_home_number)
    EditText phone1;
    @BindView(R.id.input_home_centrex)
    EditText phone2;
    @BindView(R.id.input_occupation)
    EditText profession;
    @BindView(R.id.input_business)
    EditText businessType;

    ProgressDialog pd;

    ArrayAdapter<String> genderAdapter, bloodAdapter;
    /**
     * In each pair, the name list feeds the spinner and the id list at the same index is what gets
     * sent.
     */
    List<String> genderId, bloodId, genderName, bloodName;


    JSONObject jsonObj;

    SharedPreferences sharedPreferences;

    ProfileData data;

    /**
     * This stays null when no profile is passed; JSONObject.put with a null value leaves MemberId
     * out of the body.
     */
    String memberId;
    /**
     * This is the date the picker opens at. m is 1-based (Calendar.MONTH + 1) and is turned back
     * into 0-based with m - 1 when the dialog is built.
     */
    int y, m, d;

    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_spouse);

        // Binding has to follow setContentView so the views exist, and it has to come before any
        // bound field is used below.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbarSpouse);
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

        dob.setEnabled(true);

        data = getIntent().getExtras().getParcelable("data");

        // Without a stored date of birth, the picker opens at today's date.
        y = Calendar.getInstance().get(Calendar.YEAR);
        m = Calendar.getInstance().get(Calendar.MONTH) + 1;
        d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);


        ScrollView scroll = (ScrollView) findViewById(R.id.editSpouse);
        scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scroll.setFocusable(true);
        scroll.setFocusableInTouchMode(true);

        scroll.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {

                view.requestFocusFromTouch();
                return false;
            }
        });

        bloodId = new ArrayList<>();
        bloodName = new ArrayList<>();

        Utility.setBlood();
        // These assignments replace the empty lists made above with references to Utility's static
        // lists, which setBlood has just filled.
        bloodId = Utility.bloodId;
        bloodName = Utility.bloodName;

        bloodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bloodName);
        bloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blood.setAdapter(bloodAdapter);
        blood.setSelection(0);

        submit = findViewById(R.id.submit);


        genderId = new ArrayList<>();
        genderName = new ArrayList<>();


        Utility.setGender();
        genderId = Utility.genderId;
        genderName = Utility.genderName;

        genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, genderName);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(genderAdapter);
        gender.setSelection(0);

        if (data != null) {
            if (validateIfNull(data.getGender())) {
                // A gender of "1" selects position 0, and any other number selects position 1; for
                // example, "2" selects 1. A null or "null" gender stays at 0. A present value must
                // be numeric.
                if (Integer.parseInt(data.getGender()) == 1) {
                    gender.setSelection(0);
                } else {
                    gender.setSelection(1);
                }
            } else {
                gender.setSelection(0);
            }
        }


        if (data != null && validateIfNull(data.getDOB()) && !data.getDOB().isEmpty()) {

            // The stored DOB must be dd/MM/yyyy. For example, "05/08/1980" gives d=5, m=8 and
            // y=1980, so the picker opens on that date.
            m = Integer.parseInt(data.getDOB().split("/")[1]);
            d = Integer.parseInt(data.getDOB().split("/")[0]);
            y = Integer.parseInt(data.getDOB().split("/")[2]);
            dob.setText(data.getDOB());
        }

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datepickerDialog = new DatePickerDialog(EditSpouse.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mon = "";
                        String day = "";

                        // The picker's month is 0-based. Choosing 3 March 1985 gives monthOfYear
                        // 2, so smon is 3, and zero-padding produces "03/03/1985", the same format
                        // parsed above.
                        int smon = monthOfYear + 1;

                        if (smon < 10) {
                            mon = "0" + smon;
                        } else {
                            mon = "" + smon;
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }

                        dob.setText(day + "/" + (mon) + "/" + year);
                    }
                }, y, m - 1, d);
                // Dates after the current moment cannot be picked.
                datepickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
                datepickerDialog.show();
            }
        });

        if (data != null) {
            memberId = data.getMemberId();
            name.setText(validateIfNull(data.getName()) ? data.getName() : "");
            // This sets the date text again after the block above, turning "null" into an empty
            // field; y, m and d keep the values parsed earlier.
            dob.setText(validateIfNull(data.getDOB()) ? data.getDOB() : "");
            email.setText(validateIfNull(data.getEmail()) ? data.getEmail() : "");
            email2.setText(validateIfNull(data.getEmail1()) ? data.getEmail1() : "");
            mobile.setText(validateIfNull(data.getMobile()) ? data.getMobile() : "");
            mobile1.setText(validateIfNull(data.getMobile1()) ? data.getMobile1() : "");
            mobile2.setText(validateIfNull(data.getMobile2()) ? data.getMobile2() : "");
            hobbies.setText(validateIfNull(data.getHobbies()) ? data.getHobbies() : "");
            recog.setText(validateIfNull(data.getRecognition()) ? data.getRecognition() : "");
            // The stored BloodGroup is used directly as a spinner position, so "3" selects
            // bloodName index 3; stored values must match positions in Utility's list.
            blood.setSelection(validateIfNull(data.getBloodGroup()) ? Integer.parseInt(data.getBloodGroup()) : 0);
            address.setText(validateIfNull(data.getOfficeAddress()) ? data.getOfficeAddress() : "");
            street.setText(validateIfNull(data.getOfficeAreaCode()) ? data.getOfficeAreaCode() : "");
            area.setText(validateIfNull(data.getOfficePincode()) ? data.getOfficePincode() : "");
            city.setText(validateIfNull(data.getOfficeCityCode()) ? data.getOfficeCityCode() : "");
            state.setText(validateIfNull(data.getOfficeStateCode()) ? data.getOfficeStateCode() : "");
            phone1.setText(validateIfNull(data.getOfficePhone()) ? data.getOfficePhone() : "");
            phone2.setText(validateIfNull(data.getOfficeCentrex()) ? data.getOfficeCentrex() : "");
            profession.setText(validateIfNull(data.getOccupation()) ? data.getOccupation() : "");
            businessType.setText(validateIfNull(data.getBusinessType()) ? data.getBusinessType() : "");
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing check shows an error and takes focus; an empty name with
                // a 9-digit mobile flags just the name. The length test counts characters of any
                // kind.
                if (name.length() <= 0) {
                    name.setError("Please enter a name.");
                    requestFocus(name);
                } else if (mobile.length() != 10) {
                    mobile.setError("Please enter mobile number.");
                    requestFocus(mobile);
                }

                // Both conditions are checked again here, so submitForm runs only when both pass.
                if (name.length() > 0 && mobile.length() == 10) {
                    submitForm();
                }
            }
        });
    }


    public void submitForm() {
        pd.show();
        // The token read here is not sent; SubmitForm reads it again for the Authorization header.
        String token = sharedPreferences.getString("token", "");
        String familyId = sharedPreferences.getString("familyId", "");


        jsonObj = new JSONObject();
        try {
            jsonObj.put("FamilyId", familyId);
            jsonObj.put("MemberId", memberId);
            // The id at the selected position is sent, not the label shown in the spinner.
            jsonObj.put("Gender", genderId.get(gender.getSelectedItemPosition()));
            jsonObj.put("Name", name.getText().toString());
            jsonObj.put("Mobile", mobile.getText().toString());
            jsonObj.put("DOB", dob.getText().toString());
            jsonObj.put("Email", email.getText().toString());
            jsonObj.put("Email1", email2.getText().toString());
            jsonObj.put("Mobile1", mobile1.getText().toString());
            jsonObj.put("Mobile2", mobile2.getText().toString());
            jsonObj.put("BloodGroup", bloodId.get(blood.getSelectedItemPosition()));
            jsonObj.put("Hobbies", hobbies.getText().toString());
            jsonObj.put("Recognition", recog.getText().toString());
            jsonObj.put("OfficeAddress", address.getText().toString());
            jsonObj.put("OfficeAreaCode", street.getText().toString());
            jsonObj.put("OfficePincode", area.getText().toString());
            jsonObj.put("OfficeCityCode", city.getText().toString());
            jsonObj.put("OfficeStateCode", state.getText().toString());
            jsonObj.put("OfficePhone", phone1.getText().toString());
            jsonObj.put("OfficeCentrex", phone2.getText().toString());
            jsonObj.put("Occupation", profession.getText().toString());
            jsonObj.put("BusinessType", businessType.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        new SubmitForm().execute();

    }


    /**
     * This returns false only for null or the exact text "null"; an empty string returns true.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {

            HashMap map = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            map.put("Content-Type", "application/json; charset=utf-8");
            map.put("Authorization", "Bearer " + token);


            // This sends the body to ApiUtil.BASE_ADD_SPOUSE through NetworkCalls with the same
            // header map, and the result reaches onPostExecute.
            return new NetworkCalls().networkCall(2, ApiUtil.BASE_ADD_SPOUSE, jsonObj, map, null, EditSpouse.this, null, false);

        }

        protected void onPostExecute(JSONObject feed) {
            try {

                Log.e("Response", feed.toString());

                if (pd != null)
                    pd.dismiss();

                // Only a numeric code of 10 counts as success. Other codes dismiss the dialog and
                // keep the form open without a message.
                if (Integer.parseInt(feed.getString("code")) == 10) {
                    Utility.ShowLongNotification(EditSpouse.this, "Edited successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                // Dismissing here covers an exception raised before the dismiss above ran.
                pd.dismiss();
                Utility.dialog("Please try again later!", EditSpouse.this, null);
            }
        }
    }
}
