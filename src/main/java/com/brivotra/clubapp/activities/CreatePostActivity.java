/*
 * Writes a new feed post, or edits one when started with "fromEdit" true and the post as the
 * Parcelable "data" extra. The post is a text and an optional image picked from the device; submit
 * uploads them as a multipart request to ApiUtil.BASE_ACTIVITY_FEED (with the post's Id when
 * editing). Code 10 posts UpdateFeed so the feed reloads, and closes the screen.
 */
package com.brivotra.clubapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.events.UpdateFeed;
import com.brivotra.clubapp.models.ActivityFeedModel;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.GetFilePath;
import com.brivotra.clubapp.util.Utility;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * onCreate reads the edit extras and prefills the form, wires btn_image to a picker whose result
 * reaches onActivityResult under request code 400, and wires btn_submit to sendPost after a
 * description check. The picked file is kept in imgFile and read only when the request is built.
 * sendPost shows pd, and every response branch and error path dismisses it; the code in the reply
 * picks between success, a logout to LoginActivity, and a retry notice.
 */
public class CreatePostActivity extends ToolbarActivity {
    EditText description;
    ImageView image;
    SharedPreferences sharedPreferences;
    /**
     * Decides both the prefill in onCreate and whether sendPost adds the Id part.
     */
    boolean fromEdit;
    /**
     * The post being edited; null when a new post is written.
     */
    ActivityFeedModel data;
    /**
     * The picked image; null sends the post without an Image part.
     */
    File imgFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        setUpToolbar(R.id.toolbar);
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        description = findViewById(R.id.et_description);
        image = findViewById(R.id.iv_image);

        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        if (fromEdit) {
            // With fromEdit true the "data" extra is required; without it the next line throws
            // NullPointerException.
            data = getIntent().getExtras().getParcelable("data");
            // The server may send the text "null", which is kept out of the field.
            if (data.getActivityFeed() != null && !data.getActivityFeed().equals("null")) {
                description.setText(data.getActivityFeed());
            }
            // Only a value longer than 4 characters counts as an image URL, so "", "null" and null
            // leave the preview hidden.
            if (data.getImageUrl() != null && data.getImageUrl().length() > 4) {
                image.setVisibility(View.VISIBLE);
                Glide.with(this).load(data.getImageUrl()).into(image);
            }
        }

        findViewById(R.id.btn_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // 400 is the request code that onActivityResult matches.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), 400);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required; a post can go without an image.
                if (description.length() <= 0) {
                    description.setError("Please enter a description.");
                    description.requestFocus();
                    return;
                }
                sendPost();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The chooser returns no intent when it is cancelled.
        if (requestCode == 400 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            Uri selectedImage = intent.getData();
            // GetFilePath turns the content Uri into a file path for the upload, while the preview
            // uses the Uri directly. When editing without picking a new image, the request carries
            // no Image part.
            imgFile = new File(new GetFilePath().getRealPath(this, selectedImage));
            image.setVisibility(View.VISIBLE);
            image.setImageURI(selectedImage);
        }
    }

    public void sendPost() {
        pd.show();
        // Falls back to an empty token when none is stored, which still sends the header as
        // "Bearer ".
        String token = sharedPreferences.getString("token", "");
        ANRequest request = AndroidNetworking.upload(ApiUtil.BASE_ACTIVITY_FEED)
                .setPriority(Priority.HIGH)
                .addHeaders("Authorization", "Bearer " + token)
                .addMultipartParameter("Description", description.getText().toString());
        // Edits carry the post's ActivityFeedId as Id; a new post sends only Description and, if
        // one was picked, Image.
        if (fromEdit) {
            request.addMultipartParameter("Id", data.getActivityFeedId());
        }
        if (imgFile != null) {
            request.addMultipartFile("Image", imgFile);
        }
        request.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("Response", response.toString());
                    pd.dismiss();
                    // The code arrives as a string; a missing key or non-numeric text throws and
                    // lands in the catch below with the retry notice.
                    int code = Integer.parseInt(response.getString("code"));
                    if (code == 10) {
                        EventBus.getDefault().post(new UpdateFeed());
                        Utility.ShowLongNotification(CreatePostActivity.this, fromEdit ? "Edited successfully." : "Posted successfully.");
                        finish();
                    } else if (code == 3) {
                        getSharedPreferences("userDetails", MODE_PRIVATE).edit().clear().apply();
                        startActivity(new Intent(CreatePostActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        Utility.ShowLongNotification(CreatePostActivity.this, "Please try again later.");
                    }
                } catch (Exception e) {
                    Log.e("Except", e.getMessage());
                    pd.dismiss();
                    Utility.ShowLongNotification(CreatePostActivity.this, "Please try again later.");
                }
            }

            @Override
            public void onError(ANError error) {
                // Reached when the request itself fails rather than returning JSON; the screen
                // stays open for another try.
                Log.e("Error HERE", error.getMessage());
                pd.dismiss();
                Utility.ShowLongNotification(CreatePostActivity.this, "Please try again later.");
            }
        });
    }
}
