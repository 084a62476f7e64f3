/*
 * Lets a user edit one member's profile. onCreate reads a ProfileData from the launching intent,
 * fills the text fields, date fields and four spinners from it, and sets up the date pickers and
 * the submit button. On submit, the name and a ten-character mobile are checked, and submitForm
 * copies every field into the shared jsonObj. Spinner positions are mapped to ids through parallel
 * id lists, and the SubmitForm task sends that object with the stored bearer token. The task's
 * reply closes the activity on code 10 or shows a retry dialog on failure, while the y/m/d and
 * my/mm/md fields carry the stored dates from onCreate to the pickers.
 */
package com.brivotra.clubapp.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.ProfileData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMember extends AppCompatActivity {


    @BindView(R.id.input_name)
    EditText name;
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
    @BindView(R.id.input_recognition)
    EditText recog;
    @BindView(R.id.input_occupation)
    EditText profession;
    @BindView(R.id.input_business)
    EditText businessType;

    @BindView(R.id.bloodGroup)
    Spinner blood;
    @BindView(R.id.maritalStatus)
    Spinner marital;
    @BindView(R.id.hasChildren)
    Spinner children;

    @BindView(R.id.input_dob)
    EditText dob;
    @BindView(R.id.input_dom)
    EditText dom;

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
    /**
     * genderId and genderName are parallel: the adapter shows genderName, and submitForm sends the
     * genderId entry at the same position, so both must keep the same order and length.
     */
    ArrayAdapter<String> genderAdapter;
    List<String> genderId, genderName;

    /**
     * The empty blood and marital lists are replaced in onCreate by references to Utility's lists;
     * only the children lists are filled here in this class.
     */
    ArrayAdapter<String> bloodAdapter;
    List<String> bloodId = new ArrayList<>();
    List<String> bloodName = new ArrayList<>();
    ArrayAdapter<String> maritalAdapter;
    List<String> maritalId = new ArrayList<>();
    List<String> maritalName = new ArrayList<>();
    ArrayAdapter<String> childrenAdapter;
    List<String> childrenId = new ArrayList<>();
    List<String> childrenName = new ArrayList<>();

    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Profile being edited, taken from the intent extra "data"; when it is null the form keeps
     * blank fields and the spinner defaults.
     */
    ProfileData data;
    ImageView submit;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * Request body built on the UI thread by submitForm and read by SubmitForm.doInBackground, so
     * it must be assigned before the task is executed.
     */
    JSONObject jsonObj;
    /**
     * Copied from data in onCreate and sent as MemberId; stays null when no profile was passed.
     */
    String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_new);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbarMember);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // Non-cancelable, so the user cannot dismiss it while the request runs; onPostExecute
        // dismisses it on both the success and the failure paths.
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        dob.setEnabled(true);
        dom.setEnabled(true);
        final ScrollView editMember = (ScrollView) findViewById(R.id.editMember);
        // Letting the scroll view take focus before its children, together with
        // requestFocusFromTouch below, moves focus off any edit text when empty space in the form
        // is touched.
        editMember.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        editMember.setFocusable(true);
        editMember.setFocusableInTouchMode(true);
        editMember.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                view.requestFocusFromTouch();
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });
        data = (ProfileData) getIntent().getExtras().getParcelable("data");

        // Picker start values default to today; m is held 1-based like the stored dates, so the
        // pickers subtract one for DatePickerDialog's 0-based months.
        y = Calendar.getInstance().get(Calendar.YEAR);
        m = (Calendar.getInstance().get(Calendar.MONTH) + 1);
        d = Calendar.getInstance().get(Calendar.DATE);

        if (data != null) {
            if (validateIfNull(data.getDOB()) && !data.getDOB().isEmpty()) {
                // Stored dates are dd/MM/yyyy: part 0 is the day, part 1 the month, part 2 the
                // year. For "05/03/1990" this gives d=5, m=3, y=1990, and the picker later opens
                // at month index 2.
                m = Integer.parseInt(data.getDOB().split("/")[1]);
                d = Integer.parseInt(data.getDOB().split("/")[0]);
                y = Integer.parseInt(data.getDOB().split("/")[2]);
                dob.setText(data.getDOB());
            }
            if (validateIfNull(data.getDateOfMarriage()) && !data.getDateOfMarriage().isEmpty()) {
                // Without a marriage date, my, mm and md keep Java's default of 0, and the dom
                // picker then falls back to y, m and d.
                mm = Integer.parseInt(data.getDateOfMarriage().split("/")[1]);
                md = Integer.parseInt(data.getDateOfMarriage().split("/")[0]);
                my = Integer.parseInt(data.getDateOfMarriage().split("/")[2]);
                dom.setText(data.getDateOfMarriage());
            }
        }
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(EditMember.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String month, date;
                                // monthOfYear is 0-based, so one is added and day and month are
                                // zero-padded: year 1990, monthOfYear 2, day 5 becomes
                                // "05/03/1990", the same form parsed above.
                                int c = monthOfYear + 1;
                                if (c < 10) {
                                    month = "0" + c;
                                } else {
                                    month = "" + c;
                                }
                                if (dayOfMonth < 10) {
                                    date = "0" + dayOfMonth;
                                } else {
                                    date = "" + dayOfMonth;
                                }
                                // Only the text field changes; y, m and d keep their values, so
                                // reopening the picker starts at the date loaded in onCreate, not
                                // the one just picked.
                                dob.setText(date + "/" + month + "/" + year);
                            }
                        }, y, m - 1, d);
                // Caps the picker at the current time, so no future date can be chosen.
                dialog.getDatePicker().setMaxDate(java.util.Calendar.getInstance().getTime().getTime());
                dialog.show();
            }
        });
        dom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start at the stored marriage date if there is one, otherwise at the birth date
                boolean hasMarriageDate = my > 0;
                DatePickerDialog dialog = new DatePickerDialog(EditMember.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String month, date;
                                int c = monthOfYear + 1;
                                if (c < 10) {
                                    month = "0" + c;
                                } else {
                                    month = "" + c;
                                }
                                if (dayOfMonth < 10) {
                                    date = "0" + dayOfMonth;
                                } else {
                                    date = "" + dayOfMonth;
                                }
                                // As with dob, my, mm and md are not updated here.
                                dom.setText(date + "/" + month + "/" + year);
                            }
                        }, hasMarriageDate ? my : y, hasMarriageDate ? mm - 1 : m - 1, hasMarriageDate ? md : d);
                dialog.getDatePicker().setMaxDate(java.util.Calendar.getInstance().getTime().getTime());
                dialog.show();
            }
        });
        genderId = new ArrayList<>();
        genderName = new ArrayList<>();
        // setGender fills Utility's static lists, and the assignments below make these fields
        // refer to those same list objects.
        Utility.setGender();
        genderId = Utility.genderId;
        genderName = Utility.genderName;
        //Setting the ArrayAdapter data on the Spinner
        genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, genderName);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(genderAdapter);
        // Position 0 is the default; it is overridden below from the profile when one exists.
        gender.setSelection(0);
        // Ids sent for each children choice, in the same order as childrenName: position 0 sends
        // "2" and position 1 sends "1".
        childrenId.add("2");
        childrenId.add("1");
        childrenName.add("No Children");
        childrenName.add("Has Children");

        Utility.setBlood();
        bloodId = Utility.bloodId;
        bloodName = Utility.bloodName;
        Utility.setMarital();
        maritalId = Utility.maritalId;
        maritalName = Utility.maritalName;

        bloodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bloodName);
        maritalAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, maritalName);
        childrenAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, childrenName);
        bloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maritalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        childrenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blood.setAdapter(bloodAdapter);
        blood.setSelection(0);
        marital.setAdapter(maritalAdapter);
        marital.setSelection(0);
        children.setAdapter(childrenAdapter);
        children.setSelection(0);
        if (data != null) {
            // Gender "1" selects position 0 and any other number selects position 1; a missing or
            // "null" value keeps position 0.
            if (validateIfNull(data.getGender())) {
                if (Integer.parseInt(data.getGender()) == 1) {
                    gender.setSelection(0);
                } else {
                    gender.setSelection(1);
                }
            } else {
                gender.setSelection(0);
            }
        }
        submit = findViewById(R.id.submit);
        Log.e("Edit Member", getIntent().getStringExtra("occupation") + "  " + getIntent().getStringExtra("business"));
        if (data != null) {
            memberId = data.getMemberId();
            // Each text field is filled only when the stored value is neither null nor the text
            // "null"; otherwise it is set to empty.
            name.setText(validateIfNull(data.getName()) ? data.getName() : "");
            dob.setText(validateIfNull(data.getDOB()) ? data.getDOB() : "");
            email.setText(validateIfNull(data.getEmail()) ? data.getEmail() : "");
            email2.setText(validateIfNull(data.getEmail1()) ? data.getEmail1() : "");
            mobile.setText(validateIfNull(data.getMobile()) ? data.getMobile() : "");
            mobile1.setText(validateIfNull(data.getMobile1()) ? data.getMobile1() : "");
            mobile2.setText(validateIfNull(data.getMobile2()) ? data.getMobile2() : "");
            hobbies.setText(validateIfNull(data.getHobbies()) ? data.getHobbies() : "");
            recog.setText(validateIfNull(data.getRecognition()) ? data.getRecognition() : "");
            profession.setText(validateIfNull(data.getOccupation()) ? data.getOccupation() : "");
            businessType.setText(validateIfNull(data.getBusinessType()) ? data.getBusinessType() : "");
            // Blood group is used directly as a spinner position, while HasPartner is shifted down
            // by one, so HasPartner "2" selects position 1; both depend on the stored ids lining
            // up with the order of Utility's lists.
            blood.setSelection(validateIfNull(data.getBloodGroup()) ? (Integer.valueOf(data.getBloodGroup())) : (0));
            marital.setSelection(validateIfNull(data.getHasPartner()) ? (Integer.valueOf(data.getHasPartner())) - 1 : (0));
            dom.setText(validateIfNull(data.getDateOfMarriage()) ? data.getDateOfMarriage() : "");
            address.setText(validateIfNull(data.getOfficeAddress()) ? data.getOfficeAddress() : "");
            // Office values are shown in views whose ids name home address parts: street holds the
            // area code and area holds the pincode, and submitForm sends them back under the same
            // keys.
            street.setText(validateIfNull(data.getOfficeAreaCode()) ? data.getOfficeAreaCode() : "");
            area.setText(validateIfNull(data.getOfficePincode()) ? data.getOfficePincode() : "");
            city.setText(validateIfNull(data.getOfficeCityCode()) ? data.getOfficeCityCode() : "");
            state.setText(validateIfNull(data.getOfficeStateCode()) ? data.getOfficeStateCode() : "");
            phone1.setText(validateIfNull(data.getOfficePhone()) ? data.getOfficePhone() : "");
            phone2.setText(validateIfNull(data.getOfficeCentrex()) ? data.getOfficeCentrex() : "");
            // HasChildren "1" selects "Has Children"; anything else, including a missing value
            // replaced by "0", selects "No Children".
            int child = Integer.parseInt(validateIfNull(data.getHasChildren()) ? data.getHasChildren() : "0");
            if (child == 1) {
                children.setSelection(1);
            } else {
                children.setSelection(0);
            }
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check shows an error and takes focus; the separate test
                // below lets submitForm run only when the name is non-empty and the mobile has
                // exactly ten characters.
                if (!(name.length() > 0)) {
                    name.setError("Please enter a name.");
                    requestFocus(name);
                } else if (!(mobile.length() == 10)) {
                    mobile.setError("Please enter mobile number.");
                    requestFocus(mobile);
                }
                if (name.length() > 0 && mobile.length() == 10) {
                    submitForm();
                }
            }
        });
    }

    private void updateDobLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        dob.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Birth date parts with a 1-based month, shared from onCreate with the dob picker and used as
     * the fallback start of the dom picker.
     */
    int y, m, d;
    /**
     * Marriage date parts with a 1-based month; a year of zero means no marriage date was stored.
     */
    int mm, md, my;

    /**
     * Shows the progress dialog, builds jsonObj, then starts SubmitForm; the dialog stays up until
     * onPostExecute. A JSONException is only printed, and the task still runs with the keys put
     * before it.
     */
    public void submitForm() {
        pd.show();
        sharedPreferences.getString("token", "");
        String FamilyId = sharedPreferences.getString("familyId", "");
        jsonObj = new JSONObject();
        try {
            jsonObj.put("FamilyId", FamilyId);
            jsonObj.put("MemberId", memberId);
            jsonObj.put("RequestType", 1);
            // Spinner positions become ids by indexing the matching id list, so each id list must
            // be at least as long as the list its spinner shows.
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
            jsonObj.put("Occupation", profession.getText().toString());
            jsonObj.put("BusinessType", businessType.getText().toString());
            jsonObj.put("HasPartner", maritalId.get(marital.getSelectedItemPosition()));
            jsonObj.put("DateOfMarriage", dom.getText().toString());
            jsonObj.put("HasChildren", childrenId.get(children.getSelectedItemPosition()));
            jsonObj.put("OfficeAddress", address.getText().toString());
            jsonObj.put("OfficeAreaCode", street.getText().toString());
            jsonObj.put("OfficePincode", area.getText().toString());
            jsonObj.put("OfficeCityCode", city.getText().toString());
            jsonObj.put("OfficeStateCode", state.getText().toString());
            jsonObj.put("OfficePhone", phone1.getText().toString());
            jsonObj.put("OfficeCentrex", phone2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call starts a new task that reads the jsonObj just built.
        new SubmitForm().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true when str holds a usable value: null and the literal text "null" both count as
     * absent, while an empty string counts as present.
     */
    public boolean validateIfNull(String str) {
        if (str == null) {
            return false;
        }
        if (str.equals("null")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("WrongConstant")
    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends jsonObj with a JSON content type and the stored bearer token on a background thread,
     * then handles the reply on the UI thread.
     */
    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(URL... urls) {
            JSONObject data = null;
            Map<String, String> sendHeaders = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            sendHeaders.put("Content-Type", "application/json; charset=utf-8");
            sendHeaders.put("Authorization", "Bearer " + token);
            // The value returned by networkCall is passed to onPostExecute unchanged.
            data = new NetworkCalls().networkCall(2, ApiUtil.BASE_EDIT_MEMBER, jsonObj, sendHeaders, null, EditMember.this, null, false);
            return data;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // A null result, or a reply without a numeric "code", throws here or below, and
                // the catch dismisses the dialog and shows a retry message.
                Log.e("Response", jsonObject.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // Only code 10 counts as success and closes the screen; any other code just
                // dismisses the dialog and leaves the form open for another try.
                if (Integer.parseInt(jsonObject.getString("code")) == 10) {
                    Utility.ShowLongNotification(EditMember.this, "Edited successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", EditMember.this, null);
            }
        }
    }
}
