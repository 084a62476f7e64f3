/*
 * Robolectric tests for the club-content screens: birthdays and anniversaries, the wallet, photo
 * galleries and albums, and videos with their player. Most tests first change the server's JSON
 * through AppDriver.serverData, or the saved club year in the "userDetails" preferences, then open
 * a dashboard module and wait for its list. Club years run from a saved "MM/dd" start day, and
 * dates in the seed data are relative to today, so expected labels are computed from today and
 * yearStart. The row helpers render each adapter position directly, without layout, so their text
 * covers every item and not only what is on screen. The year screens are checked for reloading on
 * a new pick and for showing only the latest pick's results.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.follow;
import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.started;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.BirthdayModelNew;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClubContentTest {

    /**
     * MD gives the saved club-year start in the "MM/dd" form the tests write, for example "04/01".
     */
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM/dd");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * JUnit builds a new instance for each test, so each test reads today once, and all its
     * computed dates agree.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /** Signs in and saves the club settings the way the splash does (OtpVerification clears them). */
    private NewDashboard2 signInWithClubYear(String clubYear) throws Exception {
        // The server answers from this JSON, so editing it before sign-in changes the club data
        // the app receives.
        JsonObject club = AppDriver.serverData().getAsJsonObject("club");
        // A null club year leaves both the server data and the preferences untouched. That is the
        // unsaved case the video test uses.
        if (clubYear != null) {
            club.addProperty("clubYear", clubYear);
        }
        NewDashboard2 dashboard = signIn("9876543210");
        if (clubYear != null) {
            // The greeting texts are taken from the same club object, so the greetings asserted
            // later match the server's data.
            dashboard.getSharedPreferences("userDetails", 0).edit().putString("clubYear", clubYear)
                    .putString("bday", club.getAsJsonObject("whatsApp").get("bday").getAsString())
                    .putString("anni", club.getAsJsonObject("whatsApp").get("anni").getAsString()).apply();
        }
        return dashboard;
    }

    /**
     * A club year that started 40 days ago: this club year holds the seed's entries of the last 20 days, the one
     * before it those of 60 to 400 days ago, and the earliest entry (420 days and more) lies in an earlier
     * calendar year, so the year picker offers last year.
     */
    private LocalDate yearStart() {
        // Forty days back keeps the date ranges listed above in the right club years.
        LocalDate start = today.minusDays(40);
        // A start that falls on 29 February would be saved as "02/29", which has no date in other
        // years, so it is moved back to 28 February.
        return start.getMonthValue() == 2 && start.getDayOfMonth() == 29 ? start.minusDays(1) : start;
    }

    private static View row(ListView list, String text) {
        // Each position is rendered from the adapter with no convertView. Rows beyond the screen
        // are therefore included, and no layout is needed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // The failure message lists the text of every row, to show what was there instead.
        throw new AssertionError("no row " + text + " in\n" + texts(list));
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static List<String> names(ListView list) {
        // Splits the joined row texts at every newline, so each shown line, names and dates alike,
        // becomes one entry.
        return Arrays.asList(rows(list).split("\n"));
    }

    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < AppDriver.count(list); i++) {
            sb.append(texts(holder(list, i).itemView));
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // createViewHolder and bindViewHolder need a typed adapter, hence the unchecked cast of
        // the wildcard adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A fresh holder is created and bound for the position, so any item renders without the
        // RecyclerView being laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Taps the year label and picks the entry from the "Select Year" dialog. */
    private static void pickYear(TextView tvYear, String years) {
        tvYear.performClick();
        // The dialog that the label click opened is the latest one shown, and it is read right
        // away.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are compared by their toString, in the label's form, for example "2023-2024".
            if (years.equals(items.getAdapter().getItem(i).toString())) {
                // A null view is passed, so the click listener relies only on the position and id,
                // both set to i.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no year " + years);
    }

    private static String month(LocalDate d) {
        // The full English month name, for example "March", is what the month label is compared
        // with.
        return d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    @Test
    public void birthdaysByMonthOpenTheFamilyAndSendTheClubsGreeting() throws Exception {
        NewDashboard2 dashboard = signInWithClubYear("04/01");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers a package under that name with the shadow package manager, so the greeting
        // path finds it installed.
        shadowOf(dashboard.getPackageManager()).installPackage(whatsApp);
        NewBirthdayActivity screen = openModule(dashboard, 17, NewBirthdayActivity.class);
        ListView list = screen.findViewById(R.id.rv_birthday_list);
        TextView month = screen.findViewById(R.id.tv_month);
        waitUntil("this month's birthdays", () -> list.getAdapter().getCount() > 0);
        // The screen opens on the current month.
        assertEquals(month(today), month.getText().toString());
        assertEquals("Birthdays & Anniversaries", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // Rajesh's birthday and the Shahs' anniversary are today
        View rajesh = row(list, "Rajesh Mehta");
        // The row shows today's date as day and full month name, for example "05 March".
        assertTrue(texts(rajesh).contains(today.format(DateTimeFormatter.ofPattern("dd MMMM", Locale.ENGLISH))));
        rajesh.findViewById(R.id.rl_item).performClick();
        Intent family = started(screen);
        assertEquals(NewMembersDetailsActivity.class.getName(), family.getComponent().getClassName());
        // The family id is passed as the string "1".
        assertEquals("1", family.getStringExtra("familyId"));

        rajesh.findViewById(R.id.iv_whatsapp).performClick();
        // The greeting intent is the one carried in EXTRA_INTENT of the intent the screen started,
        // so it is unwrapped before its package and data are checked.
        Intent greeting = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", greeting.getPackage());
        // The phone number is sent with a 91 prefix ahead of its ten digits, and the club's saved
        // birthday text is both in the URL and in EXTRA_TEXT.
        assertEquals("http://api.whatsapp.com/send?phone=919876543210&text=Warm birthday wishes from all of us at the club!",
                greeting.getData().toString());
        assertEquals("Warm birthday wishes from all of us at the club!", greeting.getStringExtra(Intent.EXTRA_TEXT));

        row(list, "Sunil Shah & Meena Shah").findViewById(R.id.iv_whatsapp).performClick();
        AlertDialog toWhom = (AlertDialog) ShadowDialog.getLatestDialog();
        // An anniversary row with two names asks whom to greet. The negative button carries the
        // second name in capitals, and choosing it sends that person's number.
        assertEquals("MEENA SHAH", toWhom.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString().trim());
        toWhom.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        greeting = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Happy anniversary from all of us at the club!", greeting.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(greeting.getData().toString().contains("phone=919876500011&"));

        // Forward to Priya's month (1 to 3 months on), then round the year back to this month
        LocalDate priya = today.plusDays(60);
        // steps counts the clicks forward, so the loop below completes twelve clicks in all.
        int steps = 0;
        while (!month.getText().toString().equals(month(priya))) {
            screen.findViewById(R.id.iv_next).performClick();
            steps++;
        }
        assertTrue(names(list).contains("Priya Mehta"));
        assertFalse(names(list).contains("Rajesh Mehta"));
        // For example, if the target month took 2 clicks, 10 more bring the label back to this
        // month: a full year round.
        for (; steps < 12; steps++) {
            screen.findViewById(R.id.iv_next).performClick();
        }
        assertEquals(month(today), month.getText().toString());
        assertTrue(names(list).contains("Rajesh Mehta"));
        // The previous arrow steps back one month from the current month.
        screen.findViewById(R.id.iv_prev).performClick();
        assertEquals(month(today.minusMonths(1)), month.getText().toString());
    }

    @Test
    public void anniversaryUnderOneNameGreetsTheMember() throws Exception {
        NewDashboard2 dashboard = signInWithClubYear("04/01");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(dashboard.getPackageManager()).installPackage(whatsApp);
        NewBirthdayActivity screen = openModule(dashboard, 17, NewBirthdayActivity.class);
        ListView list = screen.findViewById(R.id.rv_birthday_list);
        waitUntil("this month's birthdays", () -> list.getAdapter().getCount() > 0);
        // Adds a row straight to the screen's list, bypassing the server, and notifies the
        // adapter. The fourth argument is the string "null" and the type is "Anniversary". The
        // test expects the click to start the greeting at once, to that row's number.
        screen.list.add(new BirthdayModelNew(today.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")), "7A", "Anil Joshi", "null",
                "Anniversary", "9876500070", ""));
        screen.adapter.notifyDataSetChanged();
        row(list, "Anil Joshi").findViewById(R.id.iv_whatsapp).performClick();
        Intent greeting = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Happy anniversary from all of us at the club!", greeting.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(greeting.getData().toString().contains("phone=919876500070&"));
    }

    @Test
    public void walletShowsTheClubYearAndAnotherYearReloads() throws Exception {
        LocalDate start = yearStart();
        // y is the calendar year in which the current club year began.
        int y = start.getYear();
        WalletActivity wallet = openModule(signInWithClubYear(start.format(MD)), 16, WalletActivity.class);
        RecyclerView list = wallet.findViewById(R.id.rv_list);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        TextView year = wallet.findViewById(R.id.tv_year);
        // Waits for both the entries and a leastYear below y, so the picker already offers last
        // year before pickYear runs.
        waitUntil("this club year's entries", () -> AppDriver.count(list) > 0 && wallet.leastYear < y);
        // The label is start year and next year, for example "2024-2025" for a start in 2024.
        assertEquals(y + "-" + (y + 1), year.getText().toString());
        assertEquals(2, AppDriver.count(list));
        assertTrue(rows(list).contains("Sports Day charges"));
        assertEquals("5300.00", balance.getText().toString());

        pickYear(year, (y - 1) + "-" + y);
        // Both years show 2 entries, so the row count cannot tell that the reload has finished.
        // The balance changing to last year's value marks it instead.
        waitUntil("last club year's entries", () -> "-3500.00".equals(balance.getText().toString()));
        assertEquals((y - 1) + "-" + y, year.getText().toString());
        assertEquals(2, AppDriver.count(list));
        String rows = rows(list);
        // The entry 380 days back falls in the previous club year, so its date, amount and
        // particulars must appear while this year's entry must not.
        assertTrue(rows, rows.contains("Annual subscription") && rows.contains("8000.00") && rows.contains(today.minusDays(380).format(DMY)));
        assertFalse(rows.contains("Sports Day charges"));
    }

    @Test
    public void walletOffersTheClubYearOfItsEarliestEntryAndEmptiesForAYearWithout() throws Exception {
        int y = today.getYear();
        NewDashboard2 dashboard = signInWithClubYear("07/01");
        JsonArray entries = AppDriver.serverData().getAsJsonArray("wallet");
        // Copies the third seed entry so the new one keeps every field, then changes only its
        // particulars and sets its date five calendar years back.
        JsonObject old = entries.get(2).getAsJsonObject().deepCopy();
        old.addProperty("Particulars", "Old subscription");
        old.addProperty("Date", "15/03/" + (y - 5));
        entries.add(old);
        WalletActivity wallet = openModule(dashboard, 16, WalletActivity.class);
        RecyclerView list = wallet.findViewById(R.id.rv_list);
        TextView year = wallet.findViewById(R.id.tv_year);
        View noData = wallet.findViewById(R.id.tv_noData);
        // leastYear reaching y - 5 shows that the earliest entry was read, so the picker offers
        // that year.
        waitUntil("the earliest year", () -> wallet.leastYear <= y - 5);

        // 15 March comes before the 1 July start, so the entry is in the club year begun a year earlier
        pickYear(year, (y - 6) + "-" + (y - 5));
        waitUntil("the earliest club year's entry", () -> rows(list).contains("Old subscription"));
        AppDriver.layout(list);
        // After layout, exactly one row is drawn for that club year.
        assertEquals(1, list.getChildCount());

        // A year without entries drops the shown rows at once and stays empty
        pickYear(year, (y - 4) + "-" + (y - 3));
        // Laying out right after the pick, before the server answers, shows the earlier year's row
        // is already gone.
        AppDriver.layout(list);
        assertEquals(0, list.getChildCount());
        // Then it waits for the no-data view and lays out again to check that the answer brought
        // no rows back.
        waitUntil("no data", noData::isShown);
        AppDriver.layout(list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void galleryOfAClubYearOpensAnAlbumAndItsImagesInTheSlider() throws Exception {
        LocalDate start = yearStart();
        int y = start.getYear();
        GalleryActivity gallery = openModule(signInWithClubYear(start.format(MD)), 6, GalleryActivity.class);
        ListView list = gallery.findViewById(R.id.gallery_list);
        TextView year = gallery.findViewById(R.id.tv_year);
        // As in the wallet test, this waits for leastYear so the picker offers the previous club
        // year.
        waitUntil("this club year's albums", () -> list.getAdapter().getCount() > 0 && gallery.leastYear < y);
        assertEquals(y + "-" + (y + 1), year.getText().toString());
        // Only one album falls in the current club year.
        assertEquals("Charity Run\n", rows(list));

        pickYear(year, (y - 1) + "-" + y);
        waitUntil("last club year's albums", () -> rows(list).contains("Installation Ceremony"));
        // Both albums of the previous club year are listed, in this order.
        assertEquals("Sports Day\nInstallation Ceremony\n", rows(list));

        row(list, "Installation Ceremony").performClick();
        AlbumActivity album = follow(gallery, AlbumActivity.class);
        // The album screen's title is the name of the tapped album.
        assertEquals("Installation Ceremony", album.getSupportActionBar().getTitle().toString());
        RecyclerView images = album.findViewById(R.id.recycler_view_album);
        waitUntil("the album's images", () -> AppDriver.count(images) == 2);
        // findViewHolderForAdapterPosition only finds holders that layout has created, so the
        // image list is laid out first.
        AppDriver.layout(images);
        images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image).performClick();
        ImageSliderActivity slider = follow(album, ImageSliderActivity.class);
        ViewPager pager = slider.findViewById(R.id.imageSlider);
        assertEquals(2, pager.getAdapter().getCount());
        // The slider holds both images and opens on the tapped one, position 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(slider.imageList.get(1).endsWith("/files/gallery_3_2.png"));
    }

    @Test
    public void galleryOffersTheClubYearOfItsEarliestAlbumAndShowsOnlyTheLastPick() throws Exception {
        int y = today.getYear();
        NewDashboard2 dashboard = signInWithClubYear("07/01");
        JsonArray galleries = AppDriver.serverData().getAsJsonArray("galleries");
        // Two copies of the first album, dated March and September five years back. With a July
        // start, March falls in (y-6)-(y-5) and September in (y-5)-(y-4).
        for (String[] added : new String[][]{{"Spring Fair", "15/03/" + (y - 5)}, {"Autumn Fair", "15/09/" + (y - 5)}}) {
            JsonObject album = galleries.get(0).getAsJsonObject().deepCopy();
            album.addProperty("GalleryName", added[0]);
            album.addProperty("DateAdded", added[1]);
            galleries.add(album);
        }
        GalleryActivity gallery = openModule(dashboard, 6, GalleryActivity.class);
        ListView list = gallery.findViewById(R.id.gallery_list);
        TextView year = gallery.findViewById(R.id.tv_year);
        View noData = gallery.findViewById(R.id.noData);
        waitUntil("the earliest year", () -> gallery.leastYear <= y - 5);

        // 15 March comes before the 1 July start, so Spring Fair is in the club year begun a year earlier
        pickYear(year, (y - 6) + "-" + (y - 5));
        waitUntil("the earliest club year's album", () -> rows(list).contains("Spring Fair"));
        assertEquals("Spring Fair\n", rows(list));
        AppDriver.layout(list);
        assertEquals(1, list.getChildCount());

        // A year without albums drops the shown rows at once and stays empty
        pickYear(year, (y - 4) + "-" + (y - 3));
        AppDriver.layout(list);
        assertEquals(0, list.getChildCount());
        waitUntil("no data", noData::isShown);
        AppDriver.layout(list);
        assertEquals(0, list.getChildCount());

        // Picking again before the first pick's albums arrive shows only the second pick's
        pickYear(year, (y - 5) + "-" + (y - 4));
        pickYear(year, (y - 6) + "-" + (y - 5));
        waitUntil("the last pick's album", () -> rows(list).contains("Spring Fair"));
        assertEquals("Spring Fair\n", rows(list));
    }

    @Test
    public void googlePhotosAlbumOpensItsLinkInTheBrowser() throws Exception {
        LocalDate start = yearStart();
        // This module opens the same gallery screen, which here lists a single album whose row
        // text ends in "(last year)".
        GalleryActivity gallery = openModule(signInWithClubYear(start.format(MD)), 9, GalleryActivity.class);
        ListView list = gallery.findViewById(R.id.gallery_list);
        waitUntil("the albums", () -> list.getAdapter().getCount() > 0);
        // The rows are joined in one string, each ending in a newline.
        assertEquals("Diwali Dinner (last year)\n", rows(list));
        row(list, "Diwali Dinner").performClick();
        Intent browser = started(gallery);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://photos.example.org/album/diwali", browser.getDataString());
    }

    @Test
    public void videoOpensThePlayerWithItsUrlAndControls() throws Exception {
        // null keeps the seed's club settings and leaves the preferences untouched.
        VideoActivity videos = openModule(signInWithClubYear(null), 10, VideoActivity.class);
        RecyclerView list = videos.findViewById(R.id.rv_list);
        waitUntil("the videos", () -> AppDriver.count(list) == 3);
        assertTrue(rows(list).contains("Sports Day"));
        // Clicks the second video, and the started intent carries its file URL as the proxyUrl
        // extra.
        holder(list, 1).itemView.performClick();
        Intent play = started(videos);
        assertTrue(play.getStringExtra("proxyUrl").endsWith("/files/video_2.mp4"));
        // The player is built from the very intent that the list started.
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, play).setup();
        VideoPlayer player = controller.get();
        TextView position = player.findViewById(R.id.position);
        assertTrue(position.isShown());
        assertTrue(player.findViewById(R.id.seeker).isShown());
        android.widget.ImageView button = player.findViewById(R.id.btnPlayPause);
        button.performClick();
        // Each click flips the paused flag and swaps the button between the play and pause
        // drawables.
        assertTrue(player.paused);
        assertEquals(player.playDrawable, button.getDrawable());
        button.performClick();
        assertFalse(player.paused);
        assertEquals(player.pauseDrawable, button.getDrawable());
        player.findViewById(R.id.close).performClick();
        // Close finishes the player, and the controller then takes it through pause, stop and
        // destroy as the system would.
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();

        // Neither the closed screen nor one left by a rotation keeps updating its time
        ActivityController<VideoPlayer> rotating = Robolectric.buildActivity(VideoPlayer.class, play).setup();
        VideoPlayer rotated = rotating.get();
        // recreate replaces the activity as a rotation would, leaving the first instance behind.
        rotating.recreate();
        // Both time labels are set to "left", and the main looper then runs for three seconds. Any
        // timed update still scheduled would overwrite the text.
        player.position.setText("left");
        rotated.position.setText("left");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("left", player.position.getText().toString());
        assertEquals("left", rotated.position.getText().toString());
    }

    @Test
    public void clubYearStartsOnItsDayAndIsTheCalendarYearWhenNotSaved() throws Exception {
        // Plain signIn saves no club year, so both screens fall back to the calendar year.
        NewDashboard2 dashboard = signIn("9876543210");
        int y = today.getYear();
        // Right after a fresh login there is no saved club year: the calendar year
        assertEquals(y + "-" + (y + 1), yearOf(openModule(dashboard, 6, GalleryActivity.class)));
        assertEquals(y + "-" + (y + 1), yearOf(openModule(dashboard, 16, WalletActivity.class)));

        // Today is the start day: this year's club year; tomorrow is: last year's
        LocalDate tomorrow = today.plusDays(1);
        // beforeStart is false only when tomorrow lies in the next year. For example, on 31
        // December, 1 January of y comes before today, so the expected label stays y-(y+1). On
        // other days a start of tomorrow has not yet come this year, so it is last year's club
        // year.
        boolean beforeStart = today.isBefore(LocalDate.of(y, tomorrow.getMonthValue(), tomorrow.getDayOfMonth()));
        String[] expected = {y + "-" + (y + 1), beforeStart ? (y - 1) + "-" + y : y + "-" + (y + 1)};
        String[] clubYears = {today.format(MD), tomorrow.format(MD)};
        for (int i = 0; i < 2; i++) {
            // The start is written to the preferences and both screens are reopened for each
            // value. The assert message names the start day tried.
            dashboard.getSharedPreferences("userDetails", 0).edit().putString("clubYear", clubYears[i]).apply();
            assertEquals(clubYears[i], expected[i], yearOf(openModule(dashboard, 6, GalleryActivity.class)));
            assertEquals(clubYears[i], expected[i], yearOf(openModule(dashboard, 16, WalletActivity.class)));
        }
    }

    private static String yearOf(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_year)).getText().toString();
    }

    @Test
    public void emptyMonthAndEmptyAlbumShowNoData() throws Exception {
        NewDashboard2 dashboard = signInWithClubYear(yearStart().format(MD));
        JsonObject data = AppDriver.serverData();
        // The first album's images are emptied and the families list is cleared, so the birthday
        // month has no rows.
        data.getAsJsonArray("galleries").get(0).getAsJsonObject().add("Images", new JsonArray());
        data.add("families", new JsonArray());

        NewBirthdayActivity birthdays = openModule(dashboard, 17, NewBirthdayActivity.class);
        View noBirthdays = birthdays.findViewById(R.id.tv_noData);
        waitUntil("no data", noBirthdays::isShown);
        // The next month is empty as well, and the no-data view stays shown.
        birthdays.findViewById(R.id.iv_next).performClick();
        assertTrue(noBirthdays.isShown());
        assertEquals(0, ((ListView) birthdays.findViewById(R.id.rv_birthday_list)).getAdapter().getCount());

        GalleryActivity gallery = openModule(dashboard, 6, GalleryActivity.class);
        ListView list = gallery.findViewById(R.id.gallery_list);
        waitUntil("the albums", () -> list.getAdapter().getCount() > 0);
        // This album is in the current club year, and its image list has just been emptied.
        row(list, "Charity Run").performClick();
        AlbumActivity album = follow(gallery, AlbumActivity.class);
        View noImages = album.findViewById(R.id.noData);
        waitUntil("no data", noImages::isShown);
        assertEquals(0, AppDriver.count(album.findViewById(R.id.recycler_view_album)));
    }
}
