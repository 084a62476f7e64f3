/*
 * Shows the signed-in family's members in a list under a cover image, and lets the user replace
 * the cover or one member's photo. Each resume refetches the family records on a background task,
 * fills the shared list, takes the cover URL from the first record, and shows or hides the
 * add-spouse and add-child buttons. A click sets isCover and memberId, opens the gallery chooser
 * (request 400), then a square crop; the crop result is uploaded to the cover endpoint or the
 * member image endpoint. Those fields are read only when the result arrives, so the click must
 * come first. A successful upload refetches the list; a code 3 reply clears saved user details and
 * opens the login screen.
 */
package com.brivotra.clubapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.ProfileAdapter;
import com.brivotra.clubapp.events.UpdateProfile;
import com.brivotra.clubapp.models.ProfileData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.GetFilePath;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    RecyclerView view;
    ArrayList<ProfileData> profileData;
    ProfileAdapter mAdapter;
    SharedPreferences sharedPreferences;
    /**
     * Read nowhere in this class after onCreate opens it.
     */
    SharedPreferences permissionStatus;
    /**
     * Read once in onCreate and used for both uploads; FetchDatas reads its own copies from
     * preferences on each fetch.
     */
    String token;
    String familyId;
    ProgressDialog pd;
    RelativeLayout coverEdit;
    ImageView profileCover;
    /**
     * Stays empty until a fetch succeeds, then holds the first record's CoverUrl.
     */
    String coverUrl = "";
    /**
     * Set by a list click and sent as MemberId with the next member photo upload.
     */
    String memberId;
    Button addSpouse, addKid;
    /**
     * Set true once a record with member id "2" has been seen and never set back. Later fetches
     * then keep add-spouse hidden when partner status is "2".
     */
    boolean spouse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar myToolbar = findViewById(R.id.toolbarProfile);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        familyId = sharedPreferences.getString("familyId", "");
        profileCover = findViewById(R.id.profileHeaderImage);
        addSpouse = findViewById(R.id.addSpouse);
        addKid = findViewById(R.id.addChild);
        profileData = new ArrayList<>();
        mAdapter = new ProfileAdapter(profileData, new ProfileAdapter.ItemClickListener() {
            @Override
            public void itemClicked(int position) {
                ProfileData holder = profileData.get(position);
                // False routes the crop result to sendImageData with this row's memberId, not to
                // the cover upload.
                isCover = false;
                memberId = holder.getMemberId();
                // Without storage permission only a toast is shown and no chooser opens, so
                // isCover and memberId may be set with no upload following.
                if (CroperinoFileUtil.verifyStoragePermissions(ProfileActivity.this)) {

                    // Each pick gets a new file name stamped with the current time, under the
                    // app's external files directory; the config object itself is not stored.
                    new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/rya/Pictures", ProfileActivity.this.getApplicationContext().getExternalFilesDir(null).getPath() + "/rya/Pictures");
                    CroperinoFileUtil.verifyStoragePermissions(ProfileActivity.this);
                    CroperinoFileUtil.setupDirectory(ProfileActivity.this);
                    // Opens the gallery chooser; the picked image comes back in onActivityResult
                    // under request 400.
                    prepareChooser();
                } else {
                    Toast.makeText(ProfileActivity.this, "Please go to permissions and grant storage permission.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void moreClicked(int position) {

            }
        });
        view = findViewById(R.id.profileList);
        // Nested scrolling off plus auto-measure lets the list size itself to its rows.
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setAutoMeasureEnabled(true);
        view.setLayoutManager(mLayoutManager);
        // The adapter holds the same profileData instance that FetchDatas clears and refills, so
        // changes show after notifyDataSetChanged.
        view.setAdapter(mAdapter);
        coverEdit = findViewById(R.id.coverEditLayout);
        addSpouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fetch in onResume brings a newly added spouse into the list when this screen
                // returns.
                startActivity(new Intent(ProfileActivity.this,AddSpouse.class));
            }
        });
        addKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,AddChild.class));
            }
        });
        coverEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True makes the crop result go to sendData, the cover upload, rather than to a
                // member photo.
                isCover = true;
                if (CroperinoFileUtil.verifyStoragePermissions(ProfileActivity.this)) {

                    new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/rya/Pictures", ProfileActivity.this.getApplicationContext().getExternalFilesDir(null).getPath() + "/rya/Pictures");
                    CroperinoFileUtil.verifyStoragePermissions(ProfileActivity.this);
                    CroperinoFileUtil.setupDirectory(ProfileActivity.this);
                    prepareChooser();
                } else {
                    Toast.makeText(ProfileActivity.this, "Please go to permissions and grant storage permission.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The progress dialog is shown here and dismissed in onPostExecute. The list is cleared, and
     * the adapter told, before the fetch, so a failed fetch leaves no stale rows.
     */
    public void getData() {
        pd.show();
        profileData.clear();
        mAdapter.notifyDataSetChanged();
        // Runs doInBackground off the main thread, then onPostExecute on it, where the list and
        // views are changed.
        new FetchDatas().execute();
    }

    /**
     * Fetches every record of the stored family with a bearer token and turns the reply into
     * ProfileData rows.
     */
    private class
    FetchDatas extends AsyncTask<URL, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(URL... params) {
            HashMap<String, String> headers = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Authorization", "Bearer " + token);
            // Appended straight to the family URL; an empty familyId gives the bare base URL.
            String id = sharedPreferences.getString("familyId", "");
            NetworkCalls nwc = new NetworkCalls();

            return nwc.networkCall(0, ApiUtil.BASE_USER_FAMILY + id, null, headers, null, ProfileActivity.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {

                // A malformed reply or missing field falls into the catch below, which dismisses
                // the dialog and shows a retry message.
                Log.e("Response", jsonObject.toString());
                if (pd != null) {
                    pd.dismiss();
                }

                JSONObject responseJObj = jsonObject;
                // Only code 10 fills the list; any other code leaves it empty as getData cleared
                // it, with no message.
                int code = Integer.parseInt(responseJObj.getString("code"));

                if (code == 10) {
                    // Cleared again so the list keeps only this reply's records.
                    profileData.clear();
                    JSONArray details = responseJObj.getJSONArray("data");
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject child = details.getJSONObject(i);

                        Gson gson = new Gson();
                        // This local pd is the parsed record and hides the dialog field inside the
                        // loop; the dialog is already dismissed above.
                        ProfileData pd = gson.fromJson(child.toString(), ProfileData.class);
                        profileData.add(pd);
                        Log.e(profileData.get(i).getName(),"");
                        // Only the first record supplies the cover; CoverUrl on later records is
                        // ignored.
                        if (i == 0) {
                            coverUrl = child.getString("CoverUrl");
                        }
                        // The member with id "1" drives both buttons. HasChildren "1" shows
                        // add-child, while null or any other value hides it. HasPartner "3" shows
                        // add-spouse, and "2" shows it only while no spouse has been seen.
                        if(profileData.get(i).getMemberId().equals("1")){
                            if(profileData.get(i).getHasChildren()!=null && profileData.get(i).getHasChildren().equals("1")){
                                addKid.setVisibility(View.VISIBLE);
                            }else
                                addKid.setVisibility(View.GONE);

                            if(profileData.get(i).getHasPartner().equals("3") || (profileData.get(i).getHasPartner().equals("2") && !spouse)){
                                addSpouse.setVisibility(View.VISIBLE);
                            }else
                                addSpouse.setVisibility(View.GONE);

                        }
                        // A record with id "2" hides add-spouse whatever its position. With
                        // records [id 1 with partner "2", id 2], step 0 shows the button and step
                        // 1 hides it again.
                        if(profileData.get(i).getMemberId().equals("2")){
                            spouse = true;
                            addSpouse.setVisibility(View.GONE);
                        }
                    }
                    // A URL of more than ten characters counts as a real cover. Empty or shorter
                    // values, such as the initial "", load the placeholder drawable instead.
                    if(coverUrl.length()>10){
                        Glide.with(ProfileActivity.this).load(coverUrl).centerCrop().into(profileCover);
                    }else {
                        Glide.with(ProfileActivity.this).load(R.drawable.none).centerCrop().into(profileCover);
                    }
                    // One refresh after the loop shows all the parsed rows at once.
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", ProfileActivity.this, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made in AddSpouse, AddChild or an upload.
        getData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen like back.
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(menuItem));
    }

    /**
     * Called only when camera permission is granted under request code 2.
     */
    private void prepareCamera() {
        Croperino.prepareCamera(this);
    }

    private void prepareChooser() {
        imageChooser();
    }

    // pick an image from the gallery
    void imageChooser() {

        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(i, "Select Picture"), 400);

    }

    /**
     * Set in onActivityResult and read by sendData and sendImageData, which upload imgFile.
     */
    Uri image;
    File imgFile;
    /**
     * Chooses which upload the crop result feeds: true for the family cover, false for the clicked
     * member.
     */
    boolean isCover = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.

                onActivityResult(requestCode, resultCode, data);
        Log.e("here", "ReQUEST CODE-->" + requestCode + " " + resultCode);
        // Three flows end here: the Croperino camera flow (3), the gallery chooser (400) and the
        // crop screen.
        switch (requestCode) {

            case 3:


                // The Croperino temp file is resolved to a file path and uploaded as cover or
                // member photo, by isCover.
                if (resultCode == Activity.RESULT_OK) {
                    image = Uri.fromFile(CroperinoFileUtil.getTempFile());
                    String filePath = new GetFilePath().getRealPath(ProfileActivity.this, image);
                    imgFile = new File(filePath);
                    if(isCover)
                        sendData();
                    else
                        sendImageData();

                } else if (resultCode == Activity.RESULT_CANCELED) {

                    // Cancelling here closes the whole profile screen, not just the picker.
                    finish();
                }
                break;
            case 400:
                // the chooser returns no intent when it is cancelled
                Uri selectedImage = data != null ? data.getData() : null;

                if (selectedImage != null) {
                    // Forces a square crop at least 100 by 100; the result returns under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(selectedImage).setMinCropWindowSize(100, 100).setAspectRatio(1, 1)
                            .start(ProfileActivity.this);
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    // The cropped image's Uri is turned into a file path so it can be sent as a
                    // multipart file.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    image = result.getUri();
                    String filePath = new GetFilePath().getRealPath(ProfileActivity.this, image);
                    imgFile = new File(filePath);
                   if(isCover)
                       sendData();
                   else
                    sendImageData();

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling the crop also closes the profile screen.
                    finish();

                }
                break;
        }

    }

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("here", "here alex 1");
        switch (requestCode) {
            // Request 2 starts the camera only when CAMERA is among the granted permissions.
            case 2:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            prepareCamera();
                        }
                    }
                }
                break;
            // Request 1 needs both read and write storage granted in the same reply. Then it sets
            // up the same timestamped config and chooser as a click; if either is missing, nothing
            // happens.
            case 1:

                boolean cameraRead_ext = false;
                boolean cameraWrite_ext = false;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            cameraRead_ext = true;
                        }
                    } else
                        Log.e("choose image cancelable", "here READ_EXTERNAL_STORAGE");



                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            cameraWrite_ext = true;
                        }
                    } else
                        Log.e("choose image cancelable", "here READ_EXTERNAL_STORAGE");

                }
                if (cameraRead_ext && cameraWrite_ext) {
                    new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg", "/rya/Pictures", ProfileActivity.this.getApplicationContext().getExternalFilesDir(null).getPath() + "/rya/Pictures");
                    CroperinoFileUtil.verifyStoragePermissions(ProfileActivity.this);
                    CroperinoFileUtil.setupDirectory(ProfileActivity.this);
                    prepareChooser();
                }
                break;

        }
    }

    /**
     * Uploads imgFile as the family cover, tagged with FamilyId and RequestType "3" and the bearer
     * token.
     */
    public void sendData() {
        pd.show();
        AndroidNetworking.upload(ApiUtil.BASE_COVER_PHOTO)
                .setPriority(Priority.HIGH)
                .addMultipartParameter("FamilyId", familyId)
                .addMultipartParameter("RequestType", "3")
                .addMultipartFile("Image", imgFile)
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response", response.toString());
                            int code = Integer.parseInt(response.getString("code"));

                            // On code 10 the dialog closes, then getData shows it again for the
                            // refetch that loads the new cover.
                            if (code == 10) {
                                pd.dismiss();
                                getData();
                                Utility.ShowLongNotification(ProfileActivity.this, "Cover photo updated.");
                            } else if (code == 3) {
                                getSharedPreferences("userDetails", MODE_PRIVATE).edit().clear().apply();
                                Intent logoutIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                                startActivity(logoutIntent);
                                pd.dismiss();
                                finish();
                            } else {
                                Utility.ShowLongNotification(ProfileActivity.this, "Please try again later.");
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            Utility.ShowLongNotification(ProfileActivity.this, "Please try again later.");
                            Log.e("Except", e.getMessage());
                            if (pd != null) {
                                pd.dismiss();
                            }
                            finish();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("Error HERE", error.getMessage());
                        Utility.ShowLongNotification(ProfileActivity.this, "Please try again later.");
                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                });
    }

    /**
     * Uploads imgFile as the photo of the last clicked member, with FamilyId, MemberId and
     * RequestType "2".
     */
    public void sendImageData() {
        pd.show();
        Log.e("file-->",imgFile.getAbsolutePath());

        AndroidNetworking.upload(ApiUtil.BASE_IMAGES)
                .addMultipartFile("Image", imgFile)
                .addMultipartParameter("FamilyId", familyId)
                .addMultipartParameter("MemberId", memberId)
                .addMultipartParameter("RequestType", "2")
                .setPriority(Priority.HIGH)
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response", response.toString());
                            int code = Integer.parseInt(response.getString("code"));

                            if (code == 10) {
                                getData();
                                // Posts an UpdateProfile event on the default bus so subscribers
                                // elsewhere can refresh.
                                EventBus.getDefault().post(new UpdateProfile());
                                Utility.ShowLongNotification(ProfileActivity.this, "Image updated successfully.");
                                pd.dismiss();
                            } else if (code == 3) {
                                getSharedPreferences("userDetails", MODE_PRIVATE).edit().clear().apply();
                                Intent logoutIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                                startActivity(logoutIntent);
                                finish();
                            } else {
                                Utility.ShowLongNotification(ProfileActivity.this, "Please try again later.");
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                finish();
                            }
                            pd.dismiss();

                        } catch (Exception e) {
                            Utility.ShowLongNotification(ProfileActivity.this, "Please try again later.");
                            Log.e("Except", e.getMessage());
                            if (pd != null) {
                                pd.dismiss();
                            }
                            finish();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("Error HERE", error.getMessage());
                        Utility.ShowLongNotification(ProfileActivity.this, "Please try again later.");
                        if (pd != null) {
                            pd.dismiss();
                        }

                    }
                });
    }

}
