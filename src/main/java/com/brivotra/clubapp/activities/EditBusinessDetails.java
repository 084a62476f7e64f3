/*
 * Edits one business of the family, opened from a BizAdapter row with the extras "category",
 * "name", "address" and "id". The form is AddBusinessDetails's: the category spinner is filled
 * from the server and preselects the business's category, and submit needs a name and an address.
 * The changes go to ApiUtil.BASE_GET_BIZ_CAT as an edit (method 2); code 10 closes the screen.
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

public class EditBusinessDetails extends AppCompatActivity {
    EditText address, name;
    Spinner category;
    ImageView submit;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    ArrayAdapter<String> categoryAdapter;
    List<String> categoryName;
    JSONObject jsonObject;
    /**
     * The business's own category and id, from the intent extras.
     */
    String currentCategory, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business_details);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarEditBiz));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(EditBusinessDetails.this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        name = findViewById(R.id.input_company_name);
        address = findViewById(R.id.input_company_address);
        category = findViewById(R.id.choose_profession);
        categoryName = new ArrayList<>();
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryName);
        category.setAdapter(categoryAdapter);
        submit = findViewById(R.id.submit);

        currentCategory = getIntent().getStringExtra("category");
        id = getIntent().getStringExtra("id");
        name.setText(getIntent().getStringExtra("name"));
        address.setText(getIntent().getStringExtra("address"));

        ScrollView editBiz = findViewById(R.id.editBusinessDetails);
        editBiz.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        editBiz.setFocusable(true);
        editBiz.setFocusableInTouchMode(true);
        editBiz.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(name.length() > 0)) {
                    name.setError("Please enter a business name.");
                    requestFocus(name);
                } else if (!(address.length() > 0)) {
                    address.setError("Please enter address.");
                    requestFocus(address);
                }

                if (!(name.length() > 0) || !(address.length() > 0)) {
                    return;
                }

                submitForm();
            }
        });
        pd.show();
        new FetchCategories().execute();
    }

    public void submitForm() {
        pd.show();
        String familyId = sharedPreferences.getString("familyId", "");
        jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            jsonObject.put("FamilyId", familyId);
            jsonObject.put("Category", categoryName.get(category.getSelectedItemPosition()));
            jsonObject.put("BusinessName", name.getText().toString());
            jsonObject.put("Address", address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SubmitForm().execute();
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
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> mHashMap = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            mHashMap.put("Content-Type", "application/json; charset=utf-8");
            mHashMap.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(2, ApiUtil.BASE_GET_BIZ_CAT, jsonObject, mHashMap, null, EditBusinessDetails.this, null, false);
        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(result.getString("code")) == 10) {
                    Utility.ShowLongNotification(EditBusinessDetails.this, "Saved successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", EditBusinessDetails.this, null);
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
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_BIZ_CAT, null, mHashMap, null, EditBusinessDetails.this, null, false);
        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(result.getString("code")) == 10) {
                    JSONArray categoryArray = result.getJSONArray("data");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        categoryName.add(categoryArray.getJSONObject(i).getString("Category"));
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // Preselects the business's current category; -1 (not listed) keeps the first.
                    if (categoryName.indexOf(currentCategory) >= 0) {
                        category.setSelection(categoryName.indexOf(currentCategory));
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", EditBusinessDetails.this, null);
            }
        }
    }
}
