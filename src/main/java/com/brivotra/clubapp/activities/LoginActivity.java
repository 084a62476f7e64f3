/*
 * Collects a username, appends the club domain and posts it as JSON to the login endpoint on a
 * background task, then acts on the numeric code in the reply. The click handler runs validate
 * before sendData. sendData fills the shared jsonObj field, which SubmitForm reads in
 * doInBackground, so the body must be built before execute. On code 10 it opens OtpVerification
 * with the same composed username and closes itself. Codes 3 and 6 show the server's text, and any
 * exception while reading the reply shows a generic retry dialog.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
{
    EditText input_username;
    Button login;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    ScrollView scroll;
    /**
     * Request body shared with the background task. It is rebuilt on every tap, so each submit
     * replaces the previous body.
     */
    JSONObject jsonObj;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Needs the layout set just above. It fills only ivImage; the other views come from
        // initView.
        ButterKnife.bind(this);

        pd = new ProgressDialog(this);
        // Not cancelable, so the spinner stays until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = this.getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        // Must run before the listener is attached, because login stays null until findViewById
        // assigns it.
        initView();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate())
                sendData();
            }
        });
    }

    public void initView(){
        input_username = (EditText)findViewById(R.id.input_username);
        login = (Button) findViewById(R.id.login);
        scroll = (ScrollView)findViewById(R.id.scroll);
    }

    public boolean validate(){
        // An empty username gets an error mark and focus, and no request is sent. Input of only
        // spaces still passes.
        if(input_username.getText().toString().isEmpty()){
            input_username.setError("Enter Username");
            input_username.requestFocus();
            return false;
        }

        return true;
    }

    public void sendData() {
        pd.show();
        jsonObj = new JSONObject();
        try {
            // For example, "john" is sent as "john" plus ApiUtil.CLUB_DOMAIN. A JSONException here
            // is only printed, and the request still goes out.
            jsonObj.put("username", input_username.getText().toString()+ ApiUtil.CLUB_DOMAIN);
            jsonObj.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new LoginActivity.SubmitForm().execute();
    }

    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject>
    {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");

            return new NetworkCalls().networkCall(1, ApiUtil.BASE_LOGIN, jsonObj, headers, null, LoginActivity.this, null, true);
        }

        protected void onPostExecute(JSONObject responseJson)
        {
            try
            {
                Log.e("Response", responseJson.toString());
                if (pd != null) { pd.dismiss(); }
                // The code arrives as a string. A missing or non-numeric value throws and falls to
                // the catch below.
                int code = Integer.parseInt(responseJson.getString("code"));
                // Finishing after starting OtpVerification takes this screen off the back stack.
                // The extra is composed exactly as in sendData.
                if(code == 10) {
                    Utility.ShowLongNotification(LoginActivity.this, "An OTP has been sent to your mobile and email.");
                    Intent intent = new Intent(LoginActivity.this, OtpVerification.class);
                    intent.putExtra("username", input_username.getText().toString()+ApiUtil.CLUB_DOMAIN);
                    startActivity(intent);
                    finish();
                } else if(code == 3 || code == 6) {
                    // Shows message if present, otherwise description, otherwise an empty string.
                    // Any other code only closes the progress dialog.
                    if(responseJson.has("message")) { Utility.dialog(responseJson.has("message") ? responseJson.getString("message") : "", LoginActivity.this, null); }
                    else { Utility.dialog(responseJson.has("description") ? responseJson.getString("description") : "", LoginActivity.this, null); }
                }
            } catch (Exception e) {
                // A null reply also lands here, because toString throws before the earlier
                // dismiss, so the dialog is closed in this branch.
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", LoginActivity.this, null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
