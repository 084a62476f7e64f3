package com.brivotra.clubapp.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.androidnetworking.AndroidNetworking;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.Utility;

import clubserver.ClubServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the replacement server, the OTP it prints, waiting on the app and following its screens. */
public final class AppDriver {

    private static ClubServer server;
    private static final StringBuffer console = new StringBuffer();

    private AppDriver() {
    }

    /** Starts the server once (unless club.server points at a running one) and resets its data. */
    public static synchronized void startServer() {
        if (server == null && System.getProperty("club.server") == null) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    console.append((char) b);
                    out.write(b);
                }
            }, true));
            server = new ClubServer(0);
            try {
                server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("club.server", server.baseUrl());
        }
        if (server != null) {
            server.reset();
        }
    }

    /** The in-process server's data, to set up a case. */
    public static JsonObject serverData() {
        return server.data();
    }

    /** The family with this id in the running server's data. */
    public static JsonObject family(String familyId) {
        for (JsonElement f : serverData().getAsJsonArray("families")) {
            if (f.getAsJsonObject().get("FamilyId").getAsString().equals(familyId)) {
                return f.getAsJsonObject();
            }
        }
        throw new AssertionError("no family " + familyId);
    }

    /** The last one-time code the server printed for this user name (club.console: the log of a server started apart). */
    public static String otpFor(String username) {
        CharSequence printed = console;
        if (System.getProperty("club.console") != null) {
            try {
                printed = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("club.console"))));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Matcher m = Pattern.compile("OTP for " + Pattern.quote(username) + ": (\\d+)").matcher(printed);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no OTP printed for " + username, code);
        return code;
    }

    /** Makes the app's requests given as "METHOD /path" fail as if offline; returns those tried, in order. */
    public static List<String> offline(String... requests) {
        List<String> tried = Collections.synchronizedList(new ArrayList<>());
        AndroidNetworking.initialize(context(), Utility.okhttp().newBuilder().addInterceptor(chain -> {
            String request = chain.request().method() + " " + chain.request().url().encodedPath();
            if (Arrays.asList(requests).contains(request)) {
                tried.add(request);
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build());
        return tried;
    }

    /** Runs the main looper until the condition holds (background work and the server run meanwhile). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the activity (or the application) to start another screen and brings that screen up. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from)).setup().get();
    }

    /** Waits for the next intent that the activity or the application starts. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil("a screen to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through LoginActivity and OtpVerification with the code the server printed; returns the dashboard with its tiles. */
    public static NewDashboard2 signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_username)).setText(phone);
        login.findViewById(R.id.login).performClick();
        OtpVerification otp = follow(login, OtpVerification.class);
        String code = otpFor(phone + "@club");
        ViewGroup pin = otp.findViewById(R.id.input_otp);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        NewDashboard2 dashboard = follow(otp, NewDashboard2.class);
        RecyclerView tiles = dashboard.findViewById(R.id.dashboard_list);
        waitUntil("the module tiles", () -> count(tiles) > 0);
        return dashboard;
    }

    /** Taps the dashboard tile of the module and returns the intent that DashboardIntent made for it. */
    @SuppressWarnings("unchecked")
    public static Intent openModule(NewDashboard2 dashboard, int moduleId) {
        RecyclerView list = dashboard.findViewById(R.id.dashboard_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (dashboard.items.get(position).getId() == moduleId) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                holder.itemView.findViewById(moduleId == 45 ? R.id.rl_profile_section : R.id.imageView).performClick();
                return started(dashboard);
            }
        }
        throw new AssertionError("no tile for module " + moduleId);
    }

    /** Taps the module's tile and brings up the screen it opens. */
    public static <T extends Activity> T openModule(NewDashboard2 dashboard, int moduleId, Class<T> expected) {
        Intent intent = openModule(dashboard, moduleId);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("module " + moduleId + " opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Text of every TextView under the view, joined by new lines. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Lays the list out so that its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
