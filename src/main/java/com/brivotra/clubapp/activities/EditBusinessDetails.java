/*
 * Edits one business of the family, opened from a BizAdapter row with the extras "category",
 * "name", "address" and "id". The form is AddBusinessDetails's: the category spinner is filled
 * from the server and preselects the business's category, and submit needs a name and an address.
 * The changes go to ApiUtil.BASE_GET_BIZ_CAT as an edit (method 2); code 10 closes the screen.
 */
package com.brivotra.clubapp.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;
import com.brivotra.clubapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two ServerCall requests share one endpoint: method 0 reads the category list at startup, and
 * method 2 saves the edit.
 */
public class EditBusinessDetails extends ToolbarActivity {
    EditText address, name;
    Spinner category;
    ImageView submit;
    SharedPreferences sharedPreferences;
    ArrayAdapter<String> categoryAdapter;
    List<String> categoryName;
    /**
     * Request body, rebuilt from scratch on each submitForm call.
     */
    JSONObject jsonObject;
    /**
     * The business's own category and id, from the intent extras.
     */
    String currentCategory, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business_details);

        setUpToolbar(R.id.toolbarEditBiz);
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        name = findViewById(R.id.input_company_name);
        address = findViewById(R.id.input_company_address);
        category = findViewById(R.id.choose_profession);
        categoryName = new ArrayList<>();
        // The spinner adapter wraps categoryName directly; it starts empty and is filled when the
        // category request returns.
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categoryName);
        category.setAdapter(categoryAdapter);
        submit = findViewById(R.id.submit);

        // currentCategory is kept to preselect the spinner once categories arrive; id is sent back
        // unchanged as "Id" in the save body.
        currentCategory = getIntent().getStringExtra("category");
        id = getIntent().getStringExtra("id");
        name.setText(getIntent().getStringExtra("name"));
        address.setText(getIntent().getStringExtra("address"));

        ScrollView editBiz = findViewById(R.id.editBusinessDetails);
        // The ScrollView takes focus before its children and grabs it on touch, so tapping outside
        // the fields moves focus off the EditTexts.
        editBiz.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        editBiz.setFocusable(true);
        editBiz.setFocusableInTouchMode(true);
        editBiz.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch to the ScrollView, so scrolling still works.
                return false;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets an error and focus; if both are empty, only the
                // name is flagged, and the address error appears on the next tap once the name is
                // filled.
                if (!(name.length() > 0)) {
                    name.setError("Please enter a business name.");
                    requestFocus(name);
                } else if (!(address.length() > 0)) {
                    address.setError("Please enter address.");
                    requestFocus(address);
                }

                // Checks both fields again, so any empty field stops the submit, not only the one
                // flagged above.
                if (!(name.length() > 0) || !(address.length() > 0)) {
                    return;
                }

                submitForm();
            }
        });
        // Method 0 with no body fetches the categories; each object in the result's "data" array
        // adds its "Category" string to the spinner, in server order.
        new ServerCall(this, pd, 0, ApiUtil.BASE_GET_BIZ_CAT, null, result -> {
            JSONArray categoryArray = result.getJSONArray("data");
            for (int i = 0; i < categoryArray.length(); i++) {
                categoryName.add(categoryArray.getJSONObject(i).getString("Category"));
            }
            categoryAdapter.notifyDataSetChanged();
            // Preselects the business's current category; -1 (not listed) keeps the first.
            if (categoryName.indexOf(currentCategory) >= 0) {
                category.setSelection(categoryName.indexOf(currentCategory));
            }
        }).execute();
    }

    public void submitForm() {
        // If the preference is missing, an empty familyId is sent.
        String familyId = sharedPreferences.getString("familyId", "");
        jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            jsonObject.put("FamilyId", familyId);
            // Sends the spinner's current selection, which may be a different category from the
            // one the business had.
            jsonObject.put("Category", category.getSelectedItem());
            jsonObject.put("BusinessName", name.getText().toString());
            jsonObject.put("Address", address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method 2 sends the edit; the success callback shows a notice and finishes, returning to
        // the screen that opened this one.
        new ServerCall(this, pd, 2, ApiUtil.BASE_GET_BIZ_CAT, jsonObject, result -> {
            Utility.ShowLongNotification(EditBusinessDetails.this, "Saved successfully.");
            finish();
        }).execute();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
