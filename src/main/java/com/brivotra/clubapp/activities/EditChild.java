/*
 * Lets the user edit or delete a child's profile that arrives as a ProfileData parcel in the
 * intent extras "data". onCreate fills the form from that parcel and wires up the date picker, the
 * save button and the delete confirmation. Saving or deleting stores a JSON body in the shared
 * jsonObj field, shows the progress dialog and starts an AsyncTask. That task sends the body with
 * the stored bearer token and closes the screen when the reply code is 10. Any exception while
 * handling the reply dismisses the dialog and asks the user to try again.
 */
package com.brivotra.clubapp.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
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

public class EditChild extends AppCompatActivity {
    ProgressDialog pd;
    ProfileData data;
    /**
     * Request body built by submitForm or deleteChild on the UI thread and read later by the
     * background task, so it must be assigned before execute() is called.
     */
    JSONObject jsonObj;
    /**
     * Positions match genderName, so the spinner index picks the id that is sent on save.
     */
    List<String> genderId;
    ArrayAdapter<String> genderAdapter;
    List<String> genderName;

    @BindView(R.id.input_name)
    EditText name;
    @BindView(R.id.input_email)
    EditText email;
    @BindView(R.id.input_mobile)
    EditText mobile;
    @BindView(R.id.input_gender)
    Spinner gender;
    @BindView(R.id.input_dob)
    EditText dob;

    ImageView submit, delete;
    /**
     * Taken from the parcel and sent as MemberId on both save and delete.
     */
    String memberId;
    String familyId;
    SharedPreferences sharedPreferences;

    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Seed the date picker. The month is kept 1-based here and converted back to 0-based when the
     * dialog is built.
     */
    int dobYear, dobMonth,dobDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_child);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarChild);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        // Supplies the token used in the Authorization header and the familyId sent in request
        // bodies.
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);//token and related to user
        dob.setEnabled(true);

        ScrollView sv = (ScrollView)findViewById(R.id.editChild);
        // Lets the scroll view take focus itself before its children. A touch on empty space then
        // pulls focus off the current EditText, and returning false still lets the scroll happen.
        sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        genderId = new ArrayList<String>();
        genderName = new ArrayList<String>();
        // Fills the shared lists in Utility, which are then used directly in place of the empty
        // lists created above.
        Utility.setGender();
        genderId = Utility.genderId;
        genderName = Utility.genderName;
        genderAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, genderName);
        genderAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        gender.setAdapter(genderAdapter);
        gender.setSelection(0);

        submit = (ImageView) findViewById(R.id.submit);
        delete = (ImageView) findViewById(R.id.delete);
        // Throws if the intent has no extras; the parcel itself may be null, and each block below
        // checks for that.
        data = getIntent().getExtras().getParcelable("data");

        // Defaults to today when there is no stored date of birth.
        dobYear = Calendar.getInstance().get(Calendar.YEAR);
        dobMonth = (Calendar.getInstance().get(Calendar.MONTH))+1;
        dobDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if(data!=null) {
            if (validateIfNull(data.getDOB()) && !data.getDOB().isEmpty()) {
                // Expects a day/month/year string: "05/03/2010" gives day 5, month 3 and year
                // 2010. A missing, empty or "null" date keeps today.
                dobMonth = Integer.parseInt(data.getDOB().split("/")[1]);
                dobDay = Integer.parseInt(data.getDOB().split("/")[0]);
                dobYear = Integer.parseInt(data.getDOB().split("/")[2]);
                dob.setText(data.getDOB());
            }
        }
        if(data!=null) {
            if (validateIfNull(data.getGender())) {
                // A stored gender of "1" selects the first spinner row. Any other number selects
                // the second, and a missing value falls back to the first.
                if (Integer.parseInt(data.getGender()) == 1) {
                    gender.setSelection(0);
                } else {
                    gender.setSelection(1);
                }
            } else {
                gender.setSelection(0);
            }
        }
        if(data!=null) {
            memberId = data.getMemberId();
            familyId = data.getFamilyId();
            name.setText(validateIfNull(data.getName()) ? data.getName() : "");
            dob.setText(validateIfNull(data.getDOB()) ? data.getDOB() : "");
            email.setText(validateIfNull(data.getEmail()) ? data.getEmail() : "");
            mobile.setText(validateIfNull(data.getMobile()) ? data.getMobile() : "");
        }

        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(EditChild.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String s = "", d = "";
                                // DatePicker months are 0-based and are padded to two digits:
                                // picking 5 March 2010 arrives as (2010, 2, 5) and becomes
                                // "05/03/2010", the same shape that is parsed above.
                                int month = monthOfYear + 1;
                                if (month < 10) {
                                    s = "0" + month;
                                } else {
                                    s = month + "";
                                }
                                if (dayOfMonth < 10) {
                                    d = "0" + dayOfMonth;
                                } else {
                                    d = dayOfMonth + "";
                                }
                                dob.setText(d + "/" + s + "/" + year);
                            }
                        }, dobYear, dobMonth-1, dobDay);
                // Limits the picker to now, so a future birth date cannot be chosen.
                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTime().getTime());
                datePickerDialog.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the only required field. When it is empty the error shows, the
                // keyboard is forced open and nothing is sent.
                if (name.length() <= 0) {
                    name.setError("Please enter a name.");
                    requestFocus(name);
                }
                if (name.length() > 0) {
                    submitForm();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(EditChild.this);
                builder.setTitle("Confirmation");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Closes the confirmation before the delete request starts, so only the
                    // progress dialog stays on screen.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        deleteChild();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

    }


    /**
     * Returns true only for a string that is non-null and not the literal text "null". Optional
     * fields use it to show empty text instead of the word null.
     */
    public boolean validateIfNull(String str) {
        if (str == null) {
            return false;
        } else return !str.equals("null");
    }

    public void deleteChild() {
        pd.show();
        String token = sharedPreferences.getString("token", "");
        // FamilyId comes from preferences, not from the parcel, and shadows the field of the same
        // name.
        String familyId = sharedPreferences.getString("familyId", "");

        jsonObj = new JSONObject();
        try {
            jsonObj.put("FamilyId",familyId);
            jsonObj.put("MemberId",memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new EditChild.DeleteDatas().execute();
    }

    private class DeleteDatas extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... params) {

            HashMap<String, String> header = new HashMap<String, String>();
            // The token is read again on the background thread and sent as a bearer Authorization
            // header with a JSON content type.
            String token = sharedPreferences.getString("token", "");
            header.put("Content-Type", "application/json; charset=utf-8");
            header.put("Authorization", "Bearer " + token);

            NetworkCalls networkCall = new NetworkCalls();
            // Posts the same endpoint used for saving; only the first argument differs (3 here, 2
            // in SubmitForm).
            JSONObject jsonObject = networkCall.networkCall(3, ApiUtil.BASE_ADD_CHILD, jsonObj, header, null, EditChild.this, null, false);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject response) {
            try {
                // A null response throws here and goes to the catch, which dismisses the dialog
                // and shows the retry message.
                Log.e("Response", response.toString());
                if (pd != null)
                    pd.dismiss();
                // Only code 10 closes the screen. Any other code just dismisses the dialog, with
                // no message, and leaves the form open.
                if (Integer.parseInt(response.getString("code")) == 10) {
                    Utility.ShowLongNotification(EditChild.this,"Deleted successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", EditChild.this, null);
            }
        }
    }
    public void submitForm() {
        pd.show();
        String token = sharedPreferences.getString("token", "");
        String familyId = sharedPreferences.getString("familyId", "");

        jsonObj = new JSONObject();
        try {
            jsonObj.put("FamilyId",familyId);
            jsonObj.put("MemberId",memberId);
            // Sends the id at the spinner's position, not its displayed label.
            jsonObj.put("Gender",genderId.get(gender.getSelectedItemPosition()));
            jsonObj.put("Name",name.getText().toString());
            jsonObj.put("Mobile",mobile.getText().toString());
            jsonObj.put("DOB",dob.getText().toString());
            jsonObj.put("Email",email.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new EditChild.SubmitForm().execute();
    }
    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... params) {

            HashMap<String, String> header = new HashMap<String, String>();
            String token = sharedPreferences.getString("token", "");
            header.put("Content-Type", "application/json; charset=utf-8");
            header.put("Authorization", "Bearer " + token);

            NetworkCalls networkCall = new NetworkCalls();
            // Sends the full edited form to the endpoint that DeleteDatas also uses.
            JSONObject jsonObject = networkCall.networkCall(2, ApiUtil.BASE_ADD_CHILD, jsonObj, header, null, EditChild.this, null, false);
            return jsonObject;
        }

        protected void onPostExecute(JSONObject response) {
            try {
                Log.e("Response", response.toString());
                if (pd != null)
                    pd.dismiss();
                // Same reply handling as DeleteDatas: code 10 closes the screen and an exception
                // shows the retry dialog.
                if (Integer.parseInt(response.getString("code")) == 10) {
                    Utility.ShowLongNotification(EditChild.this,"Edited successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", EditChild.this, null);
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
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestFocus(View view) {
        // Forces the soft keyboard open only if the view actually received focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
