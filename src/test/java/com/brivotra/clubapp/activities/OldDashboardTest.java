/*
 * Checks the dashboard opened as module 27 against the local test server that AppDriver starts
 * before each test, signed in with the family-1 phone. setUp waits for two things before any test
 * runs: the attendance text, which comes from the summary, and drawer item 104. Tests read summary
 * values worked out from the seeded data, tap entries and follow the screens they start, switch
 * modules off in the server's data, and cut the network to count requests. tearDown puts
 * AndroidNetworking back on the app's own OkHttp client after each test.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.follow;
import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.started;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.Utility;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old dashboard (module 27, "Club Summary"): its summary cards, attendance and its entries. */
@RunWith(RobolectricTestRunner.class)
public class OldDashboardTest {

    /**
     * Set in setUp and used by most tests; the last two build their own dashboard.
     */
    private NewDashboard dashboard;

    @Before
    public void setUp() {
        AppDriver.startServer();
        // Passing the class makes openModule return the started screen typed as NewDashboard, so
        // its views can be read directly.
        dashboard = openModule(signIn("9876543210"), 27, NewDashboard.class);
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // Each condition stands for a separate asynchronous load, and waiting for both keeps later
        // assertions from racing either one.
        waitUntil("the summary and the drawer", () -> text(R.id.tv_attended).startsWith("Attended")
                && drawer.findItem(104) != null);
    }

    @After
    public void tearDown() {
        AndroidNetworking.initialize(AppDriver.context(), Utility.okhttp());
    }

    /**
     * Every summary value is read from the screen as plain text, so the assertions compare exact
     * formatted strings.
     */
    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsTheFamilysBalanceEventsAttendanceAndTodaysBirthdaysAndAnniversaries() {
        // Seed, family 1: credits 10000 + 8000, debits 1200 + 6000 + 5500; events in 3, 7 and 20
        // days; past events 4 and 5 attended, 6 not; Rajesh Mehta born today, the Shahs married today.
        assertEquals("5300.00", text(R.id.tv_balance));
        assertEquals("3", text(R.id.tv_events_total));
        // Two of three past events attended is 66.67 percent, and the screen shows 66%, so the
        // fraction is cut off rather than rounded up to 67.
        assertEquals("66%", text(R.id.tv_percentage));
        assertEquals("Attended:2/3 Events", text(R.id.tv_attended));
        // One birthday plus one anniversary gives 2.
        assertEquals("2", text(R.id.tv_bdays_total));
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_polling).getVisibility());
    }

    @Test
    public void attendanceListsEachPastEventAsAttendedOrAbsent() {
        dashboard.findViewById(R.id.rl_attendance).performClick();
        AttendanceActivity a = follow(dashboard, AttendanceActivity.class);
        ListView list = a.findViewById(R.id.lv_list);
        // The rows arrive asynchronously, so the count is polled until all three past events are
        // in the adapter.
        waitUntil("the attendance rows", () -> list.getAdapter().getCount() == 3);
        String rows = "";
        for (int i = 0; i < 3; i++) {
            // With a null convertView the adapter inflates and binds a new row, so nothing depends
            // on the ListView having laid out its children.
            View row = list.getAdapter().getView(i, null, list);
            rows += ((TextView) row.findViewById(R.id.tv_event)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_status)).getText() + "\n";
        }
        assertEquals("Charity Run Attended\nSports Day Attended\nInstallation Ceremony Absent\n", rows);
    }

    @Test
    public void entriesOpenEventsBirthdaysPollsWalletEBankAndTheFacebookPage() {
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Club Summary", drawer.findItem(27).getTitle());
        dashboard.findViewById(R.id.tv_show_events).performClick();
        // started only returns the intent, which is enough to check the extras without building
        // the events screen.
        Intent events = started(dashboard);
        assertEquals(EventsActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("Events", events.getCharSequenceExtra("title").toString());
        // The module id travels as a String extra, not an int.
        assertEquals("2", events.getStringExtra("moduleId"));

        dashboard.findViewById(R.id.tv_wish_them).performClick();
        NewBirthdayActivity birthdays = follow(dashboard, NewBirthdayActivity.class);
        assertEquals("Birthdays & Anniversaries", birthdays.getIntent().getCharSequenceExtra("title").toString());

        // Runs the drawer's selection handler for item 11 just as a tap on that item would.
        drawer.performIdentifierAction(11, 0);
        PollingActivity polls = follow(dashboard, PollingActivity.class);
        assertEquals("Polls", polls.getSupportActionBar().getTitle().toString());

        dashboard.findViewById(R.id.rl_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), started(dashboard).getComponent().getClassName());

        // The E-Bank card is hidden in the code; its listener still opens the club's bank details.
        dashboard.findViewById(R.id.rl_ebank).performClick();
        AboutUs bank = follow(dashboard, AboutUs.class);
        waitUntil("the bank details", () -> texts(bank.findViewById(R.id.tv_text)).contains("IFSC CLUB0000123"));

        // Facebook: the browser without the app, the app's page link with it.
        drawer.performIdentifierAction(107, 0);
        // With no Facebook package installed, the tap opens the group's web address.
        assertEquals("https://www.facebook.com/groups/examplegroup/", started(dashboard).getDataString());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        // Registering the package with the shadow package manager makes the app look installed, so
        // the next tap takes the app-link branch.
        shadowOf(dashboard.getPackageManager()).installPackage(fb);
        drawer.performIdentifierAction(107, 0);
        Intent app = started(dashboard);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/exampleclub/", app.getDataString());
    }

    @Test
    public void eventsBirthdaysAndPollsOpenWhileTheirModulesAreInactive() {
        // Changes the server's module list in place before a second dashboard is built, so that
        // dashboard loads modules 11, 13 and 17 with IsActive "0".
        for (JsonElement module : AppDriver.serverData().getAsJsonArray("modules")) {
            if (List.of("11", "13", "17").contains(module.getAsJsonObject().get("ModuleId").getAsString())) {
                module.getAsJsonObject().addProperty("IsActive", "0");
            }
        }
        // Built without an intent, this dashboard relies on the session from setUp's sign-in.
        NewDashboard old = Robolectric.buildActivity(NewDashboard.class).setup().get();
        Menu drawer = ((NavigationView) old.findViewById(R.id.nav_view)).getMenu();
        waitUntil("the drawer", () -> drawer.findItem(104) != null);
        old.findViewById(R.id.tv_show_events).performClick();
        // Each of the three entries must still start its screen even though its module is marked
        // inactive.
        assertEquals(EventsActivity.class.getName(), started(old).getComponent().getClassName());
        old.findViewById(R.id.tv_wish_them).performClick();
        assertEquals(NewBirthdayActivity.class.getName(), started(old).getComponent().getClassName());
        old.findViewById(R.id.tv_contest_them).performClick();
        assertEquals(PollingActivity.class.getName(), started(old).getComponent().getClassName());
    }

    @Test
    public void failedDeviceAndProfileRequestsAreNotResentAtOnce() {
        // The listed requests fail, and the returned list records every request the app sends.
        List<String> sent = AppDriver.offline("POST /api/device", "GET /api/profile");
        Robolectric.buildActivity(NewDashboard.class).setup();
        long until = System.currentTimeMillis() + 2000;
        // Polls on the wall clock to give any retry two seconds to show up.
        waitUntil("two seconds offline", () -> System.currentTimeMillis() > until);
        // The counts are taken on a copy of the list, and exactly one entry for each request means
        // the failure did not cause a resend within that window.
        assertEquals(1, Collections.frequency(List.copyOf(sent), "POST /api/device"));
        assertEquals(1, Collections.frequency(List.copyOf(sent), "GET /api/profile"));
    }
}
