/*
 * Drives the app's launcher, login, one-time-code, dashboard and notification screens against the
 * server that AppDriver starts. It mostly works through clicks, then reads views, dialogs, toasts,
 * started intents and the "userDetails" preferences. Most tests reach the dashboard through
 * AppDriver.signIn. Several edit AppDriver.serverData() in place, before or during a flow, to
 * steer what the server answers. Asynchronous replies are awaited with AppDriver.waitUntil.
 * waitForDialog both waits for a message dialog and dismisses it, so the next check starts with no
 * dialog showing. The private helpers at the end bind dashboard tiles, read pixels, open the ad
 * grid, tap ads and type pin codes.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.follow;
import static com.brivotra.clubapp.activities.AppDriver.otpFor;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.started;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, session and dashboard jobs, from the launcher or the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Runs before every test, so each test begins with a newly started server rather than one
     * whose sessions or data an earlier test changed.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * Puts AndroidNetworking back on the plain Utility.okhttp() client. This removes the recording
     * interceptor that dashboardPostsTheDeviceTokenWithTheSession installs, so it does not stay on
     * for later tests.
     */
    @After
    public void tearDown() {
        AndroidNetworking.initialize(AppDriver.context(), Utility.okhttp());
    }

    @Test
    public void tappingASplashAdOffersWebsiteViewAdAndCallOnlyForTheFieldsSet() throws Exception {
        SplashScreen splash = splashWithAds();
        // Names are collected in list order, so the assertion checks the order of the ads as well
        // as which ones were kept.
        List<String> names = new ArrayList<>();
        splash.adDatas.forEach(ad -> names.add(ad.getAdName()));
        assertEquals("the AdType 1 ads only", List.of("Mehta Textiles", "Shah Jewellers", "Gupta Steels", "Singh Clinic", "Kapoor Motors", "Rao Opticals"), names);
        // The first page fills all four slots.
        for (int id : new int[]{R.id.iv_image1, R.id.iv_image2, R.id.iv_image3, R.id.iv_image4}) {
            assertTrue(splash.findViewById(id).isShown());
        }

        // Tapping a slot opens that ad's dialog. The positive button is Website, the negative one
        // is Call, and the neutral one opens the picture full size.
        AlertDialog ad = tapAd(splash, R.id.iv_image1);
        assertTrue(texts(ad.getWindow().getDecorView()).contains("Mehta Textiles"));
        assertEquals("Website", ad.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = started(splash);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://mehta.example.org", web.getDataString());

        // Pressing an AlertDialog button closes it, so the same ad is tapped again for each
        // remaining button.
        tapAd(splash, R.id.iv_image1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent call = started(splash);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());

        tapAd(splash, R.id.iv_image1).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ZoomImageActivity zoom = follow(splash, ZoomImageActivity.class);
        // Only the tail of the path is checked, because the picture sits under the app's files
        // directory, whose absolute path depends on the environment.
        assertTrue(zoom.getIntent().getStringExtra("image").endsWith("files/ad_1.png"));

        // The second and third slots hold ads lacking a link and a contact respectively. Each
        // dialog hides only the button whose field is absent, and assertNotEquals accepts either
        // INVISIBLE or GONE.
        AlertDialog noLink = tapAd(splash, R.id.iv_image2);
        assertNotEquals("no Website without AdLink", View.VISIBLE, noLink.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, noLink.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        AlertDialog noContact = tapAd(splash, R.id.iv_image3);
        assertNotEquals("no Call without AdContact", View.VISIBLE, noContact.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, noContact.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        // With six ads over four slots, page two holds ads five and six. Slots one and two show
        // there and slot three does not, and a second Next leaves the grid for the login screen.
        splash.findViewById(R.id.tv_next).performClick();
        assertTrue("Next shows ads 5-8", texts(tapAd(splash, R.id.iv_image1).getWindow().getDecorView()).contains("Kapoor Motors"));
        assertTrue(splash.findViewById(R.id.iv_image2).isShown());
        assertFalse(splash.findViewById(R.id.iv_image3).isShown());
        splash.findViewById(R.id.tv_next).performClick();
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void loginErrorsShowTheirMessagesAndAResentCodeSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.input_username);
        // An empty username is caught on the screen itself: the field gets an error and no
        // activity is started.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter Username", String.valueOf(username.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());

        username.setText("9000000000");
        // A number the server does not know gets a dialog instead of the code screen.
        login.findViewById(R.id.login).performClick();
        waitForDialog("This number is not registered with the club.");

        username.setText("9876543210");
        login.findViewById(R.id.login).performClick();
        OtpVerification otp = follow(login, OtpVerification.class);
        assertEquals("An OTP has been sent to your mobile and email.", ShadowToast.getTextOfLatestToast());
        String first = otpFor("9876543210@club");
        // A code sure to be wrong is the issued code plus one, wrapped to four digits. For
        // example, 1234 becomes 1235 and 9999 becomes 0000.
        enterPin(otp, String.format("%04d", (Integer.parseInt(first) + 1) % 10000));
        waitForDialog("Invalid OTP. Please try again.");

        // The latest toast already carries the same text, so the count taken before the click is
        // what shows a new toast arrived.
        int toasts = ShadowToast.shownToastCount();
        otp.findViewById(R.id.resend_otp).performClick();
        waitUntil("the resend toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("An OTP has been sent to your mobile and email.", ShadowToast.getTextOfLatestToast());
        // otpFor is asked again after the resend rather than reusing first. That code reaches the
        // dashboard, which then holds the member's display name under "username".
        enterPin(otp, otpFor("9876543210@club"));
        NewDashboard2 dashboard = follow(otp, NewDashboard2.class);
        assertEquals("Rajesh Mehta", dashboard.getSharedPreferences("userDetails", 0).getString("username", ""));
    }

    @Test
    public void aResendTheServerRefusesStillLetsTheFirstCodeSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText("9876543210");
        login.findViewById(R.id.login).performClick();
        OtpVerification otp = follow(login, OtpVerification.class);
        // The first entry of the server's users list is renamed in place, so the resend's lookup
        // of this number fails and shows the not-registered dialog. It is renamed back before a
        // code is typed.
        JsonObject user = AppDriver.serverData().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("username", "9876543210@away");
        otp.findViewById(R.id.resend_otp).performClick();
        waitForDialog("This number is not registered with the club.");
        user.addProperty("username", "9876543210@club");
        enterPin(otp, otpFor("9876543210@club"));
        NewDashboard2 dashboard = follow(otp, NewDashboard2.class);
        assertEquals("Rajesh Mehta", dashboard.getSharedPreferences("userDetails", 0).getString("username", ""));
    }

    @Test
    public void launcherWithASavedTokenSavesTheClubSettingsAndOpensTheDashboardWithItsFooterAd() {
        // signIn alone does not write clubYear, so the club settings read after the dashboard is
        // built come from the launcher-to-dashboard pass below.
        SharedPreferences prefs = signIn("9876543210").getSharedPreferences("userDetails", 0);
        assertFalse(prefs.contains("clubYear"));
        SplashScreen splash = splashWithAds();
        // With a saved token, the second Next starts the dashboard instead of the login screen.
        // The dashboard is then built from exactly the intent the launcher started.
        splash.findViewById(R.id.tv_next).performClick();
        splash.findViewById(R.id.tv_next).performClick();
        ActivityController<NewDashboard2> controller = Robolectric.buildActivity(NewDashboard2.class, started(splash)).setup();
        assertEquals("04/01", prefs.getString("clubYear", null));
        assertEquals("9800000000", prefs.getString("complaintNumber", null));
        assertEquals("Warm birthday wishes from all of us at the club!", prefs.getString("bday", null));
        assertEquals("Happy anniversary from all of us at the club!", prefs.getString("anni", null));
        assertEquals("https://club.example.org/facebook", prefs.getString("fb_url", null));
        assertEquals("1", prefs.getString("memberListType", null));
        assertEquals("NativePlace", prefs.getString("memberListGroupBy", null));
        assertEquals("Native Places", prefs.getString("memberListGroupTitle", null));

        NewDashboard2 dashboard = controller.get();
        RecyclerView tiles = dashboard.findViewById(R.id.dashboard_list);
        waitUntil("the module tiles", () -> AppDriver.count(tiles) > 0);
        assertTrue(dashboard.findViewById(R.id.rl_footer_ad).isShown());
        // Only the two ads of type 2 feed the footer.
        assertEquals("the AdType 2 ads", 2, dashboard.adDataList.size());
        assertTrue(dashboard.adDataList.get(0).endsWith("files/footer_1.png"));
        assertEquals(0, prefs.getInt("footer_index", -1));
        // footer_index starts at 0 and each resume advances it by one, wrapping after the last of
        // the two ads: 0, then 1, then back to 0.
        controller.pause().resume();
        assertEquals("the next footer ad on resume", 1, prefs.getInt("footer_index", -1));
        controller.pause().resume();
        assertEquals(0, prefs.getInt("footer_index", -1));
    }

    @Test
    public void logOutClearsTheSessionAndAStaleTokenForcesTheLogin() {
        NewDashboard2 dashboard = signIn("9876543210");
        SharedPreferences prefs = dashboard.getSharedPreferences("userDetails", 0);
        waitUntil("the profile", () -> prefs.contains("username")); // so no reply lands after the log-out
        // The drawer handler is called directly rather than through a click. Logging out asks for
        // confirmation first.
        dashboard.onNavigationItemSelected(dashboard.navigationView.getMenu().findItem(R.id.nav_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to logout?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so that work posted by the positive button has run before the
        // preferences and the started intent are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("prefs cleared", prefs.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), started(dashboard).getComponent().getClassName());
        assertTrue(dashboard.isFinishing());

        // A second sign-in writes a fresh token, and restarting the server then leaves that token
        // unknown to it.
        dashboard = signIn("9876543210");
        AppDriver.startServer(); // the server forgets its sessions: the stored token is stale
        dashboard.findViewById(R.id.iv_notifications).performClick();
        NotificationActivity notifications = follow(dashboard, NotificationActivity.class);
        // The notification screen answers the refused token by starting the login screen and
        // blanking the stored token.
        assertEquals(LoginActivity.class.getName(), started(notifications).getComponent().getClassName());
        assertEquals("", prefs.getString("token", ""));
    }

    @Test
    public void aClosedDashboardLeavesTheEventBus() {
        signIn("9876543210");
        ActivityController<NewDashboard2> controller = Robolectric.buildActivity(NewDashboard2.class).setup();
        // Registration with the default EventBus is checked after setup and again after the full
        // pause, stop, destroy sequence.
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void dashboardShowsTheActiveModulesProfileFirstAndEveryTileOpensAScreen() throws Exception {
        NewDashboard2 dashboard = signIn("9876543210");
        List<Integer> ids = new ArrayList<>();
        dashboard.items.forEach(item -> ids.add(item.getId()));
        // The profile tile, id 45, comes first. Id 41 is held back as hidden and id 29 as
        // inactive, which leaves 23 tiles.
        assertEquals(45, (int) ids.get(0));
        assertFalse("hidden id", ids.contains(41));
        assertFalse("inactive", ids.contains(29));
        assertEquals(23, ids.size());

        RecyclerView list = dashboard.findViewById(R.id.dashboard_list);
        // A holder is created and bound by hand for position 0, so the profile tile's text can be
        // read without laying out the list.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(card, 0);
        assertTrue(texts(card.itemView).contains("Rajesh Mehta"));

        // The drawer header name arrives with a later reply, so it is waited for. A signed-in
        // member then sees log-out and profile, but not login or contact.
        waitUntil("the drawer header name", () -> "Rajesh Mehta".equals(dashboard.profileName.getText().toString()));
        Menu drawer = dashboard.navigationView.getMenu();
        assertTrue(drawer.findItem(R.id.nav_logout).isVisible());
        assertTrue(drawer.findItem(R.id.nav_profile).isVisible());
        assertFalse(drawer.findItem(R.id.nav_login).isVisible());
        assertFalse(drawer.findItem(R.id.nav_contactUs).isVisible());

        for (int id : ids) {
            Intent intent = AppDriver.openModule(dashboard, id);
            assertTrue("module " + id, intent.getComponent().getClassName().startsWith("com.brivotra.clubapp.activities."));
            // getActivityInfo throws NameNotFoundException when the manifest does not declare the
            // activity. That failure fails the test, so every tile must open a declared screen.
            dashboard.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        }
    }

    @Test
    public void aRecycledTileKeepsItsNewPictureWhenTheOldOneArrivesLate() {
        // Tiles 12 and 13 get a unique query from System.nanoTime on their Image2 URL, so neither
        // picture can already be cached when the test starts.
        for (JsonElement module : AppDriver.serverData().getAsJsonArray("modules")) {
            JsonObject m = module.getAsJsonObject();
            if (List.of("12", "13").contains(m.get("ModuleId").getAsString())) { // pictures no other case loaded
                m.addProperty("Image2", m.get("Image2").getAsString() + "?v=" + System.nanoTime());
            }
        }
        NewDashboard2 dashboard = signIn("9876543210");
        RecyclerView list = dashboard.findViewById(R.id.dashboard_list);
        int late = -1;
        int cached = -1;
        // Finds the positions of tiles 13 and 12. Each stays -1 if its id is absent, and the last
        // match wins.
        for (int i = 0; i < dashboard.items.size(); i++) {
            late = dashboard.items.get(i).getId() == 13 ? i : late;
            cached = dashboard.items.get(i).getId() == 12 ? i : cached;
        }
        // View type 2 is passed for every holder here. Binding tile 12 once and waiting for its
        // bitmap leaves that picture loaded for the later bind.
        ImageView warm = bindTile(list, list.getAdapter().createViewHolder(list, 2), cached);
        waitUntil("the tile picture", () -> warm.getDrawable() instanceof BitmapDrawable);
        // Rebound while tile 13's picture still loads; tile 12's comes from memory at once.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 2);
        bindTile(list, reused, late);
        ImageView shown = bindTile(list, reused, cached);
        // A separate holder loads tile 13 so the test can wait for that picture. Waiting on it
        // also gives the reused holder's own request for tile 13 time to arrive.
        ImageView other = bindTile(list, list.getAdapter().createViewHolder(list, 2), late);
        waitUntil("the late picture", () -> other.getDrawable() instanceof BitmapDrawable);
        // The two pictures must differ for the last check to mean anything. Only the top-left
        // pixel is compared.
        assertNotEquals(pixel(warm), pixel(other));
        assertEquals("the reused tile's own picture", pixel(warm), pixel(shown));
    }

    @Test
    public void dashboardPostsTheDeviceTokenWithTheSession() throws Exception {
        List<String> sent = new ArrayList<>();
        // Records only /api/device calls, as method, Authorization header, request body and up to
        // 4096 bytes of the reply. peekBody leaves the response body unread for the app.
        AndroidNetworking.initialize(AppDriver.context(), Utility.okhttp().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (request.url().encodedPath().equals("/api/device")) {
                Buffer body = new Buffer();
                request.body().writeTo(body);
                sent.add(request.method() + " " + request.header("Authorization") + " " + body.readUtf8()
                        + " -> " + response.peekBody(4096).string());
            }
            return response;
        }).build());
        // commit writes synchronously, so the device token is in place before sign-in starts the
        // dashboard.
        AppDriver.context().getSharedPreferences("deviceToken", 0).edit().putString("token", "fcm-device-1").commit();

        NewDashboard2 dashboard = signIn("9876543210");
        waitUntil("the device post", () -> !sent.isEmpty());
        String token = dashboard.getSharedPreferences("userDetails", 0).getString("token", "");
        // Each record splits at " -> " into the request and the reply. The JSON body follows the
        // method and the bearer token.
        String[] parts = sent.get(0).split(" -> ");
        assertTrue(parts[0], parts[0].startsWith("POST Bearer " + token + " "));
        JSONObject body = new JSONObject(parts[0].substring(("POST Bearer " + token + " ").length()));
        assertEquals("fcm-device-1", body.getString("Token"));
        assertEquals(1, body.getInt("DeviceType"));
        assertEquals("server kept it", "10", new JSONObject(parts[1]).getString("code"));
        // The server's own record for the first user is read back to confirm that it now holds the
        // posted token and device type 1.
        JsonObject user = AppDriver.serverData().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("9876543210@club fcm-device-1 1", user.get("username").getAsString() + " "
                + user.get("Token").getAsString() + " " + user.get("DeviceType").getAsString());
    }

    @Test
    public void aFailedDeviceOrProfileRequestIsNotResentAtOnce() {
        signIn("9876543210");
        // The two requests are named as method and path, and the returned list gathers requests in
        // the same form. After two seconds of real time, each request must appear exactly once.
        List<String> sent = AppDriver.offline("POST /api/device", "GET /api/profile");
        Robolectric.buildActivity(NewDashboard2.class).setup();
        long until = System.currentTimeMillis() + 2000;
        waitUntil("two seconds offline", () -> System.currentTimeMillis() > until);
        assertEquals(1, Collections.frequency(List.copyOf(sent), "POST /api/device"));
        assertEquals(1, Collections.frequency(List.copyOf(sent), "GET /api/profile"));
    }

    @Test
    public void bellAndDrawerListTheNotificationsAndANewMemberSeesNoData() {
        NewDashboard2 dashboard = signIn("9876543210");
        // The drawer entry and the bell both start NotificationActivity. The screen started by the
        // bell is the one followed.
        dashboard.onNavigationItemSelected(dashboard.navigationView.getMenu().findItem(R.id.nav_notification));
        assertEquals(NotificationActivity.class.getName(), started(dashboard).getComponent().getClassName());
        dashboard.findViewById(R.id.iv_notifications).performClick();
        NotificationActivity screen = follow(dashboard, NotificationActivity.class);
        ListView list = screen.findViewById(R.id.notification_list);
        // Four notifications are expected. The ListView is laid out so texts() reads the rendered
        // rows in order.
        waitUntil("the notifications", () -> list.getAdapter().getCount() == 4);
        AppDriver.layout(list);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("Diwali Dinner\nPlease confirm your attendance for the Diwali Dinner before the last date.\n"));
        assertTrue(shown, shown.contains(" - 06:00 PM\n"));
        assertTrue(shown, shown.contains("\nThe club office will stay closed on Monday.\n"));
        assertFalse("null title hidden", shown.contains("null"));
        // The view built for row 2 is passed as the recycled view for row 3. Any field that row 2
        // left hidden or blank must therefore be set again for row 3's title and text to show.
        View reused = list.getAdapter().getView(3, list.getAdapter().getView(2, null, list), list);
        assertTrue("the untitled row reused", texts(reused).startsWith("Welcome\nWelcome to the club's new app.\n"));
        assertFalse(screen.findViewById(R.id.noData).isShown());

        // A member with no notifications gets the no-data view and an empty list.
        dashboard = signIn("9876500004");
        dashboard.findViewById(R.id.iv_notifications).performClick();
        NotificationActivity empty = follow(dashboard, NotificationActivity.class);
        waitUntil("no data", () -> empty.findViewById(R.id.noData).isShown());
        assertEquals(0, empty.notificationDatas.size());
    }

    @Test
    public void aNotificationWithoutALocationLeavesTheRowsBeforeItListed() {
        // The third notification, at index 2, loses its Location field. The screen then shows an
        // error dialog but keeps the two rows built before it, and the ListView's count agrees
        // with its adapter.
        AppDriver.serverData().getAsJsonArray("notifications").get(2).getAsJsonObject().remove("Location");
        NewDashboard2 dashboard = signIn("9876543210");
        dashboard.findViewById(R.id.iv_notifications).performClick();
        NotificationActivity screen = follow(dashboard, NotificationActivity.class);
        waitForDialog("Please try again later!");
        ListView list = screen.findViewById(R.id.notification_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("the list knows of them", 2, list.getCount());
    }

    /**
     * Binds the holder to a tile position through the adapter and returns that tile's ImageView.
     */
    private static ImageView bindTile(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.imageView);
    }

    /**
     * The drawable must already be a BitmapDrawable, otherwise the cast fails. This is why callers
     * wait for one first.
     */
    private static int pixel(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Builds the launcher and waits until the Next label exists and is shown, taken as the sign
     * that the ad grid is filled.
     */
    private static SplashScreen splashWithAds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil("the ad grid", () -> {
            View next = splash.findViewById(R.id.tv_next);
            return next != null && next.isShown();
        });
        return splash;
    }

    /**
     * Returns the dialog created last, which is taken to be the one this tap opened.
     */
    private static AlertDialog tapAd(SplashScreen splash, int slot) {
        splash.findViewById(slot).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for a showing dialog that is not a ProgressDialog, a subclass of AlertDialog, and
     * whose message matches exactly. It then dismisses that dialog so it cannot satisfy a later
     * wait.
     */
    private static void waitForDialog(String message) {
        waitUntil("the dialog \"" + message + "\"", () -> {
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    /**
     * Every box is emptied before any is filled, so each entry is typed into an empty pin. A code
     * can be entered twice on the same screen.
     */
    private static void enterPin(OtpVerification otp, String code) {
        ViewGroup pin = otp.findViewById(R.id.input_otp);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText("");
        }
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}
