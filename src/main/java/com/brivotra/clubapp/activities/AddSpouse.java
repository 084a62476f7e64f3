/*
 * Form screen that adds the spouse of the logged-in family: the same fields as EditSpouse, but
 * empty. Submit requires a name and a 10-character mobile, builds a JSON object into a shared
 * field, and a background task POSTs it to ApiUtil.BASE_ADD_SPOUSE with the stored token. A
 * response code of 10 shows a notice and closes the screen; a failure shows a retry dialog.
 */
package com.brivotra.clubapp.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;
import com.brivotra.clubapp.util.Utility;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wires the form in onCreate, then leaves the work to two click handlers: the date field fills
 * itself from a picker, and the submit image validates before submitForm reads every field at that
 * moment into jsonObj. The gender and blood spinners show names from Utility, while submitForm
 * sends the id at the same position, so each name list and its id list must keep the same length
 * and order. The request goes through ServerCall with the activity's progress dialog pd, and the
 * stored familyId ties the spouse to the family.
 */
public class AddSpouse extends ToolbarActivity {
    EditText name, dob, email, email2, mobile, mobile1, mobile2, hobbies, recog;
    EditText address, street, area, city, state, phone1, phone2, profession, businessType;
    Spinner gender, blood;
    ImageView submit;
    /**
     * Opened on the "userDetails" file; only familyId is read from it, and only at submit time.
     */
    SharedPreferences sharedPreferences;
    /**
     * Parallel lists from Utility: the name at a spinner position is shown, the id at the same
     * position is sent.
     */
    List<String> genderId, genderName, bloodId, bloodName;
    ArrayAdapter<String> genderAdapter, bloodAdapter;
    /**
     * Replaced by a new object on every submit, so it only ever holds the body of the latest
     * request.
     */
    JSONObject jsonObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_spouse);

        setUpToolbar(R.id.toolbarSpouse);

        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        ScrollView scroll = findViewById(R.id.addSpouse);
        // The scroll view takes focus before its children and asks for focus on every touch, so
        // tapping the blank part of the form moves focus off an open EditText; onTouch returns
        // false so the touch still scrolls.
        scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scroll.setFocusable(true);
        scroll.setFocusableInTouchMode(true);
        scroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        name = findViewById(R.id.input_name);
        dob = findViewById(R.id.input_dob);
        email = findViewById(R.id.input_email);
        email2 = findViewById(R.id.input_alt_email);
        mobile = findViewById(R.id.input_mobile);
        mobile1 = findViewById(R.id.input_mobile1);
        mobile2 = findViewById(R.id.input_mobile2);
        gender = findViewById(R.id.input_gender);
        hobbies = findViewById(R.id.input_hobbies);
        recog = findViewById(R.id.input_recognition);
        blood = findViewById(R.id.bloodGroup);
        address = findViewById(R.id.input_home_address);
        street = findViewById(R.id.input_home_area);
        area = findViewById(R.id.input_home_pincode);
        city = findViewById(R.id.input_homecitycode);
        state = findViewById(R.id.input_home_statecode);
        phone1 = findViewById(R.id.input_home_number);
        phone2 = findViewById(R.id.input_home_centrex);
        profession = findViewById(R.id.input_occupation);
        businessType = findViewById(R.id.input_business);
        submit = findViewById(R.id.submit);

        // setBlood fills Utility.bloodId and bloodName, so it must run before the next lines read
        // those two lists; setGender below does the same for gender.
        Utility.setBlood();
        bloodId = Utility.bloodId;
        bloodName = Utility.bloodName;
        bloodAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bloodName);
        bloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blood.setAdapter(bloodAdapter);
        // Position 0 is selected up front, so a submit without touching the spinner sends
        // bloodId.get(0).
        blood.setSelection(0);

        Utility.setGender();
        genderId = Utility.genderId;
        genderName = Utility.genderName;
        genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, genderName);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(genderAdapter);
        gender.setSelection(0);

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(AddSpouse.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month, day;
                        // DatePicker months are 0-based; the text is dd/MM/yyyy like EditSpouse's.
                        int monthint = monthOfYear + 1;
                        // Pads to two digits: picking 5 March 2020 gives monthOfYear 2, monthint
                        // 3, and the text "05/03/2020".
                        if (monthint < 10) month = "0" + monthint;
                        else month = monthint + "";
                        if (dayOfMonth < 10) day = "0" + dayOfMonth;
                        else day = dayOfMonth + "";
                        dob.setText(day + "/" + month + "/" + year);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // Capping the picker at the current time keeps future birth dates out.
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
                dialog.show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing field gets an error and focus: with an empty name and a
                // 9-character mobile, just the name is flagged.
                if (name.length() <= 0) {
                    name.setError("Please enter a name.");
                    requestFocus(name);
                } else if (mobile.length() != 10) {
                    mobile.setError("Please enter mobile number.");
                    requestFocus(mobile);
                }

                // The chain above has no success branch, so both rules are checked again here and
                // submitForm runs only when both hold.
                if (name.length() > 0 && mobile.length() == 10) {
                    submitForm();
                }
            }
        });
    }

    public void submitForm() {
        // Falls back to an empty string when no familyId was stored.
        String familyId = sharedPreferences.getString("familyId", "");
        jsonObj = new JSONObject();
        try {
            jsonObj.put("FamilyId", familyId);
            // The selected position indexes the id list that parallels the names shown in the
            // spinner.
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
            // The address views are sent under Office keys as paired here: street fills
            // OfficeAreaCode and area fills OfficePincode, so renaming a view or a key means
            // changing this pairing too.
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
        // The lambda shows the notice and finishes the screen; when it runs is decided by
        // ServerCall, which is given pd and the body built above.
        new ServerCall(this, pd, 1, ApiUtil.BASE_ADD_SPOUSE, jsonObj, result -> {
            Utility.ShowLongNotification(AddSpouse.this, "Added successfully.");
            finish();
        }).execute();
    }

    /**
     * Keeps the keyboard visible only when the flagged field actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
