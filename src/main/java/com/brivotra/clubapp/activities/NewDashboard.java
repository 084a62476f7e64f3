/*
 * Runs the main screen shown after login: a navigation drawer built from the server's module list,
 * summary tiles (wallet balance, upcoming events, birthday and anniversary count, attendance) and
 * a drawer header with the member's name and picture. onCreate binds the views and starts
 * GetModules and FetchDatas, which both call the API in the background and fill the UI from
 * onPostExecute. It also wires the tile taps and posts the device token when a login token is
 * stored. onResume refreshes the summary and the profile through fetchMember. Every request sends
 * the bearer token kept under "token" in the "userDetails" preferences, and drawer taps go through
 * onNavigationItemSelected, which handles item ids 107 and 104 itself.
 */
package com.brivotra.clubapp.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.adapters.DashboardAdapter;
import com.brivotra.clubapp.adapters.DashboardList;
import com.brivotra.clubapp.contracts.DashBoard;
import com.brivotra.clubapp.contracts.MemberContract;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.models.FamilyList;
import com.brivotra.clubapp.models.ModuleData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.DashboardIntent;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the drawer's item listener in onCreate, so taps on the menu items built by
 * GetModules arrive in onNavigationItemSelected with the server module id as the item id.
 */
public class NewDashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;

    /**
     * Filled from the "data" array of the modules response; it is cleared before each refill, so a
     * repeated response replaces the list instead of adding to it.
     */
    ArrayList<ModuleData> moduleData;
    /**
     * Set only by setDashboardItems from the rows of the local dashboard table.
     */
    DashboardAdapter adapter;
    List<FamilyList> members;
    DashBoard mdb;
    MemberContract.Members m;
    TextView title;
    CircleImageView profileImage;
    TextView profileName;
    /**
     * The "userDetails" store, opened in onCreate before either background task starts, because
     * both tasks read "token" from it in doInBackground. fetchMember writes "username" and
     * "imageUrl" back, and logout clears it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and used only to decide whether saveToken runs; every request reads
     * the store again, so later changes to the token are picked up.
     */
    String token;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_attendance)
    RelativeLayout rlAttendace;
    @BindView(R.id.rl_wallet)
    RelativeLayout rlWallet;
    @BindView(R.id.rl_games)
    RelativeLayout rlGames;
    @BindView(R.id.rl_ebank)
    RelativeLayout rlEbank;
    @BindView(R.id.iv_notifications)
    ImageView ivNotifications;
    @BindView(R.id.card_polling)
    CardView cardPolling;

    /**
     * Shared by GetModules, FetchDatas and fetchMember, and whichever callback finishes dismisses
     * it.
     */
    ProgressDialog pd;
    /**
     * Only dismissed in onPause when it is showing; the logout confirmation in
     * onNavigationItemSelected is a separate framework dialog that this field does not hold.
     */
    AlertDialog dialog;
    @BindView(R.id.tv_attended)
    TextView tvAttendanceDate;
    @BindView(R.id.tv_events_total)
    TextView tvTotalEvents;
    @BindView(R.id.tv_bdays_total)
    TextView tvBdayTotal;
    @BindView(R.id.tv_date)
    TextView tvWalletDate;
    @BindView(R.id.tv_poll_total)
    TextView tvTotalPolls;
    @BindView(R.id.tv_show_events)
    TextView tvShowEvents;
    @BindView(R.id.tv_wish_them)
    TextView tvWishThem;
    @BindView(R.id.tv_contest_them)
    TextView tvContestThem;
    @BindView(R.id.tv_percentage)
    TextView tvPercentage;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    int[] sampleImages = {R.drawable.a1, R.drawable.a2, R.drawable.a3};
    ArrayList<AdData> adData = new ArrayList<>();

    /**
     * Day/month/four-digit-year pattern for the "as on" labels; it is used only on the main thread
     * in onCreate, so the non-thread-safe SimpleDateFormat is never shared across threads.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard2);
        // Must follow setContentView: ButterKnife looks the @BindView ids up in the inflated
        // layout, and before this every bound field is still null.
        ButterKnife.bind(this);

        pd = new ProgressDialog(this);
        // Not cancelable, so back does not close it; only the network callbacks dismiss it.
        pd.setCancelable(false);
        pd.setMessage("Please wait...");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        sharedPreferences = getSharedPreferences("userDetails", MODE_PRIVATE);
        // Empty when nobody is logged in, and that empty value is what skips saveToken at the end
        // of onCreate.
        token = sharedPreferences.getString("token", "");

        tvName.setText(sharedPreferences.getString("username", ""));
        tvVersion.setText("v5.6.0 (180)");
        tvVersion.setVisibility(View.GONE);

        moduleData = new ArrayList<>();

        // GetModules runs on the thread pool, while FetchDatas uses execute(), the serial
        // executor. The module list therefore does not wait behind the summary request, and the
        // second FetchDatas started by onResume queues behind this one.
        new GetModules().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Calendar cal = Calendar.getInstance();
        new FetchDatas().execute();
        // Placeholder text until FetchDatas succeeds: it then replaces the attendance label with
        // attended/total counts, while the wallet label keeps this date.
        tvAttendanceDate.setText("as on " + sdf.format(cal.getTime()));
        tvWalletDate.setText("as on " + sdf.format(cal.getTime()));

        // Games and E-Bank tiles are hidden; their click listeners below stay attached but cannot
        // fire while the views are GONE.
        rlGames.setVisibility(View.GONE);
        rlEbank.setVisibility(View.GONE);

        rlEbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashboard.this, AboutUs.class);
                intent.putExtra("title", "E-Bank");
                startActivity(intent);
            }
        });

        rlGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashboard.this, GamesActivity.class);
                intent.putExtra("title", "Games");
                startActivity(intent);
            }
        });

        tvShowEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDashboard.this, EventsActivity.class);
                // The module id is passed as the string "2".
                intent.putExtra("moduleId", "2");
                // Menu item ids are server module ids, so 13 only exists once GetModules has added
                // it. Before then, or if the module is inactive, the screen opens without a title.
                MenuItem item = navigationView.getMenu().findItem(13);
                intent.putExtra("title", item != null ? item.getTitle() : null);
                startActivity(intent);
            }
        });
        tvWishThem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDashboard.this, NewBirthdayActivity.class);
                // Same rule as above for item 17.
                MenuItem item = navigationView.getMenu().findItem(17);
                intent.putExtra("title", item != null ? item.getTitle() : null);
                startActivity(intent);
            }
        });

        tvContestThem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDashboard.this, PollingActivity.class);
                // Same rule as above for item 11.
                MenuItem item = navigationView.getMenu().findItem(11);
                intent.putExtra("title", item != null ? item.getTitle() : null);
                startActivity(intent);
            }
        });

        rlAttendace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashboard.this, AttendanceActivity.class);
                startActivity(intent);
            }
        });

        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashboard.this, WalletActivity.class);
                startActivity(intent);
            }
        });

        ivNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDashboard.this, NotificationActivity.class);
                startActivity(intent);
            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Draws the drawer icon in the toolbar to match the drawer's current closed state.
        toggle.syncState();

        // Assigned after the tasks are started, but still in time: onPostExecute runs on the main
        // thread, which is busy with onCreate until it returns, so GetModules always finds
        // navigationView set.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        members = new ArrayList<>();

        mdb = new DashBoard(NewDashboard.this);

        // The header is inflated at runtime, and fetchMember later fills these two views with the
        // member's picture and name.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        profileImage = headerView.findViewById(R.id.imageViewProfile);
        profileName = headerView.findViewById(R.id.nameProfile);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDashboard.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        title = findViewById(R.id.title);
        title.setText("Club");
        // The device token is registered only when a login token exists, because the update call
        // needs it for its Authorization header.
        if (!token.equals("")) {
            saveToken();
        }
    }

    /**
     * Sends the push device token, stored separately in the "deviceToken" preferences, to the
     * device update endpoint with DeviceType 1, authorized by the login token. An empty device
     * token is still posted as "". The result is only logged, so a failure changes nothing on
     * screen.
     */
    public void saveToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("deviceToken", Context.MODE_PRIVATE);
        String deviceToken = sharedPreferences.getString("token", "");
        Log.e("Tok", deviceToken + " hi");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", deviceToken);
            jsonObject.put("DeviceType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences2 = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        // Read again from the store instead of the token field; the value is the same one onCreate
        // checked.
        String token = sharedPreferences2.getString("token", "");
        String BASE_UPDATE_DEVICE_URL = ApiUtil.BASE_UPDATE_DEVICE;
        AndroidNetworking.post(BASE_UPDATE_DEVICE_URL)
                .setPriority(Priority.HIGH)
                .addJSONObjectBody(jsonObject)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Token saver", response.toString());
                        } catch (Exception e) {
                            Log.e("Except", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only logged: the next start of this screen posts the token again.
                        Log.e("Error", anError.getMessage());
                    }
                });
    }

    /**
     * Fetches the member profile. When "code" parses to 10, it stores the name and image URL in
     * the preferences, shows the name in both the drawer header and the dashboard, and loads the
     * picture as a circle. Any other code leaves the UI unchanged and pd untouched.
     */
    public void fetchMember() {
        String token = sharedPreferences.getString("token", "");
        AndroidNetworking.get(ApiUtil.BASE_USER_PROFILE)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response HERE", response.toString());
                            // "code" arrives as a string. A non-numeric code or a missing "data",
                            // "Name", "ImageUrl" or "CoverUrl" throws, and the catch below shows
                            // "Please try again later." and dismisses pd.
                            if (Integer.parseInt(response.getString("code")) == 10) {
                                JSONObject obj = response.getJSONObject("data");
                                String name = obj.getString("Name");
                                String ImageUrl = obj.getString("ImageUrl");
                                String CoverUrl = obj.getString("CoverUrl");
                                // One editor is used for both writes; the second apply commits
                                // "username" together with the "imageUrl" already put, and apply
                                // writes to disk asynchronously.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("imageUrl", obj.getString("ImageUrl"));
                                editor.apply();
                                profileName.setText(name);
                                tvName.setText(name);
                                editor.putString("username", name);
                                editor.apply();
                                // URLs of ten characters or fewer, including an empty string, are
                                // treated as no picture and get the placeholder drawable instead;
                                // a normal http URL is always longer and goes to Glide.
                                if (ImageUrl.length() > 10) {
                                    Glide.with(NewDashboard.this)
                                            .load(ImageUrl)
                                            .asBitmap().centerCrop()
                                            .error(R.drawable.none)
                                            .into(new BitmapImageViewTarget(profileImage) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    // Wraps the loaded bitmap in a drawable with
                                                    // circular clipping so the header shows a round
                                                    // picture.
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    profileImage.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                } else {
                                    Glide.with(NewDashboard.this)
                                            .load(R.drawable.none)
                                            .asBitmap().centerCrop()
                                            .into(new BitmapImageViewTarget(profileImage) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    profileImage.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }
                                // Reached only on the success path; other response codes leave pd
                                // in whatever state it was.
                                pd.dismiss();
                                if (CoverUrl != null && CoverUrl.length() > 0) {

                                }
                            }
                        } catch (Exception e) {
                            Utility.ShowLongNotification(NewDashboard.this, "Please try again later.");
                            Log.e("Except", e.getMessage());
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error HERE", anError.getMessage());
                        // No retry here: onResume fetches the profile again.
                        Utility.ShowLongNotification(NewDashboard.this, "Please try again later.");
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * Reads every (id, name) row of the local "dashboard" table into DashboardList entries,
     * keeping cursor order, and builds a new adapter from them. An empty table gives an adapter
     * with no items.
     */
    public void setDashboardItems() {
        ArrayList<DashboardList> dashboardLists = new ArrayList<>();
        // Opens its own DashBoard helper instead of mdb, and closes both the cursor and the
        // database below, once the rows are copied.
        SQLiteDatabase db = new DashBoard(this).getReadableDatabase();
        Cursor cursor = db.query("dashboard", new String[]{"id", "name"}, null, null,
                null, null, null);

        // Both columns are named in the query, so these indexes are found; getColumnIndex would
        // return -1 only for a column the query did not select.
        int ids = cursor.getColumnIndex("id");
        int names = cursor.getColumnIndex("name");
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(ids);
                String name = cursor.getString(names);
                DashboardList dashboardList = new DashboardList(id, name);
                dashboardLists.add(dashboardList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        adapter = new DashboardAdapter(NewDashboard.this, dashboardLists);

    }

    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network (null) gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a row for the dashboard table from an id and a name, using the same two column names
     * that setDashboardItems reads.
     */
    private ContentValues setContentValues(int id, String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        return contentValues;
    }

    /**
     * Item ids are server module ids, plus 107 and 104, which GetModules adds itself.
     * DashboardIntent turns the id and title into an Intent; a null result starts nothing. The
     * checks for 107 and 104 run independently of that result, and the drawer is closed for every
     * item.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Log.d("New Dashboard", "id --> " + id);
        DashboardIntent dashboardIntent = new DashboardIntent(NewDashboard.this, id,
                item.getTitle().toString());
        Intent intent = dashboardIntent.getIntent();
        if (intent != null) {
            startActivity(intent);
        }
        if (id == 107) {
            try {
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/exampleclub/")));
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/examplegroup/")));
            }
        }
        if (id == 104) {
            // Uses the framework AlertDialog builder; the dialog is not stored in the dialog
            // field, so onPause does not dismiss it.
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(NewDashboard.this);
            alertDialogBuilder.setTitle("Confirmation");
            alertDialogBuilder
                    .setMessage("Are you sure you want to logout?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                // Clears the stored user details and returns to login
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    SharedPreferences.Editor sharedPreferences =
                                            getSharedPreferences("userDetails", MODE_PRIVATE).edit();
                                    // Clearing the whole store removes the login token as well, so
                                    // the login screen starts with no saved session. finish()
                                    // takes the dashboard off the back stack so back cannot return
                                    // to it.
                                    sharedPreferences.clear();
                                    sharedPreferences.apply();
                                    Intent in = new Intent(NewDashboard.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
                                }
                            }
                    )
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            }
                    );
            alertDialogBuilder.show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Also runs right after onCreate, so the first launch queues two FetchDatas requests and one
     * profile fetch. Every return to the screen refreshes the summary and the profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        new FetchDatas().execute();
        fetchMember();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed before the activity pauses so the dialog window does not outlive a screen that
        // may be destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Loads the module list in the background and turns it into drawer menu items on the main
     * thread. It is started only from onCreate, so the menu is built once for each activity
     * instance.
     */
    private class GetModules extends AsyncTask<URL, Integer, JSONObject> {

        protected JSONObject doInBackground(URL... urls) {
            JSONObject json_res = null;
            HashMap<String, String> header = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            header.put("Content-Type", "application/json; charset=utf-8");
            header.put("Authorization", "Bearer " + token);
            // Performs the request synchronously on the worker thread. A null result makes the
            // first use in onPostExecute throw, and that is handled by the catch there.
            json_res = new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_MODULES, null, header, null, NewDashboard.this, null, false);
            return json_res;
        }

        protected void onPostExecute(JSONObject json_res) {
            try {
                Log.e("Response", json_res.toString(2));
                if (pd != null) {
                    pd.dismiss();
                }
                if (Integer.parseInt(json_res.getString("code")) == 10) {
                    // Cleared so the list holds only this response's modules.
                    moduleData.clear();
                    JSONArray array = json_res.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Gson gson = new Gson();
                        ModuleData data = gson.fromJson(obj.toString(), ModuleData.class);
                        moduleData.add(data);
                    }
                    ArrayList<MenuItem> items = new ArrayList<>();
                    if (moduleData.size() > 0) {
                        Menu menu = navigationView.getMenu();
                        for (int i = 0; i < moduleData.size(); i++) {
                            // A module gets a drawer item only when isActive is "1" and its id is
                            // not in the excluded set. Ids are compared as strings, so "04" would
                            // not match "4". For example, {moduleId "13", isActive "1"} becomes
                            // item id 13, which the event tile's click handler looks up.
                            if (moduleData.get(i).getIsActive().equals("1") && !moduleData.get(i).getModuleId().equals("4") &&
                                    !moduleData.get(i).getModuleId().equals("7") && !moduleData.get(i).getModuleId().equals("8")
                                    && !moduleData.get(i).getModuleId().equals("21") && !moduleData.get(i).getModuleId().equals("18") && !moduleData.get(i).getModuleId().equals("41")
                            ) {
                                // A module id that does not parse as an int throws, which leaves
                                // the menu partly built and shows the error dialog.
                                menu.add(0, Integer.parseInt(moduleData.get(i).getModuleId()), 0, moduleData.get(i).getModuleName());
                            }
                        }
                        // Facebook, Logout and the version entry are appended only when the
                        // response held at least one module; an empty list gives a drawer with no
                        // Logout item.
                        menu.add(0, 107, 0, "Facebook");
                        menu.add(0, 104, 0, "Logout");
                        // Added without an id, so this entry has item id 0.
                        menu.add("v5.6.0");
                    }
                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                pd.dismiss();
                Utility.dialog("Please try again later!", NewDashboard.this, null);
            }
        }
    }

    /**
     * Loads the welcome summary in the background and fills the dashboard tiles on the main
     * thread. It runs from both onCreate and onResume.
     */
    private class FetchDatas extends AsyncTask<URL, Integer, JSONObject> {

        protected JSONObject doInBackground(URL... urls) {
            JSONObject json_res = null;
            HashMap<String, String> header = new HashMap<>();
            String token = sharedPreferences.getString("token", "");
            header.put("Content-Type", "application/json; charset=utf-8");
            header.put("Authorization", "Bearer " + token);
            json_res = new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_WELCOME, null,
                    header, null, NewDashboard.this, null, false);
            return json_res;
        }

        protected void onPostExecute(JSONObject json_res) {
            try {
                Log.e("Response", json_res.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                // Success is "code" parsed as 10; any other code leaves the tiles showing their
                // previous values.
                if (Integer.parseInt(json_res.getString("code")) == 10) {
                    JSONObject data = json_res.getJSONObject("data");
                    if (data.length() > 0) {
                        // getString returns the text "null" for a JSON null, which is why these
                        // values are compared to "null" and replaced by "0.00" or "0".
                        tvBalance.setText(!data.getString("balance").equals("null") ? data.getString("balance") : "0.00");
                        tvTotalEvents.setText(!data.getString("upcomingEvents").equals("null") ? data.getString("upcomingEvents") : "0");
                        tvPercentage.setText(data.getString("attendancePercentage"));
                        // Replaces the "as on" text from onCreate; attended 3 of totalEvents 5
                        // gives "Attended:3/5 Events".
                        tvAttendanceDate.setText("Attended" + ":" + data.getString("attended") + "/" + data.getString("totalEvents") + " Events");
                        // Shows the sum of two counts, so birthday "2" and anniversary "1" display
                        // "3". A "null" or non-numeric value throws, and the catch shows the error
                        // dialog after the earlier tiles were already updated and before the
                        // polling card is hidden.
                        tvBdayTotal.setText("" + (Integer.parseInt(data.getString("birthday")) + Integer.parseInt(data.getString("anniversary"))));

                        /*Polling is not shown on this dashboard*/
                        cardPolling.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                Log.e("Except", e.getMessage());
                // pd needs no null check here because onCreate creates it before starting any
                // task.
                pd.dismiss();
                Utility.dialog("Please try again later!", NewDashboard.this, null);
            }
        }
    }

}
