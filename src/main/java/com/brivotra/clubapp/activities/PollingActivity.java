/*
 * Shows the poll's questions with QuestionAdapter, which writes each answer back into its
 * QuestionData. Submit checks that every required question ("IsRequired" "1") has an answer and
 * sends the answers with the family and member ids.
 */
package com.brivotra.clubapp.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.QuestionAdapter;
import com.brivotra.clubapp.models.QuestionData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.ServerCall;
import com.brivotra.clubapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questions are loaded from BASE_POLL, and answers are posted back to the same endpoint with
 * method 1.
 */
public class PollingActivity extends ToolbarActivity {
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
    SharedPreferences sharedPreferences;
    /**
     * Built and sent by submitForm.
     */
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling);
        // The title is read as a CharSequence, so both String extras and menu item titles work.
        setUpToolbar(R.id.toolbar, getIntent().getCharSequenceExtra("title"));
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);

        noData = findViewById(R.id.noData);
        recyclerView = findViewById(R.id.recycler_view_questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionDataList = new ArrayList<>();
        questionIds = new ArrayList<>();
        // The adapter holds questionDataList itself, so submitForm reads the answers from the same
        // objects the rows edit.
        adapter = new QuestionAdapter(this, questionDataList);
        recyclerView.setAdapter(adapter);

        submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Each item adds two entries at the same time, its QuestionId string and the whole object
        // parsed by Gson into QuestionData, so index i refers to the same question in both lists;
        // the submit button is made visible once the questions are in.
        ServerCall.list(this, pd, ApiUtil.BASE_POLL, noData, data -> {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                questionIds.add(item.getString("QuestionId"));
                questionDataList.add(new Gson().fromJson(item.toString(), QuestionData.class));
            }
            adapter.notifyDataSetChanged();
            submit.setVisibility(View.VISIBLE);
        });
    }

    public void submitForm() {
        JSONArray answers = new JSONArray();
        try {
            for (int i = 0; i < questionDataList.size(); i++) {
                QuestionData question = questionDataList.get(i);
                // Null and empty answers count as unanswered. An unanswered required question
                // stops the whole submit with a dialog; an unanswered optional one is just left
                // out, so three questions with the second optional and blank give two Answers
                // entries.
                if (question.getAnswer() == null || question.getAnswer().equals("")) {
                    // Compares the "IsRequired" string; any value other than "1" is treated as
                    // optional.
                    if (question.getIsRequired().equals("1")) {
                        Utility.dialog("Please answer all the required questions.", this, null);
                        return;
                    }
                    continue;
                }
                JSONObject answer = new JSONObject();
                // The id comes from questionIds at the same index, not from QuestionData.
                answer.put("QuestionId", questionIds.get(i));
                answer.put("Answer", question.getAnswer());
                answers.put(answer);
            }
            // The body holds FamilyId and MemberId from the userDetails preferences (empty if
            // missing), plus the Answers array.
            jsonObject = new JSONObject();
            jsonObject.put("FamilyId", sharedPreferences.getString("familyId", ""));
            jsonObject.put("MemberId", sharedPreferences.getString("memberId", ""));
            jsonObject.put("Answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method 1 posts the answers; on success it shows a notice and closes the screen.
        new ServerCall(this, pd, 1, ApiUtil.BASE_POLL, jsonObject, result -> {
            Utility.ShowLongNotification(PollingActivity.this, "Submitted successfully.");
            finish();
        }).execute();
    }
}
