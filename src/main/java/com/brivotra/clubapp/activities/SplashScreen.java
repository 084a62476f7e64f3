/*
 * Runs the app's launch screen. After a short delay it fetches the ad list in the background,
 * stores it in shared preferences and shows up to four ad images at a time in a grid. A "next"
 * control pages once to a second set of four and then leaves the screen. Leaving goes to login
 * when no token is stored; otherwise club settings are fetched and saved before the dashboard
 * opens. The adDatas list, filled by GetAds, is the shared state read by the grid, redirect, the
 * pager adapter and the pausable countdown that drives slideshow paging, while DownloadFileFromURL
 * copies image ads into private storage.
 */
package com.brivotra.clubapp.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.util.ApiUtil;
import com.brivotra.clubapp.util.NetworkCalls;
import com.brivotra.clubapp.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are touched from UI-thread callbacks (onPostExecute, click and touch listeners, timer
 * messages), apart from preference writes inside DownloadFileFromURL.doInBackground.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Milliseconds each pager page stays up before the countdown in onTimerStart moves on. With
     * its 1000 ms tick interval, onTick fires about three times per page before onFinish.
     */
    int SEC_PER_IMAGE = 3000;
    ViewPager pager;
    ArrayList<AdData> adDatas;
    SlidingImage_Adapter adapter;
    CountDownTimer cdt;
    ImageView play_pause;
    ImageView splash;
    Timer timer;
    String[] url;
    int page = 0;
    SharedPreferences sharedPreferences;
    Thread timerThread;
    private int delay = 3000;
    /**
     * True while the user has paused the countdown by touching the pager; each touch flips it.
     */
    Boolean paused = false;
    /**
     * Set to false in GetAds once any ad with AdType "1" is parsed; here it is only logged.
     */
    Boolean loaded = true;
    Boolean permission = true;
    Boolean permissionFirst = false;
    /**
     * Grid page shown: 0 maps the four tiles to ads 0–3, any other value maps them to ads 4–7. The
     * tvNext click handler increments it.
     */
    int pageNo = 0;

    @BindView(R.id.rl_grid_view)
    RelativeLayout rlGridView;

    @BindView(R.id.rl_view_pager)
    RelativeLayout rlViewPager;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);

        // AndroidNetworking is set up once with the OkHttp client from Utility, and Jackson
        // becomes the global response parser for all later requests.
        AndroidNetworking.initialize(getApplicationContext(), Utility.okhttp());
        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        // Runs on every launch; creating a channel whose id already exists does not add a second
        // channel.
        createNotificationChannel();

        pager = findViewById(R.id.viewpager);
        adDatas = new ArrayList<>();
        play_pause = findViewById(R.id.play_pause);
        splash = findViewById(R.id.splash);

        // The "userDetails" store holds the token read by next() and receives the ad data and club
        // settings written below.
        sharedPreferences = getSharedPreferences("userDetails", Context.MODE_PRIVATE);
        adDatas = new ArrayList<>();

        // The worker sleeps 2500 ms so the splash image stays visible, then posts getAds to the UI
        // thread. Because the post sits in finally, getAds still runs if the sleep is interrupted.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAds();
                        }
                    });
                }
            }
        };

        thread.start();
    }

    /**
     * Clears the list first so a repeated call does not append a second copy of the ads. The task
     * runs on the thread-pool executor, so it is not queued behind AsyncTasks started with plain
     * execute().
     */
    public void getAds() {
        Log.e("Here", "here" + ApiUtil.BASE_GET_ADS);
        adDatas.clear();
        new GetAds().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Bounds check against the current list: with 5 ads, indices 0–4 return true and 5 returns
     * false. With an empty list every non-negative index returns false.
     */
    public boolean ifIndexExists(int index) {
        if (adDatas.size() - 1 >= index) {
            Log.e("here", index + "-->true");
            return true;
        }
        Log.e("here", index + "-->false");
        return false;
    }

    /**
     * Builds a dialog titled with the ad name. It adds a Website, View Ad or Call button only for
     * fields that are non-null and not the literal text "null".
     */
    public void redirect(int index) {
        AlertDialog.Builder alert = new AlertDialog.Builder(SplashScreen.this);
        final String AdLink = adDatas.get(index).getAdLink();
        final String AdContact = adDatas.get(index).getAdContact();
        final String AdImage = adDatas.get(index).getImageUrl();

        alert.setMessage(adDatas.get(index).getAdName());
        // A field holding the text "null" is treated the same as a missing one.
        if (AdLink != null && !AdLink.equals("null")) {
            alert.setPositiveButton("Website", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdLink));
                    startActivity(callIntent);
                }
            });
        }

        if (AdImage != null && !AdImage.equals("null")) {
            alert.setNeutralButton("View Ad", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent callIntent = new Intent(SplashScreen.this, ZoomImageActivity.class);
                    callIntent.putExtra("image", AdImage);
                    startActivity(callIntent);
                }
            });
        }

        if (AdContact != null && !AdContact.equals("null")) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            alert.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + AdContact));
                    startActivity(callIntent);
                }
            });
        }

        AlertDialog alertDialog = alert.create();
        // Repeats the three button conditions, so an ad with no link, image or contact shows no
        // dialog at all.
        if ((AdLink != null && !AdLink.equals("null")) ||
                (AdContact != null && !AdContact.equals("null")) ||
                (AdImage != null && !AdImage.equals("null"))) {
            alertDialog.show();
        }
    }

    @Override
    protected void onPause() {
        // Stops the slideshow countdown while the activity is hidden. cdt stays null until
        // onTimerStart runs, hence the check.
        super.onPause();
        if (cdt != null) {
            cdt.pause();
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the countdown deadline from the time left when it was paused. With no earlier
        // pause, the remaining time is 0 and the next timer message calls onFinish.
        super.onResume();
        if (cdt != null) {
            cdt.resume();
        }
    }

    /**
     * A missing token reads as "" and sends the user to login. finish() keeps the splash screen
     * out of the back stack.
     */
    public void next() {
        String token = sharedPreferences.getString("token", "");
        if (!token.equals("")) {
            getAdditionalData(token);
        } else {
            startActivity(new Intent(SplashScreen.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Sends a GET with the bearer token. Each optional key in the response overrides a default
     * (clubYear "04/01", the rest empty), all values are written in one apply, and then the
     * dashboard opens.
     */
    public void getAdditionalData(final String token) {
        AndroidNetworking.get(ApiUtil.BASE_ADDITIONAL_DETAILS)
                .setPriority(Priority.HIGH)
                .addHeaders("Content-Type", "application/json; charset=utf-8")
                .addHeaders("Authorization", "Bearer " + token)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("Response", response.toString());

                            // An empty response object skips every write but still reaches
                            // navigateToDashboard.
                            if (response.length() > 0) {
                                String clubYear = "04/01";
                                String complaintNumber = "";
                                String bday = "";
                                String anni = "";
                                String facebookUrl;
                                String memberListType = "";
                                String memberListGroupBy = "";
                                String memberListGroupTitle = "";


                                if (response.has("clubYear")) {
                                    clubYear = response.getString("clubYear");
                                }

                                if (response.has("whatsAppComplaint")) {
                                    complaintNumber = response.getString("whatsAppComplaint");
                                }

                                // When "whatsApp" is present it must contain both "bday" and
                                // "anni". A missing one throws JSONException, so nothing is saved,
                                // a notification is shown and the screen does not move on.
                                if (response.has("whatsApp")) {
                                    bday = response.getJSONObject("whatsApp").getString("bday");
                                }

                                if (response.has("whatsApp")) {
                                    anni = response.getJSONObject("whatsApp").getString("anni");
                                }

                                if (response.has("memberListType")) {
                                    memberListType = response.getString("memberListType");
                                }

                                if (response.has("memberListGroupBy")) {
                                    memberListGroupBy = response.getString("memberListGroupBy");
                                }

                                if (response.has("memberListGroupTitle")) {
                                    memberListGroupTitle = response.getString("memberListGroupTitle");
                                }

                                if (response.has("facebookUrl")) {
                                    facebookUrl = response.getString("facebookUrl");
                                } else {
                                    facebookUrl = "";
                                }

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("clubYear", clubYear);
                                editor.putString("complaintNumber", complaintNumber);
                                editor.putString("bday", bday);
                                editor.putString("anni", anni);
                                editor.putString("fb_url", facebookUrl);
                                editor.putString("memberListType", memberListType);
                                editor.putString("memberListGroupBy", memberListGroupBy);
                                editor.putString("memberListGroupTitle", memberListGroupTitle);
                                // apply() updates the in-memory preferences at once, so the
                                // dashboard started next reads the new values even before the disk
                                // write finishes.
                                editor.apply();
                            }
                            navigateToDashboard();
                        } catch (Exception e) {
                            Utility.ShowLongNotification(SplashScreen.this, "Please try again later.");
                            Log.e("Except", e.getMessage() + ", " + e.getStackTrace()[0].getLineNumber());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request shows a message and leaves the activity on the splash
                        // screen with no automatic retry.
                        Log.e("Except", ", " + anError.getStackTrace()[0].getLineNumber());
                        Utility.ShowLongNotification(SplashScreen.this, "Check your internet connection.");
                    }
                });
    }

    /**
     * finish() removes the splash screen, so Back from the dashboard does not return here.
     */
    public void navigateToDashboard(){
        startActivity(new Intent(SplashScreen.this, NewDashboard2.class));
        finish();
    }

    /**
     * Starts a countdown of SEC_PER_IMAGE per page. When it ends, the timer moves the pager
     * forward and restarts itself until the last page. For example, with 3 ads pages 0→1→2 each
     * show about 3 s, and the third finish calls next().
     */
    public void onTimerStart(){
        cdt = new CountDownTimer(SEC_PER_IMAGE, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("Milli-->", millisUntilFinished+"");
            }

            public void onFinish() {
                if (pager.getCurrentItem() < adDatas.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    // The same timer instance is reused; start() recomputes the deadline from the
                    // current time.
                    cdt.start();
                } else {
                    cdt.cancel();
                    next();
                }
            }
        }.start();
    }

    /**
     * Renders one pager_item view per ad. getCount uses the list passed to the constructor, but
     * each page reads the activity's adDatas, so both must be the same list or a position can fall
     * outside it.
     */
    public class SlidingImage_Adapter extends PagerAdapter {

        private ArrayList<AdData> IMAGES;
        private LayoutInflater inflater;
        private Context context;


        public SlidingImage_Adapter(Context context, ArrayList<AdData> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup view, int position) {
            final int currentItem = position;
            View imageLayout = inflater.inflate(R.layout.pager_item, view, false);
            ImageView imageView = imageLayout.findViewById(R.id.image);
            final ImageButton call = imageLayout.findViewById(R.id.call);
            final ImageButton web = imageLayout.findViewById(R.id.web);
            Glide.with(context).load(adDatas.get(currentItem).getImageUrl()).into(imageView);

            if (adDatas.get(currentItem).getAdContact() == null) {
                call.setVisibility(View.GONE);
            } else if (!adDatas.get(currentItem).getAdContact().equals("")) {
                call.setVisibility(View.VISIBLE);
            }

            if (adDatas.get(currentItem).getAdLink() == null) {
                web.setVisibility(View.GONE);
            } else if (!adDatas.get(currentItem).getAdLink().equals("")) {
                web.setVisibility(View.VISIBLE);
            }

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The dialer receives a fixed "+91 " prefix followed by the stored contact.
                    intent.setData(Uri.parse("tel:+91 " + adDatas.get(currentItem).getAdContact()));
                    context.startActivity(intent);
                }
            });

            web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(adDatas.get(currentItem).getAdLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            // The inflated view is also the key object, which isViewFromObject compares by
            // equality.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Notification channels exist only from API 26; below that nothing is created. Notifications
     * posted to this channel must use the id "rya".
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "rya";
            String description = "Club App";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("rya", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Fetches the ad list off the UI thread through NetworkCalls and handles the result in
     * onPostExecute on the UI thread.
     */
    private class GetAds extends AsyncTask<URL, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(URL... urls) {
            HashMap<String, String> headers2 = new HashMap<>();
            headers2.put("Content-Type", "application/json; charset=utf-8");

            return new NetworkCalls().networkCall(0, ApiUtil.BASE_GET_ADS, null,
                    headers2, null,
                    SplashScreen.this, null, false);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            try {
                Log.e("Response", jsonObject.toString(2));
                // The code comes back as a string and is parsed to int. A non-numeric value, like
                // a null response at the line above, lands in the catch block and shows the retry
                // dialog.
                int code = Integer.parseInt(jsonObject.getString("code"));

                // The splash image is hidden as soon as a response parses, before the code is
                // checked.
                splash.setVisibility(View.GONE);

                // Only code 10 is acted on; any other code leaves the activity showing with no
                // navigation.
                if (code == 10) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    if(data.length() > 0){
                        // The full array is stored, including ads whose AdType is not "1".
                        sharedPreferences.edit().putString("adData", data.toString()).apply();

                        // The first pass collects ImageUrl of AdType "1" ads for download. The
                        // second stores each of those ads under "image"+(i+1) and parses it into
                        // AdData. Keys use the position in the full array, so data [type 2, type
                        // 1] stores only "image2".
                        List<String> stringList = new ArrayList<>();

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            if (obj.getString("AdType").equals("1")) {
                                stringList.add(obj.getString("ImageUrl"));
                            }
                        }

                        url = new String[stringList.size()];
                        url = stringList.toArray(url);

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            if (obj.getString("AdType").equals("1")) {
                                loaded = false;
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("image" + (i + 1), obj.toString());
                                // commit() writes synchronously on the UI thread, once per image
                                // ad.
                                editor.commit();
                                Gson gson1 = new Gson();
                                adDatas.add(gson1.fromJson(obj.toString(), AdData.class));
                            }
                        }
                        Log.e("loaded -- >", loaded.toString());
                        // Downloads run on the default serial executor, and the grid is shown
                        // without waiting for them.
                        new DownloadFileFromURL().execute(url);
                        Log.e("downloading-->", "true");
                        inflateGridView();

                        // Each touch toggles the countdown between paused and running and swaps
                        // the play/pause icon. Returning false lets the pager still handle the
                        // gesture.
                        pager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (paused) {
                                    paused = false;
                                    if (cdt != null) {
                                        cdt.resume();
                                        Glide.with(SplashScreen.this)
                                                .load(R.drawable.baseline_pause_circle_filled_black_24)
                                                .centerCrop()
                                                .into(play_pause);
                                    }
                                } else {
                                    cdt.pause();
                                    paused = true;
                                    Glide.with(SplashScreen.this)
                                            .load(R.drawable.baseline_play_circle_filled_white_black_24)
                                            .centerCrop()
                                            .into(play_pause);
                                }
                                return false;
                            }
                        });
                    }else {
                        // An empty ad array skips the grid and goes straight to next().
                        next();
                    }
                }
            } catch (Exception e) {
                // Any parsing failure, including a null response, ends here with a dialog and no
                // navigation.
                Log.e("Except hereee", e.getMessage() + e.getStackTrace()[0] + "");
                Utility.dialog("Please try again later!", SplashScreen.this, null);
            }
        }
    }

    /**
     * Pausable countdown driven by MSG messages on mHandler. mStopTimeInFuture is an absolute
     * elapsedRealtime deadline. pause() saves the remaining milliseconds, and resume() rebuilds
     * the deadline from them.
     */
    abstract public class CountDownTimer {

        /**
         * The only message type, so cancel() can remove every pending tick at once.
         */
        private static final int MSG = 1;
        private final long mMillisInFuture;
        private final long mCountdownInterval;
        private long mStopTimeInFuture;
        private long mPauseTime;
        /**
         * A cancelled timer stops rescheduling after its current tick; a paused one drops incoming
         * messages.
         */
        private boolean mCancelled = false;
        private boolean mPaused = false;

        /**
         * @param millisInFuture The number of millis in the future from the call
         *               to {@link #start()} until the countdown is done and
         *               {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDownTimer(long millisInFuture, long countDownInterval) {
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
        }

        /**
         * Cancel the countdown.
         */
        public final void cancel() {
            mHandler.removeMessages(MSG);
            mCancelled = true;
        }

        /**
         * Start the countdown.
         */
        public synchronized final CountDownTimer start() {
            // A non-positive duration calls onFinish at once without using the handler.
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the
            // deadline stays correct.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            Handler mHandler = this.mHandler;
            // The first message is sent immediately, so onTick fires right away with close to the
            // full duration.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mPaused = false;
            mCancelled = false;
            return this;
        }

        /**
         * Pause the countdown.
         */
        public long pause() {
            // Example: started at 10000 with 3000 ms gives a deadline of 13000. Pausing at 11200
            // stores 1800, and queued messages are then ignored because mPaused is true.
            mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
            return mPauseTime;
        }

        /**
         * Resume the countdown.
         */
        public long resume() {
            // Continuing the example, resuming at 20000 sets the deadline to 21800 and sends a
            // message at once to restart the tick chain.
            mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
            mPaused = false;
            Handler mHandler = this.mHandler;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            return mPauseTime;
        }

        /**
         * Callback fired on regular interval.
         * @param millisUntilFinished The amount of time until finished.
         */
        public abstract void onTick(long millisUntilFinished);

        /**
         * Callback fired when the time is up.
         */
        public abstract void onFinish();
        /**
         * Handler() binds to the Looper of the thread that constructs the timer, so the callbacks
         * run on that thread.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                synchronized (CountDownTimer.this) {
                    // A paused timer drops the message without rescheduling, so ticks stop until
                    // resume() sends a new one.
                    if (mPaused) { return; }

                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    // Example with a 1000 ms interval: 400 ms left means no tick, just a 400 ms
                    // wait, and the next message finishes the timer.
                    if (millisLeft <= 0) {
                        // No further message is queued after onFinish, so the timer stops unless
                        // onFinish calls start() again, as onTimerStart's does.
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        // Worked case: if onTick takes 2300 ms with a 1000 ms interval, the delay
                        // is -1300. The loop then raises it to 700, so ticks stay on the interval
                        // grid.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;

                        if (!mCancelled) {
                            sendMessageDelayed(obtainMessage(MSG), delay);
                        }
                    }
                }
            }
        };
    }

    /**
     * Hides the pager container, shows the grid and inflates item_grid_image into it. Ads 0–3 load
     * into the four tiles, and click handlers map tiles to ads through pageNo.
     */
    void inflateGridView() {
        rlGridView.setVisibility(View.VISIBLE);
        rlViewPager.setVisibility(View.GONE);

        View view = LayoutInflater.from(this).inflate(R.layout.item_grid_image, rlGridView, true);

        ImageView ivImage1 = view.findViewById(R.id.iv_image1);
        ImageView ivImage2 = view.findViewById(R.id.iv_image2);
        ImageView ivImage3 = view.findViewById(R.id.iv_image3);
        ImageView ivImage4 = view.findViewById(R.id.iv_image4);
        TextView tvNext = view.findViewById(R.id.tv_next);

        Log.e("Grid size", "" + adDatas.size() + "");

        // Each tile loads only if its ad exists; with fewer than four ads the remaining tiles stay
        // visible but empty.
        if (ifIndexExists(0)) {
            Glide.with(this)
                    .load(adDatas.get(0).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage1);
        }
        if (ifIndexExists(1)) {
            Glide.with(this)
                    .load(adDatas.get(1).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage2);
        }
        if (ifIndexExists(2)) {
            Glide.with(this)
                    .load(adDatas.get(2).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage3);
        }
        if (ifIndexExists(3)) {
            Glide.with(this)
                    .load(adDatas.get(3).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage4);
        }


        // On page 0 a tile opens ad 0–3 by position; on any later page it opens ad 4–7. An index
        // past the list does nothing.
        ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageNo == 0) {
                    if (ifIndexExists(0)) {
                        redirect(0);
                    }
                } else {
                    if (ifIndexExists(4)) {
                        redirect(4);
                    }
                }
            }
        });

        ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageNo == 0) {
                    if (ifIndexExists(1)) {
                        redirect(1);
                    }
                } else {
                    if (ifIndexExists(5)) {
                        redirect(5);
                    }
                }
            }
        });

        ivImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageNo == 0) {
                    if (ifIndexExists(2)) {
                        redirect(2);
                    }
                } else {
                    if (ifIndexExists(6)) {
                        redirect(6);
                    }
                }
            }
        });

        ivImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageNo == 0) {
                    if (ifIndexExists(3)) {
                        redirect(3);
                    }
                } else {
                    if (ifIndexExists(7)) {
                        redirect(7);
                    }
                }
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press sets pageNo to 1. With more than four ads, ads 4–7 are shown and
                // tiles without an ad are hidden. For example, with 6 ads tiles 1–2 show ads 4–5
                // and tiles 3–4 go invisible. A second press, or a first press with at most four
                // ads, calls next().
                pageNo++;
                if (adDatas.size() > 4 && pageNo > 0 && pageNo < 2) {
                    if (ifIndexExists(4)) {
                        Glide.with(SplashScreen.this)
                                .load(adDatas.get(4).getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivImage1);
                    } else {
                        ivImage1.setVisibility(View.INVISIBLE);
                    }
                    if (ifIndexExists(5)) {
                        Glide.with(SplashScreen.this)
                                .load(adDatas.get(5).getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivImage2);
                    } else {
                        ivImage2.setVisibility(View.INVISIBLE);
                    }
                    if (ifIndexExists(6)) {
                        Glide.with(SplashScreen.this)
                                .load(adDatas.get(6).getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivImage3);
                    } else {
                        ivImage3.setVisibility(View.INVISIBLE);
                    }
                    if (ifIndexExists(7)) {
                        Glide.with(SplashScreen.this)
                                .load(adDatas.get(7).getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivImage4);
                    } else {
                        ivImage4.setVisibility(View.INVISIBLE);
                    }
                } else {
                    next();
                }
            }
        });
    }

    /**
     * Downloads each URL in turn into the app's private files as "Ad"+k+"."+extension and saves
     * that path under preference key "Ad"+k. A single try wraps the loop, so one failure skips
     * every later URL.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                for (int k = 0; k < f_url.length; k++) {
                    Log.e("furl _length -->", "" + f_url.length);
                    URL url = new URL(f_url[k]);
                    // This connection only supplies the content length; url.openStream below opens
                    // a separate connection for the bytes.
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a typical 0-100%
                    // progress bar
                    int lenghtOfFile = connection.getContentLength();


                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(),
                            8192);
                    String path = Environment.getExternalStorageDirectory().toString();
                    // MimeTypeMap returns an empty extension for URLs without one, which gives a
                    // name like "Ad0.".
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url.toString());
                    File file = new File(getFilesDir(), "Ad" + k + "." + extension);
                    // openFileOutput writes into getFilesDir under the same name as the path
                    // stored below. MODE_PRIVATE replaces any earlier file with that name.
                    FileOutputStream output = openFileOutput("Ad" + k + "." + extension, MODE_PRIVATE);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Copies in 1024-byte chunks. Progress is a percentage of the reported length:
                    // 125000 of 250000 bytes publishes "50".
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                    Uri fileLocation = Uri.parse(getFilesDir() + "/" + "Ad" + k + "." + extension);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("Ad" + k, fileLocation.toString());
                    editor.commit();
                }
            } catch (Exception e) {
                // The exception message is logged and the task ends; files and keys written before
                // the failure remain.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }
    }

}
