/*
 * Hosts the main dashboard: a navigation drawer, a profile header, a three-column grid of module
 * tiles and a rotating footer ad. onCreate binds the views, sets up the grid and drawer, and
 * starts GetModules. When a login token is stored, it also posts the device token. GetModules
 * clears and refills the items list that was handed to the adapter, then calls
 * notifyDataSetChanged. Every onResume picks the next footer ad from the stored ad JSON, shows or
 * hides drawer items based on the cached token, and calls fetchMember to refresh the name and
 * image in the drawer header and the dashboard. Most state is shared through the "userDetails"
 * preferences, which hold the token, the cached profile, the ad JSON and the footer index.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.synnapps.carouselview.CarouselView;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.DashboardList;
import com.brivotra.clubapp.adapters.NewDashboard2Adapter;
import com.brivotra.clubapp.contracts.DashBoard;
import com.brivotra.clubapp.contracts.MemberContract;
import com.brivotra.clubapp.events.UpdateProfile;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.models.FamilyList;
import com.brivotra.clubapp.models.ModuleData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's item listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected. The EventBus registration lets onUpdateProfile trigger a fresh profile
 * fetch.
 */
public class NewDashboard2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    CarouselView carouselView;
    NavigationView navigationView;
    SharedPreferences sharedPreferences;
    ProgressDialog pd;
    CircleImageView profileImage;
    TextView profileName;
    DashBoard mdb;
    int [] sampleImages = {R.drawable.a1, R.drawable.a2, R.drawable.a3};
    /**
     * Holds the AdData entries of AdType "2" collected by getAds; this same list is passed to the
     * adapter in onCreate.
     */
    ArrayList<AdData> adData = new ArrayList<>();
    /**
     * Holds the image URLs of the AdType "2" ads parsed from the stored "adData" preference in
     * onResume; the footer index points into this list.
     */
    ArrayList<String> adDataList = new ArrayList<>();
    /**
     * Dismissed in onPause when it is showing.
     */
    AlertDialog dialog;
    NewDashboard2Adapter adapter;
    @BindView(R.id.dashboard_list)
    RecyclerView list;

    @BindView(R.id.iv_notifications)
    ImageView ivNotifications;

    @BindView(R.id.tv_member_name)
    TextView tvMemberName;

    @BindView(R.id.rl_profile_section)
    RelativeLayout rlProfileSection;

    @BindView(R.id.civ_profile_image)
    CircleImageView civProfileImage;

    @BindView(R.id.rl_footer_ad)
    RelativeLayout rlFooterAd;

    @BindView(R.id.iv_footer_image)
    ImageView ivFooterImage;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    MemberContract.Members m;
    List<FamilyList> members;
    /**
     * Holds the modules parsed from the last successful GetModules response; it is cleared before
     * each refill.
     */
    ArrayList<ModuleData>  moduleData;
    /**
     * memberName and memberImageUrl are set only inside fetchMember's response handler.
     */
    String memberName;
    String memberImageUrl;
    /**
     * The dashboard tiles. The field is final, so the reference given to the adapter in onCreate
     * never changes, and GetModules replaces only its contents.
     */
    final ArrayList<DashboardList> items = new ArrayList();
    AutofitTextView title;
    /**
     * Read once in onCreate. onResume uses this cached value for menu visibility, while the
     * network calls read the preference again each time.
     */
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard2);
        // Must run before any bound view is used, such as tvVersion and list just below; otherwise
        // those fields are still null.
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Please wait...");
        // Lets onUpdateProfile receive UpdateProfile events on the main thread until onDestroy.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The same "userDetails" file holds the token, imageUrl, username, adData and footer_index
        // keys used throughout this activity.
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        tvVersion.setText("v5.6.0 (180)");
        Log.e("url-->", ApiUtil.BASE_ADDITIONAL_DETAILS);
        moduleData = new ArrayList<>();

        // Three columns; the span lookup below decides how many columns each tile occupies.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        // memberName and memberImageUrl are still null here, because only fetchMember's response
        // sets them and fetchMember first runs from onResume.
        adapter = new NewDashboard2Adapter(this,0,items, adData, memberName,memberImageUrl);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter's view type decides the width. In a three-column grid, a type 0 item
                // takes a whole row and type 2 items sit three to a row.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        // view type 0 spans the full row of 3 columns
                        Log.d("dashboard 2 ", "here here");
                        return 3;

                    case 2:
                        // view type 2 takes a single column
                        Log.d("dashboard 2 ", "here here");
                        return 1;

                    default:
                        return -1;
                }
            }
        });

        // The thread pool executor lets this fetch run alongside other AsyncTasks instead of
        // waiting in the default serial queue; onPostExecute then updates the grid on the main
        // thread.
        new GetModules().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Log.d("Dashboard", "token present-->" + !token.equals(""));
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        members = new ArrayList<>();
        mdb = new DashBoard(this);

        // The header is inflated in code, and its profileImage and profileName views are filled
        // later by fetchMember.
        View hview = navigationView.inflateHeaderView(R.layout.nav_header_main);
        profileImage = (CircleImageView) hview.findViewById(R.id.imageViewProfile);
        profileName = (TextView) hview.findViewById(R.id.nameProfile);
        carouselView = findViewById(R.id.carouselView);

        hview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewDashboard2.this, ProfileActivity.class);
                startActivity(i);
            }
        });
        ivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewDashboard2.this, NotificationActivity.class);
                startActivity(i);
            }
        });

        title = findViewById(R.id.title);
        title.setText("RYA");
        // Only a session with a stored login token reports the device token.
        if(!token.equals("")){
            saveToken();
        }
    }

    /**
     * Reads the device push token from the separate "deviceToken" preferences and posts it with
     * DeviceType 1, authorised by the user's bearer token. A failure is only logged; the next
     * start of the dashboard posts the token again.
     */
    public void saveToken(){
        SharedPreferences tokenSP = getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
        String tok = tokenSP.getString("token", "");
        Log.e("Tok", (tok.equals("") ? "empty" : "set") + " hi");
        JSONObject params = new JSONObject();
        try {
            // If no device token is stored, the empty default string is sent as Token.
            params.put("Token", tok);
            params.put("DeviceType",1);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // Rereads the login token from "userDetails" for the Authorization header instead of using
        // the field.
        String t = sharedPreferences.getString("token", "");

        AndroidNetworking.post(ApiUtil.BASE_UPDATE_DEVICE)
                .setPriority(Priority.HIGH)
                .addJSONObjectBody(params)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + t)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Log.e("Token saver", jsonObject.toString());
                        }
                        catch(Exception e){
                            Log.e("Except", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", anError.getMessage());
                    }
                });
    }

    /**
     * Fetches the user profile with the bearer token. On response code 10 it caches the image URL
     * and name in preferences, sets the drawer name and loads a circular avatar. onError shows a
     * notice and dismisses the progress dialog; the next resume fetches again.
     */
    public void fetchMember(){
        final String token = sharedPreferences.getString("token", "");
        Log.e("token", token.equals("") ? "empty" : "set");
        AndroidNetworking.get(ApiUtil.BASE_USER_PROFILE)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Log.e("Response HERE", jsonObject.toString());
                            // The code arrives as a string. A non-numeric value throws here and
                            // lands in the catch block, which shows the "try again" notification.
                            int responseCode = Integer.parseInt(jsonObject.getString("code"));
                            if(responseCode == 10){
                                JSONObject userDetails = jsonObject.getJSONObject("data");
                                memberName = userDetails.getString("Name");
                                memberImageUrl = userDetails.getString("ImageUrl");
                                // getString throws when a key is absent, so a response missing
                                // Name, ImageUrl or CoverUrl also ends in the catch block before
                                // anything is stored.
                                String memberCoverUrl = userDetails.getString("CoverUrl");
                                // The editor is reused: the first apply writes imageUrl, and the
                                // second apply writes username as well.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("imageUrl", userDetails.getString("ImageUrl"));
                                editor.apply();
                                profileName.setText(memberName);
                                editor.putString("username", memberName);
                                editor.apply();
                                // Only URLs longer than 10 characters are loaded. An empty value,
                                // or a JSON null (which getString returns as the 4-character text
                                // "null"), falls through to the placeholder.
                                if(memberImageUrl.length() > 10) {
                                    Glide.with(NewDashboard2.this)
                                            .load(memberImageUrl)
                                            .asBitmap()
                                            .centerCrop()
                                            .error(R.drawable.none)
                                            .into(new BitmapImageViewTarget(profileImage) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    // Wraps the centre-cropped bitmap in a circular
                                                    // drawable and applies it to both the drawer header
                                                    // image and the dashboard profile image.
                                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    profileImage.setImageDrawable(circularBitmapDrawable);
                                                    civProfileImage.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                                else{
                                    // The placeholder path updates only the drawer header image;
                                    // civProfileImage keeps whatever it showed before.
                                    Glide.with(NewDashboard2.this)
                                            .load(R.drawable.none)
                                            .asBitmap()
                                            .centerCrop()
                                            .into(new BitmapImageViewTarget(profileImage) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    profileImage.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                                // Dismissed only on code 10; any other code leaves the dialog in
                                // its current state.
                                pd.dismiss();
                            }

                        }
                        catch(Exception e){
                            Utility.ShowLongNotification(NewDashboard2.this, "Please try again later.");
                            Log.e("Except", e.getMessage());
                            if(pd!=null)
                                pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error HERE", anError.getMessage());
                        Utility.ShowLongNotification(NewDashboard2.this, "Please try again later.");
                        if(pd!=null)
                            pd.dismiss();
                    }
                });
    }

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * means no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Puts memberId under "id" and the memberImage argument under "name".
     */
    private ContentValues setContentValues(int memberId, String memberImage) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", memberId);
        contentValues.put("name", memberImage);
        return contentValues;
    }


    /**
     * Every branch falls through to closing the drawer and returning true, which marks the tapped
     * item as selected; an unknown id only closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            Intent i = new Intent(this, ProfileActivity.class);
            startActivity(i);
        }
        else if(id == R.id.nav_notification){
            Intent i = new Intent(this, NotificationActivity.class);
            startActivity(i);
        }
        else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirmation");

            String msg = "Are you sure you want to logout?";
            builder.setMessage(msg);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        // Clears every "userDetails" entry, including the token, cached profile,
                        // ad JSON and footer index, but not the "deviceToken" file. It then opens
                        // LoginActivity and finishes, so Back cannot return to the dashboard.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            SharedPreferences sharedPreferences =
                                    getSharedPreferences("userDetails", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.apply();
                            Intent i = new Intent(NewDashboard2.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();

        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        else if(id == R.id.nav_contactUs){
            Intent intent = new Intent(this, AboutUs.class);
            // Passes the contact_us flag as true to AboutUs. onResume hides this item in every
            // case.
            intent.putExtra("contact_us", true);
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * While the drawer is open, Back closes it instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rotates the footer ad one step per resume. With 3 URLs and no stored index, the default -1
     * plus 1 gives 0 and shows the first ad. A stored 2 gives 3, which is at least the size, so
     * the first ad is shown again and 0 is stored. If the list shrank from 6 URLs to 2 with 5
     * stored, 6 also resets to 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This local adData hides the field of the same name and holds the raw JSON array text; an
        // empty string skips the footer entirely.
        String adData = sharedPreferences.getString("adData", "");
        if (!adData.equals("")) {
            try {
                JSONArray adDataArray = new JSONArray(adData);
                // Cleared before parsing so repeated resumes don't append duplicate URLs.
                adDataList.clear();
                for (int i = 0; i < adDataArray.length(); i++) {
                    JSONObject adObject = adDataArray.getJSONObject(i);
                    // Only AdType "2" entries become footer candidates, the same filter getAds
                    // uses.
                    if (adObject.getString("AdType").equals("2")) {
                        adDataList.add(adObject.getString("ImageUrl"));
                    }
                }
                if (adDataList.size() > 0) {
                    rlFooterAd.setVisibility(View.VISIBLE);
                    // rotate through the footer ads, one step per resume
                    int i = sharedPreferences.getInt("footer_index", -1 )+1;
                    if (i < adDataList.size()){
                        Glide.with(this).load(adDataList.get(i)).into(ivFooterImage);
                        sharedPreferences.edit().putInt("footer_index", i).apply();
                    }

                    // Cannot overlap with the branch above, because it tests the complementary
                    // condition on the same i.
                    if (i >= adDataList.size()){
                        Glide.with(this).load(adDataList.get(0)).into(ivFooterImage);
                        sharedPreferences.edit().putInt("footer_index", 0).apply();
                    }

                } else {
                    rlFooterAd.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            rlFooterAd.setVisibility(View.GONE);
        }

        // The contact item is always hidden. With no cached token, login is the only one of these
        // items left visible; with a token, login is hidden and home is checked.
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_contactUs).setVisible(false);
        if (token.equals("")) {
            navigationView.setCheckedItem(R.id.nav_login);
            nav_Menu.findItem(R.id.nav_login).setVisible(true);
            nav_Menu.findItem(R.id.nav_home).setVisible(false);
            nav_Menu.findItem(R.id.nav_profile).setVisible(false);
            nav_Menu.findItem(R.id.nav_notification).setVisible(false);
            nav_Menu.findItem(R.id.nav_logout).setVisible(false);
        } else {
            nav_Menu.findItem(R.id.nav_login).setVisible(false);
            navigationView.setCheckedItem(R.id.nav_home);
        }
        // Runs on every resume, including logged-out sessions, where the Authorization header
        // carries an empty bearer token.
        fetchMember();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips the dismiss when dialog was never assigned or is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears adData, requests the ads without an Authorization header, and collects the AdType "2"
     * entries. On code 10 it starts a new GetModules on the default serial executor, whether or
     * not any ads were found. Network errors show a connection notice.
     */
    public void getAds(){
        Log.e("here", ApiUtil.BASE_GET_ADS);
        adData.clear();
        AndroidNetworking.get(ApiUtil.BASE_GET_ADS)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Log.e("Response", jsonObject.toString(2));
                            int responseCode = Integer.parseInt(jsonObject.getString("code"));
                            if(responseCode == 10){
                                JSONArray adDataArray = jsonObject.getJSONArray("data");
                                if (adDataArray.length() > 0) {
                                    for (int i = 0; i < adDataArray.length(); i++) {
                                        JSONObject addText = adDataArray.getJSONObject(i);
                                        if(addText.getString("AdType").equals("2")){
                                            // The constructor arguments are, in order, AdId,
                                            // AdName, AdContact, AdLink and ImageUrl, each read as
                                            // a string, so any missing key aborts the loop in the
                                            // catch block.
                                            adData.add(new AdData(addText.getString("AdId"),addText.getString("AdName"),
                                                    addText.getString("AdContact"),addText.getString("AdLink"),addText.getString("ImageUrl")));
                                        }

                                    }

                                }

                                new GetModules().execute();
                            }

                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Utility.ShowLongNotification(NewDashboard2.this, "Please check your internet connection");
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar notification action opens the same screen as the bell icon and the drawer
        // item.
        if (id == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground builds JSON and bearer headers from the stored token and calls NetworkCalls
     * off the main thread. onPostExecute, on the main thread, rebuilds items from the returned
     * modules.
     */
    private class GetModules extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            Map<String,String> headers =new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            headers.put("Content-Type","application/json; charset=utf-8");
            headers.put("Authorization","Bearer "+token);

            return new NetworkCalls().networkCall(0,
                    ApiUtil.BASE_GET_MODULES,null,
                    headers,null,NewDashboard2.this,null,false);

        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                // A null result throws here and is handled by the catch block, which dismisses the
                // progress dialog and shows the retry dialog.
                Log.e("Response", result.toString(2));
                if(pd!=null)
                    pd.dismiss();
                int responseCode = Integer.parseInt(result.getString("code"));
                if (responseCode == 10) {
                    JSONArray array;
                        // Both lists are cleared only after code 10, so a failed response leaves
                        // the previous tiles on screen.
                        moduleData.clear();
                        items.clear();
                        array = result.getJSONArray("data");
                    for(int i = 0;i<array.length();i++) {
                                JSONObject object = array.getJSONObject(i);
                                Gson gson = new Gson();
                                // Gson maps each module object's fields onto ModuleData.
                                ModuleData moduleData1 = gson.fromJson(object.toString(), ModuleData.class);
                                moduleData.add(moduleData1);
                    }

                    // Builds the grid in two passes. The first adds active module "45" entries so
                    // they lead; the second adds every other active module except the excluded
                    // ids, which include "45" so it is not added twice. For active ids 3, 45, 7
                    // and 12, items becomes 45, 3, 12.
                    if(moduleData.size()>0){
                        // active module 45 entries go first
                        for(int filter = 0; filter < moduleData.size(); filter++){
                            if(moduleData.get(filter).getIsActive().equals("1")&& moduleData.get(filter).getModuleId().equals("45")){
                                // Uses Image2 when present and falls back to Image for the tile
                                // picture.
                                items.add(new DashboardList(Integer.parseInt(moduleData.get(filter).getModuleId()),
                                        moduleData.get(filter).getModuleName(), moduleData.get(filter)
                                        .getImage2() != null ?
                                        moduleData.get(filter).getImage2()
                                        : moduleData.get(filter).getImage()));
                            }
                        }
                        for(int j = 0; j<moduleData.size();j++){
                            if(moduleData.get(j).getIsActive().equals("1")){
                                    if (!moduleData.get(j).getModuleId().equals("4") &&
                                            !moduleData.get(j).getModuleId().equals("7") &&
                                            !moduleData.get(j).getModuleId().equals("8")&&
                                            !moduleData.get(j).getModuleId().equals("20") &&
                                            !moduleData.get(j).getModuleId().equals("21")&&
                                            !moduleData.get(j).getModuleId().equals("18")&&
                                            !moduleData.get(j).getModuleId().equals("41")&&
                                            !moduleData.get(j).getModuleId().equals("45")){
                                        items.add(new DashboardList(Integer.parseInt(moduleData.get(j).getModuleId()),
                                                moduleData.get(j).getModuleName(), moduleData.get(j)
                                                .getImage2() != null ?
                                                moduleData.get(j).getImage2()
                                                : moduleData.get(j).getImage()));
                                    }
                                // Set once for each active module, and each assignment replaces
                                // the previous identical listener, so the profile section becomes
                                // clickable only after at least one active module arrives.
                                rlProfileSection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent profileIntent = new Intent(NewDashboard2.this, ProfileActivity.class);
                                        startActivity(profileIntent);
                                    }
                                });
                            }
                        }
                        items.forEach(i -> Log.d("NewDashboard2", i.getId() + " " + i.getText()));
                        // Redraws the grid after items has been fully rebuilt; the span lookup
                        // then sizes each tile by its view type.
                        adapter.notifyDataSetChanged();

                    }
                }
            } catch (Exception e) {
            // Any parse or network failure ends here with the dialog dismissed and a retry prompt
            // shown.
            Log.e("Except", e.getMessage());
            pd.dismiss();
            Utility.dialog("Please try again later!", NewDashboard2.this, null);
            }
        }
    }

    /**
     * Called on the main thread for each posted UpdateProfile event, so the header picks up
     * profile changes made on other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProfile(UpdateProfile event){
        fetchMember();
    }
}
