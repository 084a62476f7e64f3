/*
 * Form screen that creates a business entry from a name, an address and a category chosen from a
 * spinner. On open, a background task fetches the category list and fills the spinner's backing
 * list. Submit checks that name and address are filled, builds a JSON object into a shared field,
 * and a second task sends it. A response code of 10 closes the screen; any failure shows a retry
 * dialog. Both tasks share one progress dialog, which is dismissed in each task's onPostExecute.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBusinessDetails extends AppCompatActivity {
    EditText address, name;
    Spinner category;
    ImageView submit;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * Backed by categoryName, so the spinner shows whatever FetchCategories has added once
     * notifyDataSetChanged is called.
     */
    ArrayAdapter<String> categoryAdapter;
    List<String> categoryName;
    /**
     * Built by submitForm and read by SubmitForm.doInBackground, so it must be filled before that
     * task runs.
     */
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business_deatails);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarAddBiz));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(AddBusinessDetails.this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        name = findViewById(R.id.input_company_name);
        address = findViewById(R.id.input_company_address);
        category = findViewById(R.id.choose_profession);
        categoryName = new ArrayList<>();
        // Starts empty; the spinner has no entries until FetchCategories succeeds.
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryName);
        category.setAdapter(categoryAdapter);
        submit = findViewById(R.id.submit);
        ScrollView addBiz = findViewById(R.id.addBusinessDetails);
        // Making the scroll view focusable ahead of its children lets a touch on empty space take
        // focus away from the current text field.
        addBiz.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        addBiz.setFocusable(true);
        addBiz.setFocusableInTouchMode(true);
        addBiz.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed so scrolling still works.
                v.requestFocusFromTouch();
                return false;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets the error and focus; if both are empty, the
                // address error is not shown until the name is filled.
                if (!(name.length() > 0)) {
                    name.setError("Please enter a business name.");
                    requestFocus(name);
                } else if (!(address.length() > 0)) {
                    address.setError("Please enter address.");
                    requestFocus(address);
                }

                // Re-checks both fields because the chain above only reports errors; submitForm
                // runs only when both have text.
                if (!(name.length() > 0) || !(address.length() > 0)) {
                    return;
                }

                submitForm();
            }
        });
        //fetch category
        fetchCategories();
    }

    // Function to submit form to create a new business------------------------------------------------------------------------------------------start
    public void submitForm() {
        // Dismissed in SubmitForm.onPostExecute, on both its success and error paths.
        pd.show();
        String token = sharedPreferences.getString("token", "");
        String familyId = sharedPreferences.getString("familyId", "");
        String memberId = sharedPreferences.getString("memberId", "");
        jsonObject = new JSONObject();
        try {
            jsonObject.put("FamilyId", familyId);
            jsonObject.put("MemberId", memberId);
            // Sends the spinner's selected name; with no categories loaded nothing is selected,
            // and the null leaves the key out.
            jsonObject.put("Category", category.getSelectedItem());
            jsonObject.put("BusinessName", name.getText().toString());
            jsonObject.put("Address", address.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException above is only printed, so the task still sends whatever keys were put
        // before it.
        new SubmitForm().execute();
    }
    // Function to submit form to create a new business------------------------------------------------------------------------------------------end

    //fetch business categories for spinner display------------------------------------------------------------------------------------------start
    public void fetchCategories() {
        // Clearing first keeps a repeated call from listing categories twice; the dialog closes in
        // FetchCategories.onPostExecute.
        pd.show();
        categoryName.clear();
        new FetchCategories().execute();
    }
    //fetch business categories for spinner display------------------------------------------------------------------------------------------ends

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
        // The keyboard is forced visible only when the field actually accepts focus.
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


            // Passes the built JSON object and auth headers to NetworkCalls.networkCall with 1 as
            // its first argument; FetchCategories uses 0 and no object.
            return new NetworkCalls().networkCall(1, ApiUtil.BASE_GET_BIZ_CAT, jsonObject, mHashMap, null, AddBusinessDetails.this, null, false);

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

                // Only code 10 is handled: a notice, then the activity closes; other codes just
                // dismiss the dialog and leave the form open.
                switch (code) {
                    case 10: {

                        Utility.ShowLongNotification(AddBusinessDetails.this, "Added successfully.");
                        finish();

                    }
                    break;
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", AddBusinessDetails.this, null);
            }
        }
    }

    private class FetchCategories extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> mHashMap = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            mHashMap.put("Content-Type", "application/json; charset=utf-8");
            mHashMap.put("Authorization", "Bearer " + token);


            // Same headers as SubmitForm, with 0 and no body object, on the same ApiUtil endpoint.
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_BIZ_CAT, null, mHashMap, null, AddBusinessDetails.this, null, false);

        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                JSONArray categoryArray;
                int code = Integer.parseInt(result.getString("code"));

                switch (code) {
                    case 10: {

                        categoryArray = result.getJSONArray("data");
                        // Each element must have a "Category" string; a missing key throws into
                        // the catch, keeping the names added before it but skipping
                        // notifyDataSetChanged.
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryObj1 = categoryArray.getJSONObject(i);
                            String cate_name = categoryObj1.getString("Category");
                            categoryName.add(cate_name);
                        }

                        // Tells the spinner's adapter that categoryName now holds the fetched
                        // names.
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", AddBusinessDetails.this, null);
            }
        }
    }
}
