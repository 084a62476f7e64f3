/*
 * Robolectric tests that drive the member directory and the family screens against the server
 * AppDriver starts before each test. Most tests sign in with a mobile number, open a screen, wait
 * until its list holds the expected count, then click rows, icons or dialog buttons and check the
 * intent, dialog, toast or clipboard that results. The static helpers at the end are shared by the
 * tests. details opens the card screen of a family, and card binds one member's card into a new
 * holder. row finds a visible value view by its label, and press clicks a button on the latest
 * alert dialog. member edits the server's record of a family, so a test must call it before the
 * screen that loads that family is built.
 */
package com.brivotra.clubapp.activities;

import static com.brivotra.clubapp.activities.AppDriver.context;
import static com.brivotra.clubapp.activities.AppDriver.count;
import static com.brivotra.clubapp.activities.AppDriver.follow;
import static com.brivotra.clubapp.activities.AppDriver.layout;
import static com.brivotra.clubapp.activities.AppDriver.openModule;
import static com.brivotra.clubapp.activities.AppDriver.signIn;
import static com.brivotra.clubapp.activities.AppDriver.started;
import static com.brivotra.clubapp.activities.AppDriver.texts;
import static com.brivotra.clubapp.activities.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /**
     * Runs before every test, so each one loads from the server AppDriver starts; the counts
     * checked below (six directory rows, four members in family 1) depend on that server's data.
     */
    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @Test
    public void directorySearchNarrowsTheListAndARowOpensTheFamily() {
        // Position 1 of the signed-in dashboard is expected to open MemberListOnline; openModule
        // fails the test if another screen comes up.
        MemberListOnline list = openModule(signIn("9876543210"), 1, MemberListOnline.class);
        RecyclerView rows = list.findViewById(R.id.member_list);
        waitUntil("the directory", () -> count(rows) == 6);
        // A RecyclerView only has child views after a layout pass, so texts would read nothing if
        // the list were not laid out first.
        layout(rows);
        String all = texts(rows);
        // One row holds a whole family, since the head and the spouse of the first family both
        // appear with a blood group among the six rows.
        assertTrue(all, all.contains("Rajesh Mehta") && all.contains("Priya Mehta") && all.contains("A+"));

        waitUntil("the search box", () -> list.searchView != null);
        // Passing false only changes the query text without submitting it; the count is checked
        // with no wait, so the filter applies at once on each text change.
        list.searchView.setQuery("shah", false);
        assertEquals(1, count(rows));
        layout(rows);
        String found = texts(rows);
        // The one matching row lists both members of the family and their mobiles joined by a
        // comma and a space.
        assertTrue(found, found.contains("Sunil Shah") && found.contains("Meena Shah") && found.contains("9876500001, 9876500011"));

        rows.getChildAt(0).performClick();
        // started returns the intent the click started; the family is passed as the string extra
        // familyId, not as a number.
        Intent intent = started(list);
        assertEquals(NewMembersDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("familyId"));
    }

    @Test
    public void theOtherListsTheCodeOffersAndAnEmptyOne() {
        NewDashboard2 dashboard = signIn("9876543210");
        MemberListOnline senators = openModule(dashboard, 2, MemberListOnline.class);
        // Dashboard positions 2 and 3 open the same list class with other data: two senators, and
        // one other member.
        waitUntil("senators", () -> count(senators.findViewById(R.id.member_list)) == 2);
        assertEquals("Senators", ((TextView) senators.findViewById(R.id.title)).getText().toString());
        MemberListOnline others = openModule(dashboard, 3, MemberListOnline.class);
        waitUntil("other members", () -> count(others.findViewById(R.id.member_list)) == 1);
        // sample is the list as loaded by the screen, so its first entry is the single member the
        // row count shows.
        assertEquals("Anil Gupta", others.sample.get(0).getName());

        // The group tile's title is a value of the club's memberListGroupBy field, which the splash stores
        // (the log-in clears it), so the group list is right from the next start of the app.
        MemberListOnline group = openModule(restart(), 28, MemberListOnline.class);
        // The group list holds two members in this order, which the joined names check.
        waitUntil("the group's members", () -> count(group.findViewById(R.id.member_list)) == 2);
        assertEquals("Rajesh Mehta Harish Kapoor", group.sample.get(0).getName() + " " + group.sample.get(1).getName());

        // Built with no tile and with a gstNo extra for which the server returns no members; the
        // screen then shows its noData view and keeps the list empty.
        MemberListOnline none = Robolectric.buildActivity(MemberListOnline.class,
                new Intent(context(), MemberListOnline.class).putExtra("gstNo", "27AAFCS9999K1Z1")).setup().get();
        waitUntil("no data", () -> none.noData.getVisibility() == View.VISIBLE);
        assertEquals(0, count(none.findViewById(R.id.member_list)));
    }

    @Test
    public void withoutATokenTheDirectoryAndTheFamilyUseThePublicCalls() {
        // No signIn runs in this test, so the list is loaded without a session, using only the
        // gstNo given in the intent.
        MemberListOnline list = Robolectric.buildActivity(MemberListOnline.class,
                new Intent(context(), MemberListOnline.class).putExtra("gstNo", "27AABCS5678G1Z2")).setup().get();
        waitUntil("the public directory", () -> count(list.findViewById(R.id.member_list)) == 6);
        // The same family 2 the directory search opened, loaded without a session; its first
        // member is the head.
        NewMembersDetailsActivity family = details("2");
        waitUntil("the public family", () -> count(family.rvDetails) > 0);
        assertEquals("Sunil Shah", family.memberDataList.get(0).getName());
        // Both screens finish loading with no next started activity, so a missing token does not
        // send the user to a log-in screen.
        assertNull("no log-out", shadowOf(list).getNextStartedActivity());
        assertNull("no log-out", shadowOf(family).getNextStartedActivity());
    }

    @Test
    public void aFamilyShowsACardPerMemberWithItsRows() {
        // Signs in as the member whose mobile the directory showed for the Shah family, yet opens
        // family 1.
        signIn("9876500001");
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        String head = texts(card(family, 0));
        // The head's card shows the name, mobile, blood group, company and the full address, its
        // parts joined by line breaks.
        assertTrue(head, head.contains("Rajesh Mehta") && head.contains("9876543210") && head.contains("A+")
                && head.contains("12 Lake View Road\nAndheri West\n400053\nMumbai\nMaharashtra") && head.contains("Mehta Textiles"));
        String spouse = texts(card(family, 1));
        // Cards after the head begin with the relation, and the spouse card holds none of the
        // head's details.
        assertTrue(spouse, spouse.startsWith("Spouse\n") && spouse.contains("Priya Mehta") && !spouse.contains("Rajesh"));
        String child = texts(card(family, 3));
        // Card 3 is a child; its text starts with the relation, then the Name label and value.
        assertTrue(child, child.startsWith("Child\nName\nIsha Mehta"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cast(family.rvDetails.getAdapter());
        // One holder is bound to the head and then to the spouse, as RecyclerView does when it
        // recycles a view; the spouse text must start the card, so nothing of the head's binding
        // is left in front.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(family.rvDetails, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        assertTrue("the head's holder reused", texts(reused.itemView).startsWith("Spouse\n"));

        // An id the server has no family for makes the screen show an alert, and its positive
        // button closes the screen.
        NewMembersDetailsActivity none = details("99");
        waitUntil("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Member not found!", text((AlertDialog) ShadowDialog.getLatestDialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(none.isFinishing());
    }

    @Test
    public void aFamilyClosedWhileItLoadsLeavesNoDialogBehind() {
        signIn("9876500001");
        // create().start() without resume leaves the fetch in flight, so stop and destroy close
        // both screens while they still load.
        ActivityController<NewMembersDetailsActivity> cards = Robolectric.buildActivity(NewMembersDetailsActivity.class,
                new Intent(context(), NewMembersDetailsActivity.class).putExtra("familyId", "1")).create().start();
        ActivityController<FamilyDetailsActivity> tabs = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent(context(), FamilyDetailsActivity.class).putExtra("familyId", "1")).create().start();
        cards.stop().destroy();
        tabs.stop().destroy();
        // Destroying a screen must dismiss its progress dialog, or the dialog would outlive its
        // window.
        assertFalse(cards.get().pd.isShowing());
        assertFalse(tabs.get().pd.isShowing());
        // AsyncTask runs the fetches one after another, so both closed screens have had their replies once this one is filled.
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        // If a closed screen had shown an alert on its late reply, that alert, not this screen's
        // progress dialog, would be the latest dialog.
        assertTrue("no message on a closed screen", ShadowDialog.getLatestDialog() == family.pd);
    }

    @Test
    public void aPhoneRowCallsTheMember() {
        signIn("9876500001");
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        // Tapping the head's Mobile value opens a dialog titled Contact; its negative button dials
        // the number.
        row(card(family, 0), "Mobile").performClick();
        AlertDialog contact = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Contact", text(contact));
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent dial = started(family);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
    }

    @Test
    public void theRowsBuildTheirContactIntents() {
        signIn("9876500001");
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        View head = card(family, 0);

        row(head, "Mobile").performClick();
        // The neutral button copies the number to the clipboard as plain text.
        press(DialogInterface.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) family.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9876543210", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(head, "Mobile").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button needs the WhatsApp package; with it missing only a toast is shown.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(context().getPackageManager()).installPackage(whatsApp);
        row(head, "Mobile").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The started intent carries the chat intent as EXTRA_INTENT, which is how a chooser
        // intent wraps its target; the number gets the prefix 91 and the package is set to
        // WhatsApp.
        Intent chat = started(family).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://api.whatsapp.com/send?phone=919876543210", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());

        row(head, "Email").performClick();
        Intent mail = started(family);
        // Email sends ACTION_SENDTO with a mailto address, while Website uses ACTION_VIEW; the
        // address is put into the maps query as it stands, line breaks included.
        assertEquals(Intent.ACTION_SENDTO + " mailto:rajesh@mehta.example.org", mail.getAction() + " " + mail.getDataString());
        row(head, "Home Address").performClick();
        assertEquals("http://maps.google.co.in/maps?q=12 Lake View Road\nAndheri West\n400053\nMumbai\nMaharashtra",
                started(family).getDataString());
        row(head, "Website").performClick();
        Intent web = started(family);
        assertEquals(Intent.ACTION_VIEW + " https://mehta.example.org", web.getAction() + " " + web.getDataString());
    }

    @Test
    public void aWebsiteWithoutSchemeOpensAsAnHttpAddress() {
        signIn("9876500001");
        member("1", 0).addProperty("WebsiteUrl", "www.mehta.example.org");
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        row(card(family, 0), "Website").performClick();
        assertEquals("http://www.mehta.example.org", started(family).getDataString());
    }

    @Test
    public void theSaveIconFillsANewContact() {
        signIn("9876500001");
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        // The save icon on a card starts an insert intent for a new contact filled from that
        // member.
        card(family, 0).findViewById(R.id.iv_save).performClick();
        Intent insert = started(family);
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("Rajesh Mehta", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("rajesh@mehta.example.org", insert.getStringExtra("email"));
        assertEquals("Mehta Textiles", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("Textiles", insert.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
        // Phone numbers and dates come as ContactsContract data rows, where data1 is the number or
        // the date and data2 its type.
        ArrayList<ContentValues> data = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        StringBuilder sb = new StringBuilder();
        for (ContentValues v : data) {
            sb.append(v.getAsString("data1")).append('/').append(v.getAsString("data2")).append(';');
        }
        String all = sb.toString();
        // Each row is written as data1/data2; and then matched against the whole string; (?s) lets
        // the dot match line breaks, and the date patterns check only the year and the yyyy-MM-dd
        // shape.
        assertTrue(all, all.contains("9876543210/" + ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
                && all.contains("02226300001/" + ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                && all.contains("02240000001/" + ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
                && all.matches("(?s).*1975-\\d\\d-\\d\\d/" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + ";.*")
                && all.matches("(?s).*2001-\\d\\d-\\d\\d/" + ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY + ";.*"));
    }

    @Test
    public void photosOpenFullScreen() {
        signIn("9876500001");
        NewMembersDetailsActivity family = details("1");
        waitUntil("the family", () -> count(family.rvDetails) == 4);
        family.ivCoverImage.performClick();
        // The cover image opens a full-screen viewer with the file path of the family's cover;
        // waitUntil covers the picture loading after the screen opens.
        ZoomImageActivity zoom = follow(family, ZoomImageActivity.class);
        assertTrue(zoom.getIntent().getStringExtra("image").endsWith("files/cover_1.png"));
        waitUntil("the picture", () -> zoom.ZoomView.getDrawable() != null);
        zoom.findViewById(R.id.backButtn1).performClick();
        assertTrue(zoom.isFinishing());
        // A member's photo on card 1 opens the viewer with that member's own image file.
        card(family, 1).findViewById(R.id.iv_image).performClick();
        assertTrue(started(family).getStringExtra("image").endsWith("files/member_1_2.png"));

        // ImageViewerActivity is checked with the same cover path; it shows the picture and closes
        // from its own close icon.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, new Intent(context(), ImageViewerActivity.class)
                .putExtra("image", zoom.getIntent().getStringExtra("image"))).setup().get();
        waitUntil("the picture", () -> viewer.zoomageView.getDrawable() != null);
        viewer.ivClose.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theClubsMemberListTypeTwoOpensTheTabbedFamily() {
        signIn("9876500001");
        // With memberListType 2 stored in userDetails, the directory shows its rows in listView
        // and a row opens the tabbed family screen instead of the cards.
        context().getSharedPreferences("userDetails", 0).edit().putString("memberListType", "2").apply();
        MemberListOnline list = Robolectric.buildActivity(MemberListOnline.class).setup().get();
        waitUntil("the directory", () -> count(list.listView) == 6);
        layout(list.listView);
        list.listView.getChildAt(0).performClick();
        FamilyDetailsActivity family = follow(list, FamilyDetailsActivity.class);
        waitUntil("the tabs", () -> family.mPageAdapter != null && family.mPageAdapter.getCount() > 0);
        // The tabbed screen has one page per member, four for family 1, titled by name, so page 1
        // is the spouse.
        assertEquals(4, family.mPageAdapter.getCount());
        assertEquals("Priya Mehta", family.mPageAdapter.getPageTitle(1).toString());
        View page = family.getSupportFragmentManager().getFragments().get(0).getView();
        layout(page);
        String rows = texts(page);
        // A field with no value is shown as "-", as the Mobile 1 row of the head shows.
        assertTrue(rows, rows.contains("Rajesh Mehta") && rows.contains("Mobile 1\n-") && rows.contains("Blood Group\nA+"));

        android.app.Dialog before = ShadowDialog.getLatestDialog();
        row(page, "Mobile 1").performClick();
        // The latest dialog is compared by identity, so clicking a "-" row must open no new
        // dialog.
        assertTrue("a \"-\" row does nothing", before == ShadowDialog.getLatestDialog());
        row(page, "Mobile").performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("tel:9876543210", started(family).getDataString());
        // The page header opens the family's cover image, as the cover does on the card screen.
        page.findViewById(R.id.header).performClick();
        assertTrue(started(family).getStringExtra("image").endsWith("files/cover_1.png"));
    }

    @Test
    public void aReusedTabRowWithTheTextNullShowsNothingOfTheRowBefore() {
        signIn("9876500001");
        // The head's second mobile is set to the text "null", which the row must treat as no
        // value.
        member("1", 0).addProperty("Mobile2", "null");
        FamilyDetailsActivity family = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent(context(), FamilyDetailsActivity.class).putExtra("familyId", "1")).setup().get();
        waitUntil("the tabs", () -> family.mPageAdapter != null && family.mPageAdapter.getCount() == 4);
        RecyclerView rows = family.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.details_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cast(rows.getAdapter());
        RecyclerView.ViewHolder reused = adapter.createViewHolder(rows, 0);
        // Rows: Guardian Name, Date Of Birth, Email, Email1, Mobile (4), Mobile 1, Mobile 2 (6).
        adapter.bindViewHolder(reused, 4);
        // Row 4 binds its label and value, each followed by a line break in the joined text.
        assertEquals("Mobile\n9876543210\n", texts(reused.itemView));
        adapter.bindViewHolder(reused, 6);
        // Rebound to row 6, both texts are empty, so the holder keeps nothing of Mobile or its
        // number.
        assertEquals("\n\n", texts(reused.itemView));
    }

    /** The server's record of the family's member at this index, to set up a case. */
    private static JsonObject member(String familyId, int index) {
        // Takes the family from AppDriver and the member at this index of its Members array; index
        // 0 is the head in the tests above.
        return AppDriver.family(familyId).getAsJsonArray("Members").get(index).getAsJsonObject();
    }

    /**
     * Builds and sets up the card screen for one family; the family loads after setup returns, so
     * callers wait for the card count.
     */
    static NewMembersDetailsActivity details(String familyId) {
        return Robolectric.buildActivity(NewMembersDetailsActivity.class,
                new Intent(context(), NewMembersDetailsActivity.class).putExtra("familyId", familyId)).setup().get();
    }

    /** The member's card, bound and laid out with its rows. */
    static View card(NewMembersDetailsActivity family, int position) {
        // Binds into a new holder of view type 0 instead of reading the list's children, so a card
        // is found at any position, even one not on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cast(family.rvDetails.getAdapter());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(family.rvDetails, 0);
        adapter.bindViewHolder(holder, position);
        // The card is laid out so that its inner list of rows has child views for row and texts to
        // read.
        layout(holder.itemView);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }

    /** The value view of the shown row with this label. */
    static View row(View card, String label) {
        // Cards keep their rows in rv_list and tab pages in details_list, so the helper serves
        // both screens.
        RecyclerView rows = card.findViewById(R.id.rv_list) != null ? card.findViewById(R.id.rv_list) : card.findViewById(R.id.details_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only visible rows count, so a hidden row with the same label is skipped; the first
            // match wins.
            if (row.getVisibility() == View.VISIBLE && label.equals(((TextView) row.findViewById(R.id.label)).getText().toString())) {
                return row.findViewById(R.id.text);
            }
        }
        // The error includes the card's text, so a failed lookup shows which labels were there.
        throw new AssertionError("no row " + label + " in " + texts(card));
    }

    /** Presses the button of the dialog on screen and lets its listener run. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs work queued by the click before the caller checks for a
        // started activity, a toast or the clipboard.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(AlertDialog dialog) {
        // Reads the dialog's message text, which for these alerts holds words such as Contact or
        // Member not found!
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Brings the app up again from the launcher with the stored session: the splash stores the club's settings. */
    static NewDashboard2 restart() {
        // The session stored by the last signIn is kept, so the splash goes on to the dashboard
        // without a log-in.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitUntil("the ad grid", () -> splash.findViewById(R.id.tv_next) != null && splash.findViewById(R.id.tv_next).isShown());
        // The dashboard only follows after tv_next is clicked twice.
        splash.findViewById(R.id.tv_next).performClick();
        splash.findViewById(R.id.tv_next).performClick();
        NewDashboard2 dashboard = follow(splash, NewDashboard2.class);
        // The tiles load after the dashboard opens, so the wait keeps openModule from looking at
        // an empty grid.
        waitUntil("the module tiles", () -> count(dashboard.findViewById(R.id.dashboard_list)) > 0);
        return dashboard;
    }
}
