/*
 * Runs the whole first-run path in one test. The launcher's ad grid is paged through until it
 * finishes, and the login screen takes a registered number. The code from AppDriver.otpFor is
 * typed one digit per pin box. The dashboard must then show more than ten module tiles and hold a
 * non-empty token in "userDetails".
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.follow;
import static com.brivotra.clubapp.activities.AppDriver.otpFor;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @Test
    public void launcherShowsAdsThenLoginWithTheServersCodeReachesTheDashboard() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil("the ad grid", () -> {
            View next = splash.findViewById(R.id.tv_next);
            return next != null && next.isShown();
        });
        // Next is clicked until the launcher finishes, so the test does not depend on how many ad
        // pages there are.
        while (!splash.isFinishing()) {
            splash.findViewById(R.id.tv_next).performClick();
        }
        LoginActivity login = follow(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_username)).setText("9876543210");
        login.findViewById(R.id.login).performClick();

        OtpVerification otp = follow(login, OtpVerification.class);
        String code = otpFor("9876543210@club");
        ViewGroup pin = otp.findViewById(R.id.input_otp);
        // The boxes start empty on this first entry, and each box gets one digit.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }

        NewDashboard2 dashboard = follow(otp, NewDashboard2.class);
        RecyclerView tiles = dashboard.findViewById(R.id.dashboard_list);
        waitUntil("the module tiles", () -> AppDriver.count(tiles) > 0);
        assertTrue(AppDriver.count(tiles) > 10);
        assertEquals("token kept", false, dashboard.getSharedPreferences("userDetails", 0).getString("token", "").isEmpty());
    }
}
