/*
 * Robolectric tests for the club-information screens: newsletters, projects, past office bearers
 * with their directors, and the empty-list cases. Each test signs in, opens a dashboard module and
 * waits for the list, then checks row text or the intent a tap starts. The newsletter test also
 * fetches the linked file from the test server to check that a PDF is served. Some tests edit the
 * server JSON or the saved token first, to cover empty lists, an item lacking a field, and the
 * public project list.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.started;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClubInfoTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static void tap(ListView list, int position) {
        // A freshly rendered row is passed with position and id both equal to the position, the
        // values the click listener receives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void newsletterListOpensItsFileInAnotherApp() throws Exception {
        NewsletterActivity screen = openModule(signIn("9876543210"), 12, NewsletterActivity.class);
        // Opening the screen asks for camera and storage permissions with request code 125. The
        // test pins the three names, their order and the code.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(125, asked.requestCode);
        ListView list = screen.findViewById(R.id.magazine_list);
        waitUntil("the newsletters", () -> list.getAdapter().getCount() == 3);
        assertEquals("Newsletters", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        String date = LocalDate.now().minusDays(10).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The first row shows the newsletter's name and the date ten days back, each followed by a
        // newline.
        assertEquals("Club News - Winter\n" + date + "\n", texts(list.getAdapter().getView(0, null, list)));

        tap(list, 0);
        Intent open = started(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/files/newsletter_3.pdf"));
        // Opens the linked URL on the test server. It checks for status 200, type application/pdf
        // and a body starting with the "%PDF" signature.
        HttpURLConnection file = (HttpURLConnection) new URL(open.getDataString()).openConnection();
        assertEquals(200, file.getResponseCode());
        assertEquals("application/pdf", file.getContentType());
        try (InputStream in = file.getInputStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void newsletterItemLackingAFieldKeepsTheListInStepWithItsRows() {
        NewDashboard2 dashboard = signIn("9876543210");
        // Removing a field from the second item makes reading it fail after the first item has
        // been read.
        AppDriver.serverData().getAsJsonArray("newsletters").get(1).getAsJsonObject().remove("ThumbsUrl");
        NewsletterActivity screen = openModule(dashboard, 12, NewsletterActivity.class);
        // String.valueOf turns a missing message into "null", so the check fails quietly until the
        // error dialog is shown.
        waitUntil("the error", () -> "Please try again later!".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The list view knows of the row read before the bad item, so its next layout finds the count it expects.
        ListView list = screen.findViewById(R.id.magazine_list);
        // The list holds only the row read before the bad item.
        assertEquals(1, list.getCount());
        AppDriver.layout(list);
        assertEquals(1, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).startsWith("Club News - Winter\n"));
    }

    @Test
    public void projectsShowWhatEachProjectCarries() {
        ProjectsActivity screen = openModule(signIn("9876543210"), 14, ProjectsActivity.class);
        RecyclerView list = screen.findViewById(R.id.projects_list);
        waitUntil("the projects", () -> AppDriver.count(list) == 3);
        assertEquals("Projects", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.noData).getVisibility());
        String date = LocalDate.now().minusDays(120).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // A project row shows title, date, place, description, the phone numbers joined by a
        // comma, and the link, each on its own line.
        assertEquals("School Library\n" + date + "\nKarjat\nBooks and shelves for a village school.\n02226300001, 9876543210\n"
                + "https://club.example.org/projects/library\n", texts(row(list, 0)));
    }

    @Test
    public void pastOfficeBearersByTermOpenTheTermsDirectors() {
        PastOfficeBearers screen = openModule(signIn("9876543210"), 15, PastOfficeBearers.class);
        ListView terms = screen.findViewById(R.id.lv_list);
        // The adapter stays null until the terms arrive, so its presence marks the load.
        waitUntil("the terms", () -> terms.getAdapter() != null);
        assertEquals("2024\n2022 - 2024\n", rows(terms));

        tap(terms, 1);
        Intent next = started(screen);
        // Tapping the second term passes termId 1 and the screen title on to the directors screen.
        assertEquals(1, next.getIntExtra("termId", 0));
        assertEquals("Past Office Bearers", next.getStringExtra("title"));
        // The directors screen is built from the started intent, so it receives exactly those
        // extras.
        DirectorsActivity directors = Robolectric.buildActivity(DirectorsActivity.class, next).setup().get();
        ListView list = directors.findViewById(R.id.lv_list);
        waitUntil("the office bearers", () -> list.getAdapter().getCount() == 3);
        assertEquals("Past Office Bearers", directors.getSupportActionBar().getTitle().toString());
        // Each office bearer shows name then post, in this order.
        assertEquals("Harish Kapoor\nPresident\nDinesh Rao\nSecretary\nAnil Gupta\nTreasurer\n", rows(list));
    }

    @Test
    public void emptyListsShowNoDataAndWithoutTokenProjectsComeFromThePublicList() throws Exception {
        NewDashboard2 dashboard = signIn("9876543210");
        JsonObject data = AppDriver.serverData();
        // Both lists are emptied after sign-in, so the two screens opened next load nothing.
        data.add("newsletters", new JsonArray());
        data.add("terms", new JsonArray());

        View none = openModule(dashboard, 12, NewsletterActivity.class).findViewById(R.id.noData);
        waitUntil("no newsletters", none::isShown);
        View noTerms = openModule(dashboard, 15, PastOfficeBearers.class).findViewById(R.id.noData);
        waitUntil("no terms", noTerms::isShown);

        // Without a token only api/public/projects answers
        dashboard.getSharedPreferences("userDetails", 0).edit().remove("token").apply();
        ProjectsActivity guest = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        RecyclerView list = guest.findViewById(R.id.projects_list);
        waitUntil("the public projects", () -> AppDriver.count(list) == 3);
        // The third public project is the tree plantation.
        assertTrue(texts(row(list, 2)).startsWith("Tree Plantation\n"));
    }
}
