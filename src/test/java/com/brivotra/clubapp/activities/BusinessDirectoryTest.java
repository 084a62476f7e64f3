/*
 * Robolectric tests for the business-directory screens, run against the test server that AppDriver
 * starts before each test. Each test signs in, opens a module from the dashboard and waits for a
 * list adapter to fill from the server. It then clicks rows and checks the intent each click
 * starts, or the extras the next screen receives. The two helpers at the end find a laid-out row
 * by its leading text and deliver a down/up touch, so that a view's own touch handling runs. Rows
 * are found by their text, so the expected strings and counts depend on the server's seed data.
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

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.util.ExpandableTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessDirectoryTest {

    @Before
    public void setUp() {
        // Every test starts from this server, and the counts waited for below (7 occupations, 3
        // defaulters, 4 deals) come from its data.
        AppDriver.startServer();
    }

    @Test
    public void anOccupationListsItsMembersAndOneOpensTheFamily() {
        OccupationsActivity occupations = openModule(signIn("9876543210"), 24, OccupationsActivity.class);
        ListView list = occupations.findViewById(R.id.lv_list);
        // The adapter fills after the screen opens, so the count is polled instead of asserted
        // right away, when it would still be empty.
        waitUntil("the occupations", () -> list.getAdapter().getCount() == 7);
        View jewellery = row(list, "Gems & Jewellery");
        jewellery.performClick();
        BusinessMemberActivity members = follow(occupations, BusinessMemberActivity.class);
        // Tapping an occupation passes the search extra as the empty string rather than leaving it
        // absent, and the test pins that.
        assertEquals("", members.getIntent().getStringExtra("search"));
        ListView rows = members.findViewById(R.id.lv_list);
        waitUntil("the members", () -> rows.getAdapter().getCount() == 2);
        // Each text in the row is followed by a newline in the expected value, so a row reads as
        // name, then its second line, each ending in a newline.
        assertEquals("Sunil Shah\nShah Jewellers\n", texts(row(rows, "Sunil Shah")));
        assertEquals("Kunal Shah\nGems & Jewellery\n", texts(row(rows, "Kunal Shah")));
        row(rows, "Sunil Shah").performClick();
        // started returns the intent the member screen launched on the row click, and the family
        // id travels as a string extra.
        Intent intent = started(members);
        assertEquals(NewMembersDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("familyId"));
    }

    @Test
    public void anOccupationWithoutMatchesShowsNoData() {
        signIn("9876543210");
        // The member screen is built straight from an intent, skipping the occupations list, with
        // an occupation and a search that together match nobody.
        BusinessMemberActivity members = Robolectric.buildActivity(BusinessMemberActivity.class, new Intent(context(),
                BusinessMemberActivity.class).putExtra("occupation", "Gems & Jewellery").putExtra("search", "Mehta")).setup().get();
        // noData and listView are read as fields of the activity, so these checks do not depend on
        // a layout pass.
        waitUntil("no data", () -> members.noData.getVisibility() == View.VISIBLE);
        assertEquals(0, members.listView.getAdapter().getCount());
    }

    @Test
    public void aFlaggedDefaulterOpensTheMembersOfItsGstNumber() {
        DefaultersActivity defaulters = openModule(signIn("9876543210"), 25, DefaultersActivity.class);
        ListView list = defaulters.findViewById(R.id.lv_list);
        waitUntil("the defaulters", () -> list.getAdapter().getCount() == 3);
        View other = row(list, "Sunrise Traders");
        // Only flagged defaulters show the icon. Clicking an unflagged row starts nothing, which
        // the null from getNextStartedActivity proves.
        assertEquals(View.GONE, other.findViewById(R.id.iv_icon).getVisibility());
        other.performClick();
        assertNull(shadowOf(defaulters).getNextStartedActivity());
        View flagged = row(list, "Gupta Steels");
        assertEquals(View.VISIBLE, flagged.findViewById(R.id.iv_icon).getVisibility());
        flagged.performClick();
        MemberListOnline members = follow(defaulters, MemberListOnline.class);
        // The flagged row hands its GST number on, and the member list is loaded for that number.
        assertEquals("24AADCG4321H1Z9", members.getIntent().getStringExtra("gstNo"));
        waitUntil("the company's members", () -> count(members.listView) == 1);
        assertEquals("Anil Gupta", members.sample.get(0).getName());
    }

    @Test
    public void aDealOpensWithItsCallAndLink() {
        DealsActivity deals = openModule(signIn("9876543210"), 26, DealsActivity.class);
        ListView list = deals.findViewById(R.id.lv_list);
        waitUntil("the deals", () -> list.getAdapter().getCount() == 4);
        row(list, "10% off at Shah Jewellers").findViewById(R.id.show_deal).performClick();
        DealViewActivity deal = follow(deals, DealViewActivity.class);
        String shown = texts(deal.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("10% off at Shah Jewellers\nMembers get 10% off making charges on all gold jewellery."));
        deal.findViewById(R.id.btn_call).performClick();
        Intent call = started(deal);
        // Action and data are joined into one string, so a single assert checks both and its
        // failure message shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:9876500001", call.getAction() + " " + call.getDataString());
        deal.findViewById(R.id.btn_link).performClick();
        Intent link = started(deal);
        assertEquals(Intent.ACTION_VIEW + " https://maps.example.org/shah-jewellers", link.getAction() + " " + link.getDataString());
    }

    @Test
    public void aLongDealIsTrimmedUntilTouchedAndAMissingPhoneHidesCall() {
        DealsActivity deals = openModule(signIn("9876543210"), 26, DealsActivity.class);
        ListView list = deals.findViewById(R.id.lv_list);
        waitUntil("the deals", () -> list.getAdapter().getCount() == 4);
        View card = row(list, "Annual health package");
        ExpandableTextView text = card.findViewById(R.id.text);
        assertTrue(text.isTrim());
        // The trimmed text must end in three dots and be exactly 103 characters long, dots
        // included. The message shows the text if this fails.
        assertTrue(text.getText().toString(), text.getText().toString().endsWith("...") && text.getText().length() == 103);
        // Each touch toggles the trim: the first shows the full text, and the second trims it back
        // to the same 103 characters.
        touch(text);
        assertFalse(text.isTrim());
        assertTrue(text.getText().toString().endsWith("at half the usual price."));
        touch(text);
        assertTrue(text.isTrim() && text.getText().length() == 103);
        ExpandableTextView shortText = row(list, "Festive fabrics sale").findViewById(R.id.text);
        // A text short enough to need no trim is shown whole, title and body joined by a newline,
        // with no dots.
        assertEquals("Festive fabrics sale\nFlat 20% off on festive fabrics at Mehta Textiles.", shortText.getText().toString());

        card.findViewById(R.id.show_deal).performClick();
        DealViewActivity deal = follow(deals, DealViewActivity.class);
        // This deal carries no phone, so its view hides the call button while the link button
        // stays visible.
        assertEquals(View.GONE, deal.findViewById(R.id.btn_call).getVisibility());
        assertEquals(View.VISIBLE, deal.findViewById(R.id.btn_link).getVisibility());
    }

    /** A tap as the finger gives it: down, then up, which the view turns into a click. */
    static void touch(View view) {
        // The arguments are downTime, eventTime, action, x, y and metaState. The up comes 10 ms
        // after the down at the same point (1, 1), so it reads as a tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // On ACTION_UP a view posts its click to the main looper, so the looper is idled to run
        // that click before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown list row whose text starts with the given words. */
    static View row(ListView list, String first) {
        // A ListView has no child views until it is laid out, so layout comes first. Only rows
        // created by that layout are searched.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).startsWith(first)) {
                return row;
            }
        }
        // Fails naming the text that no row began with.
        throw new AssertionError("no row " + first);
    }
}
