/*
 * Second step of login: it sends the one-time code typed into the Pinview, together with the
 * username from the launching intent, to the login endpoint. Submitting and resending both run
 * through SubmitForm, which posts whatever jsonObj holds at that moment. The resend flag tells
 * onPostExecute which of the two requests has just finished. On a successful verification it
 * replaces the "userDetails" preferences with the new session and opens NewDashboard2.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.goodiebag.pinview.Pinview;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerification extends AppCompatActivity {
    String username;
    Pinview pinview;
    TextView resendOtp;
    /**
     * Request body shared with SubmitForm: submitOtp and resend assign it before starting the
     * task, and doInBackground reads it.
     */
    JSONObject jsonObj;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * Set by resend() and cleared by submitOtp(), so it tells which request is in flight.
     */
    Boolean resend=false;
    @BindView(R.id.logo)
    ImageView ivImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        // Has to follow setContentView so that R.id.logo exists when ivImage is looked up.
        ButterKnife.bind(this);
        username = getIntent().getStringExtra("username");
        sharedPreferences = getSharedPreferences("userDetails",0);

        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        pinview = (Pinview)findViewById(R.id.input_otp);
        pinview.setInputType(Pinview.InputType.NUMBER);
        pinview.requestFocus();
        resendOtp = (TextView)findViewById(R.id.resend_otp);

        // Submits the pin value as soon as the listener reports entered data; this screen has no
        // separate submit button.
        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                submitOtp(pinview.getValue());
            }
        });
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back explicitly reopens LoginActivity before this screen closes, rather than just
        // returning to whatever was below.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
    public void submitOtp(String otp){
        pd.show();
        jsonObj = new JSONObject();
        try {
            jsonObj.put("username",username);
            jsonObj.put("otp",otp);
            // The type separates this request from resend(), which sends type 1 and no otp field.
            jsonObj.put("type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resend = false;
        new SubmitForm().execute();
    }

    public void resend(){
        pd.show();
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("username",username);
            jObj.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Swaps the body SubmitForm will post, so a resend goes to the same endpoint as a
        // verification.
        jsonObj = jObj;
        resend = true;
        new SubmitForm().execute();
    }
    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            NetworkCalls networkCalls = new NetworkCalls();
            // Request type 1 carrying jsonObj, sent to ApiUtil.BASE_LOGIN; the last argument is
            // true here, unlike the list screens.
            return networkCalls.networkCall(1, ApiUtil.BASE_LOGIN, jsonObj, headers, null, OtpVerification.this,null,true);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                if (code == 10) {
                    // A code 10 reply to a resend only shows a notice and resets the flag; nothing
                    // is stored.
                    if(resend){
                        Utility.ShowLongNotification(OtpVerification.this,"An OTP has been sent to your mobile and email.");
                        resend =false;
                    }
                    else{
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // clear() followed by apply() wipes every stored key, including any older
                        // token, before the new session values are written and committed by the
                        // second apply().
                        editor.clear();
                        editor.apply();
                        editor.putString("username", result.getString("name"));
                        editor.putString("token", result.getString("token"));
                        editor.putString("familyId", result.getString("familyId"));
                        editor.putString("memberId", result.getString("memberId"));
                        editor.putBoolean("isAdmin", result.getBoolean("admin"));
                        Log.e("isAdmin", result.getBoolean("admin")+"");
                        editor.putBoolean("flag", true);
                        editor.apply();
                        pd.dismiss();
                        // A placeholder View stands in when nothing has focus, so the keyboard
                        // call below is never made on null.
                        View view = getCurrentFocus();
                        if (view == null) {
                            view = new View(OtpVerification.this);
                        }
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // CLEAR_TOP together with finish() keeps Back from returning to this
                        // screen after login.
                        startActivity(new Intent(OtpVerification.this, NewDashboard2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                } else if(code == 3 || code == 6){
                    // Codes 3 and 6 show a dialog with "message", falling back to "description",
                    // and to an empty string if neither key is present.
                    Utility.dialog(result.has("message")?result.getString("message"):(result.has("description")?result.getString("description"):""),OtpVerification.this,null);
                }else{
                    // For any other code a reply without "message" throws here, and the catch
                    // shows the generic dialog instead.
                    Utility.ShowLongNotification(OtpVerification.this, result.getString("message"));
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", OtpVerification.this, null);
            }
        }
    }
}
