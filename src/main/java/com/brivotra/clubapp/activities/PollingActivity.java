/*
 * Shows the poll's questions with QuestionAdapter, which writes each answer back into its
 * QuestionData. Submit checks that every required question ("IsRequired" "1") has an answer and
 * sends the answers with the family and member ids.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.QuestionAdapter;
import com.brivotra.clubapp.models.QuestionData;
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

public class PollingActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView noData;
    Button submit;
    /**
     * Shared with QuestionAdapter, which stores the answers in these objects.
     */
    List<QuestionData> questionDataList;
    /**
     * Parallel to questionDataList: the "QuestionId" of the question at the same index.
     */
    List<String> questionIds;
    QuestionAdapter adapter;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * Built by submitForm and sent by SubmitForm.
     */
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getIntent().getCharSequenceExtra("title"));
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", 0);

        noData = findViewById(R.id.noData);
        recyclerView = findViewById(R.id.recycler_view_questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionDataList = new ArrayList<>();
        questionIds = new ArrayList<>();
        adapter = new QuestionAdapter(this, questionDataList);
        recyclerView.setAdapter(adapter);

        submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        pd.show();
        new FetchDatas().execute();
    }

    public void submitForm() {
        JSONArray answers = new JSONArray();
        try {
            for (int i = 0; i < questionDataList.size(); i++) {
                QuestionData question = questionDataList.get(i);
                if (question.getAnswer() == null || question.getAnswer().equals("")) {
                    if (question.getIsRequired().equals("1")) {
                        Utility.dialog("Please answer all the required questions.", this, null);
                        return;
                    }
                    continue;
                }
                JSONObject answer = new JSONObject();
                answer.put("QuestionId", questionIds.get(i));
                answer.put("Answer", question.getAnswer());
                answers.put(answer);
            }
            jsonObject = new JSONObject();
            jsonObject.put("FamilyId", sharedPreferences.getString("familyId", ""));
            jsonObject.put("MemberId", sharedPreferences.getString("memberId", ""));
            jsonObject.put("Answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pd.show();
        new SubmitForm().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(0, ApiUtil.BASE_POLL, null, headers, null, PollingActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                if (code == 10) {
                    JSONArray items = result.getJSONArray("data");
                    if (items.length() > 0) {
                        noData.setVisibility(View.GONE);
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            questionIds.add(item.getString("QuestionId"));
                            questionDataList.add(new Gson().fromJson(item.toString(), QuestionData.class));
                        }
                        adapter.notifyDataSetChanged();
                        submit.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", PollingActivity.this, null);
            }
        }
    }

    private class SubmitForm extends AsyncTask<URL, Integer, JSONObject> {
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            return new NetworkCalls().networkCall(1, ApiUtil.BASE_POLL, jsonObject, headers, null, PollingActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                Log.e("Response", result.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                int code = Integer.parseInt(result.getString("code"));
                if (code == 10) {
                    Utility.ShowLongNotification(PollingActivity.this, "Submitted successfully.");
                    finish();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", PollingActivity.this, null);
            }
        }
    }
}
